/*
 * Binds InsertOTPFragment's tooltip button, header text and code field, and routes clicks on the
 * tooltip, resend and confirm views to the fragment's handlers. It also loads the fragment's
 * seventeen string fields from the source view's resources. unbind nulls the three view fields and
 * detaches the three listeners, but leaves the strings in place.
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

public class InsertOTPFragment_ViewBinding implements Unbinder {
    /**
     * Nulled on unbind; a null value means the bindings are already cleared.
     */
    private InsertOTPFragment target;

    /**
     * The resend and confirm views have no fields on the fragment, so these are the only
     * references unbind can use to detach their listeners.
     */
    private View tooltipView;
    private View resendView;
    private View sendView;

    @UiThread
    public InsertOTPFragment_ViewBinding(InsertOTPFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout; the description names the field and method
        // so the error points at them.
        view = Utils.findRequiredView(source, R.id.iv_tooltip, "field 'mIBTooltip' and method 'mIBTooltipClick'");
        target.mIBTooltip = Utils.castView(view, R.id.iv_tooltip, "field 'mIBTooltip'", ImageButton.class);
        tooltipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.mIBTooltipClick();
            }
        });
        // Looks up and casts in one step; these two views get no click handler.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_msg_header2, "field 'title'", TextView.class);
        target.mConfirmNumber = Utils.findRequiredViewAsType(source, R.id.et_codice_sicurezza, "field 'mConfirmNumber'", EditText.class);
        // Only a click method is bound to this view; the fragment keeps no field for it.
        view = Utils.findRequiredView(source, R.id.otp_non_arrivato_insert, "method 'btResendCoseClick'");
        resendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.btResendCoseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_confirm_poste_id, "method 'btSend'");
        sendView = view;
        // Debounced like the others, so a double tap on confirm calls btSend once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.btSend();
            }
        });

        // Strings are resolved once, with the source view's context, so they follow that context's
        // configuration at bind time and are not refreshed later.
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

    @Override
    @CallSuper
    public void unbind() {
        InsertOTPFragment target = this.target;
        // A second unbind throws instead of touching the already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the resource strings stay on the fragment.
        target.mIBTooltip = null;
        target.title = null;
        target.mConfirmNumber = null;

        // Detaching the listeners stops the views from reaching the fragment after unbind.
        tooltipView.setOnClickListener(null);
        tooltipView = null;
        resendView.setOnClickListener(null);
        resendView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
