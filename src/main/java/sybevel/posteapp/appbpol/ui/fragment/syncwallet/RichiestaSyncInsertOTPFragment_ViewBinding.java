/*
 * Connects RichiestaSyncInsertOTPFragment's annotated fields and click methods to views in its
 * inflated layout, and undoes that on unbind. The constructor looks up each required view by id,
 * casts where a field needs a specific type, and routes clicks to the tooltip, resend and confirm
 * methods. The three clickable views are kept so unbind can detach their listeners. unbind can run
 * only once: a second call finds target null and throws IllegalStateException.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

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

public class RichiestaSyncInsertOTPFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as released.
     */
    private RichiestaSyncInsertOTPFragment target;

    private View tooltipView;

    private View resendView;

    private View sendView;

    @UiThread
    public RichiestaSyncInsertOTPFragment_ViewBinding(final RichiestaSyncInsertOTPFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout; the description string
        // names the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.iv_tooltip, "field 'mIBTooltip' and method 'mIBTooltipClick'");
        target.mIBTooltip = Utils.castView(view, R.id.iv_tooltip, "field 'mIBTooltip'", ImageButton.class);
        tooltipView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mIBTooltipClick();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_msg_header2, "field 'title'", TextView.class);
        target.mConfirmNumber = Utils.findRequiredViewAsType(source, R.id.et_codice_sicurezza, "field 'mConfirmNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.otp_non_arrivato_insert, "method 'btResendCoseClick'");
        resendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btResendCoseClick();
            }
        });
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
        RichiestaSyncInsertOTPFragment target = this.target;
        // Guards against a second unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIBTooltip = null;
        target.title = null;
        target.mConfirmNumber = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous classes.
        tooltipView.setOnClickListener(null);
        tooltipView = null;
        resendView.setOnClickListener(null);
        resendView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
