/*
 * Connects ScontiListaMovimentiFragment to its layout and resources. The constructor finds five
 * required views in source and stores them in the fragment's fields. It then reads one colour, one
 * drawable and four strings through the source view's context. unbind drops the link and nulls
 * those five view fields, and a second call throws IllegalStateException. The card's inner views
 * are not handled here; the fragment looks them up itself in setupViews.
 */
package sybevel.posteapp.appbpol.ui.fragment.sconti;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ScontiListaMovimentiFragment_ViewBinding implements Unbinder {
  private ScontiListaMovimentiFragment fragment;

  @UiThread
  public ScontiListaMovimentiFragment_ViewBinding(ScontiListaMovimentiFragment fragment, View source) {
    this.fragment = fragment;
    // Each lookup expects the id to exist in source with the given type. The quoted text names the
    // field in the error raised when it does not.
    fragment.mScontoAccreditati = Utils.findRequiredViewAsType(source, R.id.tv_sconto_accreditati, "field 'mScontoAccreditati'", CustomTextView.class);
    fragment.mRvListaMovimenti = Utils.findRequiredViewAsType(source, R.id.listaMovimenti_sconti, "field 'mRvListaMovimenti'", RecyclerView.class);
    fragment.mll_dati_sconti = Utils.findRequiredViewAsType(source, R.id.ll_dati_sconti, "field 'mll_dati_sconti'", LinearLayout.class);
    fragment.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", RelativeLayout.class);
    fragment.mNsv = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNsv'", NestedScrollView.class);
    // Colour, drawable and strings all come from the source view's context, so they follow that
    // context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    fragment.mColorBluePoste = ContextCompat.getColor(context, R.color.blue_poste);
    fragment.mDrawableProgress = ContextCompat.getDrawable(context, R.drawable.custom_progress_bar);
    fragment.mStringAvviso = res.getString(R.string.avviso);
    fragment.mStringOk = res.getString(R.string.ok);
    fragment.mStringChiudi = res.getString(R.string.chiudi);
    fragment.mStringDialogFailureDesc = res.getString(R.string.message_connection_problem);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScontiListaMovimentiFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Only the views are cleared. The colour, drawable and strings stay on the fragment after
    // unbinding.
    target.mScontoAccreditati = null;
    target.mRvListaMovimenti = null;
    target.mll_dati_sconti = null;
    target.mEmpty = null;
    target.mNsv = null;
  }
}
