/*
 * Binds the five CreatePosteIdFragmentSCA view fields to views found by id in the source view, and
 * clears them again on unbind. The constructor fails if any id is missing or of the wrong type.
 * unbind may run only once, because it nulls target and a second call throws.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;

public class CreatePosteIdFragmentSCA_ViewBinding implements Unbinder {
  private CreatePosteIdFragmentSCA target;

  @UiThread
  public CreatePosteIdFragmentSCA_ViewBinding(CreatePosteIdFragmentSCA target, View source) {
    this.target = target;

    // Each lookup requires the view; the quoted string only labels the field in the exception
    // thrown when it is absent.
    target.mTextLayoutPosteID = Utils.findRequiredViewAsType(source, R.id.ptl_crea_posteid, "field 'mTextLayoutPosteID'", PasswordTextInputLayout.class);
    target.mTextLayoutPosteID2 = Utils.findRequiredViewAsType(source, R.id.ptl_crea_posteid2, "field 'mTextLayoutPosteID2'", PasswordTextInputLayout.class);
    target.mEditPosteID = Utils.findRequiredViewAsType(source, R.id.etPin, "field 'mEditPosteID'", CustomEditText.class);
    target.mEditConfermaPosteID = Utils.findRequiredViewAsType(source, R.id.etConfermaPin, "field 'mEditConfermaPosteID'", CustomEditText.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.btnProcedi_step4, "field 'mConfirmButton'", CustomDrawMeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePosteIdFragmentSCA target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextLayoutPosteID = null;
    target.mTextLayoutPosteID2 = null;
    target.mEditPosteID = null;
    target.mEditConfermaPosteID = null;
    target.mConfirmButton = null;
  }
}
