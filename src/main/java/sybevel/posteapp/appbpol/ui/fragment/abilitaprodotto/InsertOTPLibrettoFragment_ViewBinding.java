/*
 * Connects an InsertOTPLibrettoFragment to its inflated layout. The constructor finds each
 * required view by id, assigns the tooltip button, header and code field, and wires the tooltip,
 * resend and confirm clicks to the fragment's handlers. It also loads the fragment's string fields
 * from the layout's resources. The clickable views are kept so that unbind can detach their
 * listeners and drop the view references; a binding can be unbound only once.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.content.Context;
import android.content.res.Resources;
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

public class InsertOTPLibrettoFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that null to reject a second call.
     */
    private InsertOTPLibrettoFragment target;

    /**
     * This and the next two view fields are held only so unbind can remove the click listeners
     * that the constructor installed.
     */
    private View tooltipView;

    private View resendView;

    private View sendView;

    /**
     * findRequiredView throws when an id is missing from source, so the layout must contain the
     * three clickable views, the header and the code field. The debounced listeners drop repeat
     * clicks across all such listeners until the main thread has finished handling the first one.
     */
    @UiThread
    public InsertOTPLibrettoFragment_ViewBinding(final InsertOTPLibrettoFragment target,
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
        target.mConfirmNumber = Utils.findRequiredViewAsType(source, R.id.et_codice_sicurezza, "field 'mConfirmNumber'", EditText.class);
        // This view has no field in the fragment; only its click handler is bound.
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
        // The strings come from the source view's context, so they follow that context's
        // configuration, such as its locale.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mStringAvviso = res.getString(R.string.avviso);
        target.mStringAutorizzaSmsDesc = res.getString(R.string.descrizione_autorizazzione_receive_sms);
        target.mStringToolbarTitle = res.getString(R.string.abilita_prodotto_in_app);
        target.mStringAnnulla = res.getString(R.string.annulla);
        target.mStringAttenzione = res.getString(R.string.attention);
        target.mStringOk = res.getString(R.string.ok);
        target.mStringNo = res.getString(R.string.no);
        target.mStringSi = res.getString(R.string.si);
        target.mStringEsci = res.getString(R.string.dialog_action_esci);
        target.mStringDialogEsciTitle = res.getString(R.string.sei_sicuro_abbandono);
        target.mStringDialogEsciDesc = res.getString(R.string.sei_sicuro_abbandono_descr);
        target.mStringHeaderTitle = res.getString(R.string.verify_number_header_info_create_wallet);
        target.mStringDialogResendDesc = res.getString(R.string.reinvio_otp_confirmation_bp);
        target.mStringDialogOtpBloccatoDesc = res.getString(R.string.otp_bloccato);
        target.mStringDialogResendOtpDesc = res.getString(R.string.message_reinvio_otp);
        target.mStringDialogTooltipDesc = res.getString(R.string.insert_number_tooltip_text);
        target.mStringDialogSendDesc = res.getString(R.string.validation_otp_durata);
    }

    /**
     * Only the view fields and listeners are cleared; the string fields keep their values after
     * unbind.
     */
    @Override
    @CallSuper
    public void unbind() {
        InsertOTPLibrettoFragment target = this.target;
        // A second call finds target already null and throws instead of touching views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIBTooltip = null;
        target.title = null;
        target.mConfirmNumber = null;

        tooltipView.setOnClickListener(null);
        tooltipView = null;
        resendView.setOnClickListener(null);
        resendView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
