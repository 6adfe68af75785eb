/*
 * Connects DispositiveInsertPosteIdFragment to its layout by looking up the code field, confirm
 * button, input layout and header text in the inflated view and assigning them to the fragment's
 * fields. unbind sets all four back to null. No click listeners are wired here, since the fragment
 * attaches its own in setupViews.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class DispositiveInsertPosteIdFragment_ViewBinding implements Unbinder {
  private DispositiveInsertPosteIdFragment target;

  @UiThread
  public DispositiveInsertPosteIdFragment_ViewBinding(DispositiveInsertPosteIdFragment target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws with the quoted field
    // name.
    target.mEditPosteID = Utils.findRequiredViewAsType(source, R.id.et_poste_id, "field 'mEditPosteID'", CustomEditText.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.bt_confirm_poste_id, "field 'mConfirmButton'", CustomDrawMeButton.class);
    target.mTextLayoutPosteID = Utils.findRequiredViewAsType(source, R.id.ptl_posteid, "field 'mTextLayoutPosteID'", PasswordTextInputLayout.class);
    target.mMsgHeader = Utils.findRequiredViewAsType(source, R.id.tv_msg_header, "field 'mMsgHeader'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DispositiveInsertPosteIdFragment target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPosteID = null;
    target.mConfirmButton = null;
    target.mTextLayoutPosteID = null;
    target.mMsgHeader = null;
  }
}
