/*
 * Wires InsertPhoneNumberFragment to its layout: four required views are looked up and cast into
 * the fragment's fields, and the confirm button gets a debounced listener that calls btSend. The
 * button itself is stored only here, not on the fragment, so unbind can detach its listener.
 * unbind clears the fields and the listener and throws if called a second time.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;

public class InsertPhoneNumberFragment_ViewBinding implements Unbinder {
    private InsertPhoneNumberFragment target;

    private View sendButtonView;

    @UiThread
    public InsertPhoneNumberFragment_ViewBinding(final InsertPhoneNumberFragment target, View source) {
        this.target = target;

        View view;
        target.mIBTooltip = Utils.findRequiredViewAsType(source, R.id.iv_tooltip, "field 'mIBTooltip'", ImageButton.class);
        target.accedi = Utils.findRequiredViewAsType(source, R.id.tv_accedi, "field 'accedi'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_msg_header2, "field 'title'", TextView.class);
        target.mConfirmNumber = Utils.findRequiredViewAsType(source, R.id.et_confirm_number, "field 'mConfirmNumber'", EditText.class);
        // Looked up only for its click, yet still required: a missing button fails binding with an
        // IllegalStateException naming btSend.
        view = Utils.findRequiredView(source, R.id.bt_confirm_poste_id, "method 'btSend'");
        sendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btSend();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InsertPhoneNumberFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIBTooltip = null;
        target.accedi = null;
        target.title = null;
        target.mConfirmNumber = null;

        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
    }
}
