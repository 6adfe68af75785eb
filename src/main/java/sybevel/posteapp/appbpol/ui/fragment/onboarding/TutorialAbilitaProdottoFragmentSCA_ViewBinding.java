/*
 * ButterKnife binding for TutorialAbilitaProdottoFragmentSCA: the constructor copies five views
 * from the source view into the fragment's fields, and unbind clears them. No listeners are set
 * here; the continue button's click is wired by the fragment itself.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class TutorialAbilitaProdottoFragmentSCA_ViewBinding implements Unbinder {
  private TutorialAbilitaProdottoFragmentSCA target;

  @UiThread
  public TutorialAbilitaProdottoFragmentSCA_ViewBinding(TutorialAbilitaProdottoFragmentSCA target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType throws with the quoted description if the id is missing or the
    // view is not of the given class, so a layout change fails at bind time rather than at first
    // use.
    target.mButtonContinua = Utils.findRequiredViewAsType(source, R.id.bt_attiva, "field 'mButtonContinua'", CustomDrawMeButton.class);
    target.mIvProdotto = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'mIvProdotto'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'header'", CustomTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'description'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialAbilitaProdottoFragmentSCA target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views after unbind.
    target.mButtonContinua = null;
    target.mIvProdotto = null;
    target.root = null;
    target.header = null;
    target.description = null;
  }
}
