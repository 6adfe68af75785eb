/*
 * Links the code-entry fragment's four view fields to the views with matching ids inside a given
 * root view, and clears those fields again on unbind. Each lookup fails at bind time if the view
 * is missing or has the wrong type, so a layout change shows up at once instead of as a later
 * null.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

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

public class ModalitaAccessoInsertPosteIdFragment_ViewBinding implements Unbinder {
    private ModalitaAccessoInsertPosteIdFragment target;

    @UiThread
    public ModalitaAccessoInsertPosteIdFragment_ViewBinding(ModalitaAccessoInsertPosteIdFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view cannot be cast to the
        // given class.
        target.mEditPosteID = Utils.findRequiredViewAsType(source, R.id.et_poste_id, "field 'mEditPosteID'", CustomEditText.class);
        target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.bt_confirm_poste_id, "field 'mConfirmButton'", CustomDrawMeButton.class);
        target.mTextLayoutPosteID = Utils.findRequiredViewAsType(source, R.id.ptl_posteid, "field 'mTextLayoutPosteID'", PasswordTextInputLayout.class);
        target.mMsgHeader = Utils.findRequiredViewAsType(source, R.id.tv_msg_header, "field 'mMsgHeader'", CustomTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModalitaAccessoInsertPosteIdFragment target = this.target;
        // A second unbind throws. The target reference is dropped before the fields are cleared,
        // so this binder no longer holds the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditPosteID = null;
        target.mConfirmButton = null;
        target.mTextLayoutPosteID = null;
        target.mMsgHeader = null;
    }
}
