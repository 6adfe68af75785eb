/*
 * Connects TutorialAbilitaProdottoFragment to its layout by finding the continue button, image,
 * title and description in the inflated view, and clears those fields again on unbind.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class TutorialAbilitaProdottoFragment_ViewBinding implements Unbinder {
  private TutorialAbilitaProdottoFragment target;

  @UiThread
  public TutorialAbilitaProdottoFragment_ViewBinding(TutorialAbilitaProdottoFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field so the
    // failing binding can be traced.
    target.mButtonContinua = Utils.findRequiredViewAsType(source, R.id.bt_continua, "field 'mButtonContinua'", CustomDrawMeButton.class);
    target.mIvProdotto = Utils.findRequiredViewAsType(source, R.id.iv_prodotto, "field 'mIvProdotto'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", CustomTextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialAbilitaProdottoFragment target = this.target;
    // Calling unbind twice throws, because target is set to null first to mark the binding as
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonContinua = null;
    target.mIvProdotto = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
  }
}
