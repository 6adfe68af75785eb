/*
 * Connects the PosteID form fragment to its layout. It looks up both input layouts, both edit
 * texts and the confirm button, and stores them in the fragment. No click handlers are attached
 * here, because the fragment installs its own listener on the button. unbind clears the five
 * fields and can run only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.PasswordTextInputLayout;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

public class RichiestaSyncCreaPosteIdFragment_ViewBinding implements Unbinder {
    private RichiestaSyncCreaPosteIdFragment target;

    @UiThread
    public RichiestaSyncCreaPosteIdFragment_ViewBinding(RichiestaSyncCreaPosteIdFragment target,
                                                        View source) {
        this.target = target;

        // Each lookup is required and type-checked, so a missing id or a mismatched view class
        // throws during binding and the error names the field.
        target.mTextLayoutPosteID = Utils
                .findRequiredViewAsType(source, R.id.ptl_crea_posteid, "field 'mTextLayoutPosteID'",
                        PasswordTextInputLayout.class);
        target.mEditPosteID = Utils
                .findRequiredViewAsType(source, R.id.etPin, "field 'mEditPosteID'",
                        CustomEditText.class);
        target.mTextLayoutPosteID2 = Utils
                .findRequiredViewAsType(source, R.id.ptl_crea_posteid2, "field 'mTextLayoutPosteID2'",
                        PasswordTextInputLayout.class);
        target.mEditConfermaPosteID = Utils
                .findRequiredViewAsType(source, R.id.etConfermaPin, "field 'mEditConfermaPosteID'",
                        CustomEditText.class);
        target.mConfirmButton = Utils
                .findRequiredViewAsType(source, R.id.btnProcedi_step4, "field 'mConfirmButton'",
                        CustomDrawMeButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RichiestaSyncCreaPosteIdFragment target = this.target;
        // Clearing target on the first call makes any later unbind throw IllegalStateException.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null lets the views be collected while the fragment instance lives
        // on.
        target.mTextLayoutPosteID = null;
        target.mEditPosteID = null;
        target.mTextLayoutPosteID2 = null;
        target.mEditConfermaPosteID = null;
        target.mConfirmButton = null;
    }
}
