/*
 * Fills five view fields of SelezionaTipoBuonoFruttiferoFragment from the inflated layout, and its
 * dimension and four string fields from resources. The view lookups and resource reads all happen
 * in the constructor, and unbind clears the view fields and drops the stored fragment.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.bfp.BfpEmptyCustomView;

public class SelezionaTipoBuonoFruttiferoFragment_ViewBinding implements Unbinder {
  private SelezionaTipoBuonoFruttiferoFragment target;

  @UiThread
  public SelezionaTipoBuonoFruttiferoFragment_ViewBinding(SelezionaTipoBuonoFruttiferoFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the given class; the quoted
    // field name only labels that error.
    target.mLlScegliBuono = Utils.findRequiredViewAsType(source, R.id.llScegliBuono, "field 'mLlScegliBuono'", LinearLayout.class);
    target.mQualeScegliere = Utils.findRequiredViewAsType(source, R.id.tv_quale_scegliere, "field 'mQualeScegliere'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", BfpEmptyCustomView.class);
    target.mLlListaBfp = Utils.findRequiredViewAsType(source, R.id.llListaBfp, "field 'mLlListaBfp'", LinearLayout.class);
    target.link_nl = Utils.findRequiredViewAsType(source, R.id.link_nl, "field 'link_nl'", LinearLayout.class);
    // The context of the bound view supplies the resources, so strings and sizes match its
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    // The margin is converted from dp to whole pixels here, for example 14 dp at density 3.0 gives
    // 42 px.
    target.mDimen14 = res.getDimensionPixelSize(R.dimen.margin_14_dp);
    target.mStringToolbarTitle = res.getString(R.string.bfp_selezionatipo_toolbar_title);
    target.mStringBFP = res.getString(R.string.bfp_buoni_fruttiferi_postali);
    target.mStringAvviso = res.getString(R.string.avviso);
    target.mStringAnnulla = res.getString(R.string.annulla);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelezionaTipoBuonoFruttiferoFragment target = this.target;
    // Because this.target is set to null just after, any second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The resource-derived fields are left as they are; only view references are released.
    target.mLlScegliBuono = null;
    target.mQualeScegliere = null;
    target.mEmptyView = null;
    target.mLlListaBfp = null;
    target.link_nl = null;
  }
}
