/*
 * Binds AutorizzaSyncInserisciIdFragment to its layout. The description text, the PosteID field
 * and the confirm button are looked up by id, and the button's clicks call btConfermaOnClick.
 * unbind nulls the three fields and removes the click listener, and it throws if run twice.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class AutorizzaSyncInserisciIdFragment_ViewBinding implements Unbinder {
    private AutorizzaSyncInserisciIdFragment target;

    private View viewBtConfirmPosteId;

    @UiThread
    public AutorizzaSyncInserisciIdFragment_ViewBinding(final AutorizzaSyncInserisciIdFragment target, View source) {
        this.target = target;

        View view;
        target.mTvDescrizione = Utils.findRequiredViewAsType(source, R.id.tv_msg_header, "field 'mTvDescrizione'", CustomTextView.class);
        target.mEtPosteID = Utils.findRequiredViewAsType(source, R.id.et_poste_id, "field 'mEtPosteID'", CustomEditText.class);
        // The confirm button is looked up once and serves as both the mConfirmButton field and the
        // click source. So performClick on that field from the fingerprint callback reaches
        // btConfermaOnClick through this listener.
        view = Utils.findRequiredView(source, R.id.bt_confirm_poste_id, "field 'mConfirmButton' and method 'btConfermaOnClick'");
        target.mConfirmButton = Utils.castView(view, R.id.bt_confirm_poste_id, "field 'mConfirmButton'", CustomDrawMeButton.class);
        viewBtConfirmPosteId = view;
        // Debounced, so a quick second tap does not start a second validation with another loading
        // dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btConfermaOnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AutorizzaSyncInserisciIdFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDescrizione = null;
        target.mEtPosteID = null;
        target.mConfirmButton = null;

        viewBtConfirmPosteId.setOnClickListener(null);
        viewBtConfirmPosteId = null;
    }
}
