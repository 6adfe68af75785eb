/*
 * Copies each of the fragment's five views out of the inflated layout into its fields and clears
 * them again on unbind. findRequiredViewAsType looks each view up by id and fails with the quoted
 * field name when the id is absent or the view has another type. Layout mismatches therefore show
 * up at bind time.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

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

public class AbilitaProdottoInsertPosteIdFragment_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind. A null value marks the bindings as already
     * cleared.
     */
    private AbilitaProdottoInsertPosteIdFragment target;

    @UiThread
    public AbilitaProdottoInsertPosteIdFragment_ViewBinding(AbilitaProdottoInsertPosteIdFragment target, View source) {
        this.target = target;

        target.mEditPosteID = Utils.findRequiredViewAsType(source, R.id.et_poste_id, "field 'mEditPosteID'", CustomEditText.class);
        target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.bt_confirm_poste_id, "field 'mConfirmButton'", CustomDrawMeButton.class);
        target.mTextLayoutPosteID = Utils.findRequiredViewAsType(source, R.id.ptl_posteid, "field 'mTextLayoutPosteID'", PasswordTextInputLayout.class);
        target.mMsgHeader = Utils.findRequiredViewAsType(source, R.id.tv_msg_header, "field 'mMsgHeader'", CustomTextView.class);
        target.mNotNowButton = Utils.findRequiredViewAsType(source, R.id.bt_not_now, "field 'mNotNowButton'", CustomDrawMeButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbilitaProdottoInsertPosteIdFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditPosteID = null;
        target.mConfirmButton = null;
        target.mTextLayoutPosteID = null;
        target.mMsgHeader = null;
        target.mNotNowButton = null;
    }
}
