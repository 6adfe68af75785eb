/*
 * Fills CreatePosteIdFragment's five view fields from source by id and clears them in unbind. No
 * listeners are attached here, because the fragment sets up its own click handling and validation.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;

public class CreatePosteIdFragment_ViewBinding implements Unbinder {
  private CreatePosteIdFragment target;

  @UiThread
  public CreatePosteIdFragment_ViewBinding(CreatePosteIdFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the view is missing or of another class, so
    // the layout needs all five ids.
    target.mTextLayoutPosteID = Utils.findRequiredViewAsType(source, R.id.ptl_crea_posteid, "field 'mTextLayoutPosteID'", PasswordTextInputLayout.class);
    target.mTextLayoutPosteID2 = Utils.findRequiredViewAsType(source, R.id.ptl_crea_posteid2, "field 'mTextLayoutPosteID2'", PasswordTextInputLayout.class);
    target.mEditPosteID = Utils.findRequiredViewAsType(source, R.id.etPin, "field 'mEditPosteID'", CustomEditText.class);
    target.mEditConfermaPosteID = Utils.findRequiredViewAsType(source, R.id.etConfermaPin, "field 'mEditConfermaPosteID'", CustomEditText.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.btnProcedi_step4, "field 'mConfirmButton'", CustomDrawMeButton.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CreatePosteIdFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextLayoutPosteID = null;
    target.mTextLayoutPosteID2 = null;
    target.mEditPosteID = null;
    target.mEditConfermaPosteID = null;
    target.mConfirmButton = null;
  }
}
