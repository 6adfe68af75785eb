/*
 * Looks up the eight views of a nearby-shop row by id and assigns them to the holder's fields. It
 * throws an exception that names the field when a view is absent or has the wrong type. unbind
 * first drops the holder reference, so calling it twice throws. It then sets each field to null so
 * the row's views are no longer held.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rafakob.drawme.DrawMeTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ScontiListaAdapter$ScontiVicinoViewHolder_ViewBinding implements Unbinder {
  private ScontiListaAdapter.ScontiVicinoViewHolder target;

  @UiThread
  public ScontiListaAdapter$ScontiVicinoViewHolder_ViewBinding(
      ScontiListaAdapter.ScontiVicinoViewHolder target, View source) {
    this.target = target;

    target.mTvCategoria = Utils.findRequiredViewAsType(source, R.id.tv_categoria, "field 'mTvCategoria'", CustomTextView.class);
    target.mTvNome = Utils.findRequiredViewAsType(source, R.id.tv_nome, "field 'mTvNome'", CustomTextView.class);
    target.mTvIndirizzo = Utils.findRequiredViewAsType(source, R.id.tv_indirizzo, "field 'mTvIndirizzo'", CustomTextView.class
    );
    target.mIvPreferito = Utils.findRequiredViewAsType(source, R.id.im_sconti_preferito, "field 'mIvPreferito'", ImageView.class
    );
    target.mTvPercentuale = Utils.findRequiredViewAsType(source, R.id.tv_percentuale_sconto, "field 'mTvPercentuale'", CustomTextView.class
    );
    target.mBtDistanza = Utils.findRequiredViewAsType(source, R.id.bt_distanza, "field 'mBtDistanza'", DrawMeTextView.class);
    target.mBottomSheetChild = Utils.findRequiredViewAsType(source, R.id.rl_bottomsheetchild, "field 'mBottomSheetChild'", RelativeLayout.class
    );
    // No cast is needed here because the divider field is declared as View.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScontiListaAdapter.ScontiVicinoViewHolder target = this.target;
    // Working on a local copy allows this.target to be nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCategoria = null;
    target.mTvNome = null;
    target.mTvIndirizzo = null;
    target.mIvPreferito = null;
    target.mTvPercentuale = null;
    target.mBtDistanza = null;
    target.mBottomSheetChild = null;
    target.mDivider = null;
  }
}
