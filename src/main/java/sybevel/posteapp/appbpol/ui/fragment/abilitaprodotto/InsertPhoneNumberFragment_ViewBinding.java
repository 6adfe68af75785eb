/*
 * Connects an InsertPhoneNumberFragment to its inflated layout. The constructor looks up the
 * tooltip button, header and phone field by id, failing if any of them is missing, and routes
 * tooltip and confirm clicks to the fragment through debounced listeners. unbind detaches both
 * listeners and clears the view fields, and it throws if the binding was already cleared.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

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
    /**
     * Set to null by unbind, which uses that null to reject a second call.
     */
    private InsertPhoneNumberFragment target;

    /**
     * This field and sendView are held only so unbind can remove the click listeners installed by
     * the constructor.
     */
    private View tooltipView;

    private View sendView;

    @UiThread
    public InsertPhoneNumberFragment_ViewBinding(final InsertPhoneNumberFragment target,
            View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_tooltip, "field 'mIBTooltip' and method 'mIBTooltipClick'");
        target.mIBTooltip = Utils.castView(view, R.id.iv_tooltip, "field 'mIBTooltip'", ImageButton.class);
        tooltipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mIBTooltipClick();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_msg_header2, "field 'title'", TextView.class);
        target.mConfirmNumber = Utils.findRequiredViewAsType(source, R.id.et_confirm_number, "field 'mConfirmNumber'", EditText.class);
        // The confirm button has no field in the fragment; only its click is bound.
        view = Utils.findRequiredView(source, R.id.bt_confirm_poste_id, "method 'btSend'");
        sendView = view;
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
        // A second call finds target already null and throws rather than touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIBTooltip = null;
        target.title = null;
        target.mConfirmNumber = null;

        tooltipView.setOnClickListener(null);
        tooltipView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
