/*
 * Collects the activation code for the chosen number and forwards it to AttivaPosteIDFragment_4.
 * The code can be typed, pre-filled from the "otp" argument or from a resend response, or
 * delivered by MessageReceiver through its static smsCallback. Procedi_step3 first checks that the
 * length is 6 or 8, and only then runs the Saripaar validator for the @NotEmpty rule. While
 * SmsRetrieverHelper is started, a MessageReceiver instance is registered between onResume and
 * onPause. The receiver component is disabled once a code arrives or the step completes.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.otp_retry.OtpRetryBodyRequest;
import sybevel.posteapp.appbpol.model.ws.otp_retry.OtpRetryRequest;
import sybevel.posteapp.appbpol.model.ws.otp_retry.OtpRetryResponse;
import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ReservedCodes;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Step 3 attivazione PosteID
 */
public class AttivaPosteIDFragment_3 extends BaseFragment {

    /**
     * Static, so it is shared across instances; onResume replaces it with a new receiver and
     * onPause unregisters that same object.
     */
    private static MessageReceiver smsReceiver;
    private final String tag = AttivaPosteIDFragment_3.class.getSimpleName();
    /**
     * Created in setupOtpInput and run by Procedi_step3; it checks the annotated fields of this
     * fragment.
     */
    private Validator validator;
    /**
     * Kept so onDestroyView can tell whether the static MessageReceiver.smsCallback still belongs
     * to this fragment.
     */
    private MessageReceiver.SmsCallback smsCallback;

    @BindView(R.id.btnProcedi_step3)
    protected Button btnProcedi_step3;

    @BindView(R.id.otp_non_arrivato)
    protected TextView otp_non_arrivato;

    /**
     * Checked only by validator.validate(); an empty field shows the campo_obbligatorio message.
     */
    @NotEmpty(messageResId = R.string.validation_poste_id_campo_obbligatorio)
    @BindView(R.id.activationCode)
    public EditText etActivationCode;

    //Personal number data
    private NumeroCertificato numeroSelezionato;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before setupOtpInput, which writes to etActivationCode.
        ButterKnife.bind(this, view);

        setupOtpInput();
        AdobeTracker.getInstance().trackState(AppPages.posteIdActivateOtp);
        AnalyticsTracker.track("Gestione_posteID/attiva_posteID/inserisci_OTP.app","Gestione posteID-attiva_posteID-inserisci OTP",AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "attiva_posteid"),
                new StringPair("WT.si_x", "3"),
                new StringPair("WT.cg_n", "PosteID"));
    }

    /*Metodo per impostare la casella di inserimento del codice di attivazione*/
    public void setupOtpInput() {

        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(getString(R.string.setting_security_item_01_title));

        Bundle b = getArguments();

        if (b != null) {
            String otp = b.getString("otp");

            // Step 2 sends "" when it has no OTP; that value is non-null, so the field is set to
            // empty text.
            if (b.getString("otp") != null) {
                etActivationCode.setText(otp);
            }

            numeroSelezionato = (NumeroCertificato) b.getSerializable("numeroSelezionato");

        }

        // Validator(this) looks for rule annotations on this fragment's fields, such as the
        // @NotEmpty on etActivationCode.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {

            @Override
            public void onValidationSucceeded() {

                String otp = etActivationCode.getText().toString();

                // The SMS receiver component is no longer needed once a code has been accepted.
                if (SmsRetrieverHelper.isStarted()) {
                    disableSmsReceiver();
                }

                // Only the OTP string goes forward to step 4.
                Bundle b = new Bundle();
                b.putString("otp", otp);

                AttivaPosteIDFragment_4 poste_id_4 = new AttivaPosteIDFragment_4();
                poste_id_4.setArguments(b);
                FragmentNavigator.replaceFragment(getActivity(), R.id.container, poste_id_4.getClass().getName(), poste_id_4, false, true);

            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                AppUiUtils.showValidationErrors(errors, getActivity());
            }
        });

        // The same callback goes into the static slot and the field. MessageReceiver therefore
        // reaches whichever fragment set the callback last, and onDestroyView uses the field to
        // clear it.
        MessageReceiver.smsCallback = smsCallback = new MessageReceiver.SmsCallback() {

            @Override
            public void onSmsCode(String code) {
                etActivationCode.setText(code);
                // Disables the manifest component; the instance registered in onResume stays
                // registered until onPause.
                disableSmsReceiver();
            }
        };

    }

    /**
     * apparirà un nuovo dialog per chiedere
     * al cliente di confermare
     * la richiesta di un nuovo otp
     */
    @OnClick(R.id.otp_non_arrivato)
    public void ReinviaCodice() {

        MaterialDialog.SingleButtonCallback positiveClick = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                // In STUB mode confirming only closes the dialog; no new code is requested.
                if (SettingsActivity.getWsList(getActivity()) != ConstantsLogin.WS_LIST.STUB) {
                    requestNewOtp();
                }

            }
        };

        // Cancelling the dialog does nothing further.
        MaterialDialog.SingleButtonCallback negativeCallback = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        };

        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.security_step3_alert_nuovocodice_title), getString(R.string.security_step3_alert_nuovocodice_message), getString(R.string.richiedi), getString(R.string.annulla), positiveClick, negativeCallback);
    }

    /**
     * L'utente
     * può richiedere un
     * nuovo otp
     */
    private void requestNewOtp() {
        // Hidden again in each of the three callbacks below.
        DialogUtils.showLoading(getActivity());
        OtpRetryRequest otpRetryRequest = new OtpRetryRequest();
        OtpRetryBodyRequest otpRetryBodyRequest = new OtpRetryBodyRequest();

        // The retry request carries an empty body.
        otpRetryRequest.setBody(otpRetryBodyRequest);

        ServiceRequests.retryOtp(getActivity(), otpRetryRequest, new ScaResponseCallback<OtpRetryResponse>() {
            @Override
            public void onSuccess(Response<OtpRetryResponse> result) {

                DialogUtils.hideLoading();
                OtpRetryResponse otpRetryResponse = result.body();

                DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.message_reinvio_otp), "");

                // When the response includes otpDebug, it fills the code field right after the
                // notice is shown.
                if (otpRetryResponse.getBody().getOtpDebug() != null)
                    etActivationCode.setText(otpRetryResponse.getBody().getOtpDebug().toString());
            }

            @Override
            public void onFailure(Call<OtpRetryResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getContext(), null);
            }

            @Override
            public void onRejected(Response<OtpRetryResponse> response) {
                DialogUtils.hideLoading();
                OtpRetryResponse otpRetryResponse = response.body();
                // A reason equal to ReservedCodes.otpCodeFour together with a present otpRetry
                // shows the otp_bloccato message. Any other rejection shows the server's
                // commandResultDetails text.
                if (otpRetryResponse.getHeaderResponse().getCommandResultReason().equals(ReservedCodes.otpCodeFour) &&
                        otpRetryResponse.getBody().getOtpRetry() != null) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.avviso), getActivity().getString(R.string.otp_bloccato), getActivity()
                            .getString(R.string.otp_bloccato));
                } else {
                    DialogUtils.showMessage(getActivity(), getString(R.string.avviso), otpRetryResponse.getHeaderResponse().getCommandResultDetails(), otpRetryResponse
                            .getHeaderResponse().getCommandResultDetails());
                }
            }
        });
    }

    /**
     * The length check runs before validation. For example, "12345" (5 characters) shows
     * validation_otp_durata, while "123456" or an 8-character code goes on to
     * validator.validate(), whose success callback opens step 4.
     */
    @OnClick(R.id.btnProcedi_step3)
    public void Procedi_step3() {
        // l'OTP deve essere di 6 o 8 caratteri
        if (etActivationCode.length() != 6 && etActivationCode.length() != 8) {
            DialogUtils.showMessage(getContext(), getString(R.string.attention), getString(R.string.validation_otp_durata), getString(R.string.validation_otp_durata));
        } else {
            validator.validate();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_posteid_attiva_3;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    /**
     * Disabilita il BroadcastReceiver
     */
    public void disableSmsReceiver() {

        ComponentName receiver = new ComponentName(getActivity(), MessageReceiver.class);

        PackageManager pm = getActivity().getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration happens only while the SMS retriever is started, and onPause checks the
        // same condition before unregistering.
        if (SmsRetrieverHelper.isStarted()) {
            IntentFilter smsFilter = new IntentFilter();
            smsFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            smsReceiver = new MessageReceiver();
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The SEND permission argument limits senders to holders of that permission, so
                // only the SMS Retriever broadcast reaches this receiver.
                activity.registerReceiver(smsReceiver, smsFilter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
            }
        }

        // The toolbar is set again on each resume so it shows this step's cancel action.
        setupToolbar(getString(R.string.setting_security_item_01_title));

    }

    /**
     * Disattivazione del receiver
     **/
    @Override
    public void onPause() {
        super.onPause();
        if (SmsRetrieverHelper.isStarted()) {
            if (getActivity() != null) {
                // Unregisters the instance stored by the matching onResume.
                getActivity().unregisterReceiver(smsReceiver);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static callback is cleared only if it is still this fragment's own; one set by
        // another fragment since then is left in place.
        if (MessageReceiver.smsCallback == smsCallback) {
            MessageReceiver.smsCallback = null;
        }
        smsCallback = null;
    }

    /**
     * The cancel action asks for confirmation; "ok" pops the whole back stack, while "annulla" has
     * an empty callback and only closes the dialog.
     */
    void setupToolbar(String title) {
        getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.avviso), getString(R.string.vuoi_lasciare), getString(R.string.ok), getString(R
                        .string.annulla), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FragmentNavigator.popAllBackStack(getActivity());
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                });


            }
        });
        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(title);
    }
}
