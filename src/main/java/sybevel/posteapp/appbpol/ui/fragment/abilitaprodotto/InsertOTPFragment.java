/*
 * Collects a security code and hands it to the host activity once it passes a length check and
 * Saripaar validation. The field can be prefilled from fragment arguments, from the activity
 * intent, from an SMS delivered through MessageReceiver, or from a debug value returned by the
 * resend service. onCreateView creates the SMS receiver and starts the listener. onActivityCreated
 * binds views, reads arguments, builds the header and wires the validator and toolbar. onResume
 * and onPause register and unregister the receiver, and onDestroyView drops the static SMS
 * callback. The receiver and MessageReceiver.smsCallback are static, so every instance shares
 * them.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.otp_retry.OtpRetryBodyRequest;
import sybevel.posteapp.appbpol.model.ws.otp_retry.OtpRetryRequest;
import sybevel.posteapp.appbpol.model.ws.otp_retry.OtpRetryResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.callback.StatusCallback;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.ReservedCodes;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment implementazione schermata inser otp
 */
public class InsertOTPFragment extends BaseFragment {
    private static final String logTag = "InsertOTPFragment";
    /**
     * Saripaar reads this annotation on the Validator built with this fragment; on failure its
     * message is shown through showValidationErrors.
     */
    @NotEmpty(messageResId = R.string.validation_otp_not_null)
    @BindView(R.id.et_codice_sicurezza)
    protected EditText mConfirmNumber;
    @BindView(R.id.tv_msg_header2)
    protected TextView title;
    @BindView(R.id.iv_tooltip)
    protected ImageButton mIBTooltip;

    /**
     * These strings are filled from resources by the binding constructor when ButterKnife.bind
     * runs in onActivityCreated.
     */
    @BindString(R.string.avviso)
    String mStringAvviso;
    @BindString(R.string.descrizione_autorizazzione_receive_sms)
    String mStringAutorizzaSmsDesc;
    @BindString(R.string.abilita_prodotto_in_app)
    String mStringToolbarTitle;
    @BindString(R.string.annulla)
    String mStringAnnulla;
    @BindString(R.string.attention)
    String mStringAttenzione;
    @BindString(R.string.ok)
    String mStringOk;
    @BindString(R.string.no)
    String mStringNo;
    @BindString(R.string.si)
    String mStringSi;
    @BindString(R.string.dialog_action_esci)
    String mStringEsci;
    @BindString(R.string.sei_sicuro_abbandono)
    String mStringDialogEsciTitle;
    @BindString(R.string.sei_sicuro_abbandono_descr)
    String mStringDialogEsciDesc;
    @BindString(R.string.verify_number_header_info_create_wallet)
    String mStringHeaderTitle;
    @BindString(R.string.reinvio_otp_confirmation_bp)
    String mStringDialogResendDesc;
    @BindString(R.string.otp_bloccato)
    String mStringDialogOtpBloccatoDesc;
    @BindString(R.string.message_reinvio_otp)
    String mStringDialogResendOtpDesc;
    @BindString(R.string.insert_number_tooltip_text)
    String mStringDialogTooltipDesc;
    @BindString(R.string.validation_otp_durata)
    String mStringDialogSendDesc;

    /**
     * Created in setupValidator; btSend depends on it, so it works only after onActivityCreated
     * has run.
     */
    private Validator validator;
    /**
     * Null when the fragment has no arguments, empty when the arguments lack EXTRA_ALIAS;
     * initTitle uses it to find the instrument.
     */
    private String alias;

    /**
     * Shared by all instances; each onCreateView replaces it while the SMS retriever is started.
     */
    private static MessageReceiver smsReceiver;

    /**
     * This instance's own callback, kept so onDestroyView can tell whether the static slot still
     * points to it.
     */
    private MessageReceiver.SmsCallback smsCallback;

    public void setupValidator() {
        validator = new Validator(this);
        if (SmsRetrieverHelper.isStarted())
            MessageReceiver.smsCallback = smsCallback = new MessageReceiver.SmsCallback() {
                @Override
                public void onSmsCode(String smsCode) {
                    mConfirmNumber.setText(smsCode);
                }
            };
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        //Keep the keyboard hidden and the layout unchanged
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Binding happens here rather than in onCreateView, so the views and strings are usable
        // only from this line on.
        ButterKnife.bind(this, rootView);
        Bundle args = getArguments();
        if (args != null) {
            alias = args.getString("EXTRA_ALIAS", "");
            // A missing OTPSMS yields an empty string, which clears the field.
            String otp = args.getString("OTPSMS", "");
            mConfirmNumber.setText(otp);
        }
        // Called after the arguments are read because it needs alias; its intent OTP value
        // overwrites the OTPSMS prefill when both exist.
        initTitle();

        // Must precede setValidationListener below, which needs the validator to exist.
        setupValidator();
        ((BaseActivity) getActivity()).setToolbarTitle(mStringToolbarTitle);
        ((BaseActivity) getActivity()).getPosteToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative callback is null, so choosing No only closes the dialog.
                DialogUtils.showConfirmDialog(getActivity(),
                        mStringDialogEsciTitle, mStringDialogEsciDesc,
                        mStringEsci, mStringNo,
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The abandon event is tracked only after the user confirms
                                // leaving.
                                AdobeTracker.getInstance().track(AppPages.productEnableAbandon);
                                AnalyticsTracker.track("abilita_prodotto/abbandono_abilitazione_prodotto.app", "Abilita prodotto in app-abbandono abilitazione prodotto", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Onboarding prodotti"));
                                getActivity().finish();
                            }
                        },
                        null);
            }
        });
        //On validation result
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                submitOtp();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                AppUiUtils.showValidationErrors(errors, getActivity());
            }
        });

    }

    /**
     * The host activity must implement StatusCallback, otherwise this cast throws
     * ClassCastException; the raw field text is passed on.
     */
    private void submitOtp() {
        ((StatusCallback) getActivity()).onStatus(mConfirmNumber.getText().toString());

    }


    /**
     * Builds the header from the base string, plus the instrument's phone number when alias
     * resolves. For example, base "H" and number N give "H al numero : N". An unknown alias leaves
     * just "H".
     */
    private void initTitle() {
        String OTP = getActivity().getIntent().getStringExtra("OTP");
        if (OTP != null) {
            mConfirmNumber.setText(OTP);

        }
        String header = mStringHeaderTitle;

        if (BancoPostaApplication.getInstance().findInstrument(alias) != null)
            header += " al numero : " + BancoPostaApplication.getInstance().findInstrument(alias).getNumeroTelefono();

        title.setText(header);
    }

    @OnClick(R.id.otp_non_arrivato_insert)
    void btResendCoseClick(){
        // Confirming starts resendOtp; the cancel action is empty, so cancelling only closes the
        // dialog.
        MaterialDialog.SingleButtonCallback okButtonAction = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                resendOtp();
            }
        };
        MaterialDialog.SingleButtonCallback cancelButtonAction = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                 }
        };

        DialogUtils.showConfirmDialog(getActivity(), mStringAvviso, mStringDialogResendDesc, mStringSi, mStringNo, okButtonAction, cancelButtonAction);
    }
    //Richiesta servizio reinvio otp
    private void resendOtp() {
        // Loading is shown before the request, and each of the three callbacks hides it.
        DialogUtils.showLoading(getActivity());
        OtpRetryRequest otpRetryRequest = new OtpRetryRequest();
        OtpRetryBodyRequest otpRetryBodyRequest = new OtpRetryBodyRequest();
        // The request carries an empty body object.
        otpRetryRequest.setBody(otpRetryBodyRequest);

        ServiceRequests.retryOtp(getActivity(),otpRetryRequest,new ScaResponseCallback<OtpRetryResponse>(){

            @Override
            public void onRejected(Response<OtpRetryResponse> response) {
                DialogUtils.hideLoading();
                // The response can arrive after the fragment has left its activity, so UI work is
                // skipped then; loading is hidden in any case.
                if (getActivity() != null && isAdded()) {

                    OtpRetryResponse otpRetryResponse = response.body();
                    // The fixed blocked message is used only when the result reason equals
                    // otpCodeFour and otpRetry is present; otherwise the server's result details
                    // are shown.
                    if (otpRetryResponse.getHeaderResponse().getCommandResultReason().equals(ReservedCodes.otpCodeFour) && otpRetryResponse.getBody().getOtpRetry()!=null){
                        DialogUtils.showMessage(getActivity(),
                                mStringAvviso,
                                mStringDialogOtpBloccatoDesc,
                                mStringDialogOtpBloccatoDesc);
                    }else {
                        DialogUtils.showMessage(getActivity(),
                                mStringAvviso,
                                otpRetryResponse.getHeaderResponse().getCommandResultDetails(),
                                otpRetryResponse.getHeaderResponse().getCommandResultDetails());
                    }
                }
            }

            @Override
            public void onSuccess(Response<OtpRetryResponse> response) {
                DialogUtils.hideLoading();
                OtpRetryResponse otpRetryResponse = response.body();
                DialogUtils.hideLoading();
                if (getActivity() != null && isAdded()) {
                    DialogUtils.showMessage(getActivity(),
                            mStringAttenzione,
                            mStringDialogResendOtpDesc,
                            "");
                    // A non-empty debug code from the response replaces whatever is in the field.
                    if (otpRetryResponse.getBody().getOtpDebug() != null &&
                            !otpRetryResponse.getBody().getOtpDebug().toString().contentEquals(""))
                        mConfirmNumber.setText(otpRetryResponse.getBody().getOtpDebug().toString());
                }           }

            @Override
            public void onFailure(Call<OtpRetryResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                if (getActivity() != null && isAdded()) {
                    // Transport failures show the generic connection error instead of a server
                    // message.
                    DialogUtils.showConnectionError(getContext(), null);
                }
            }
        });
        // Tracked once retryOtp returns, independent of the outcome reported to the callback.
        AdobeTracker.getInstance().track(AppPages.productEnableOtpResend);
        AnalyticsTracker.track("abilita_prodotto/richiedi_nuovo_OTP.app",
                "Abilita prodotto in app-richiedi nuovo codice OTP",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Onboarding prodotti"));
    }



    @OnClick(R.id.iv_tooltip)
    void mIBTooltipClick() {
        // The tooltip is anchored to the button that opened it.
        DialogUtils.showTooltip(getActivity(), mStringDialogTooltipDesc, mIBTooltip);
    }

    @OnClick(R.id.bt_confirm_poste_id)
    void btSend() {
        // Only the length is checked here. For example, "12345" (5) shows the message, while
        // "123456" (6) or "12345678" (8) goes on to validation.
        if (mConfirmNumber.getText().length() != 6 && mConfirmNumber.getText().length() != 8) {
            DialogUtils.showMessage(getContext(),
                    mStringAttenzione,
                    mStringDialogSendDesc,
                    mStringDialogSendDesc);
        } else {
            // Runs the Saripaar rules and reports through the listener set in onActivityCreated,
            // which submits on success.
            validator.validate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver gets SMS_RETRIEVED broadcasts only from senders holding the given
        // permission, and only between onResume and onPause.
        if (SmsRetrieverHelper.isStarted()){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.registerReceiver(smsReceiver, intentFilter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
            }}
    }

    @Override
    public void onPause() {
        super.onPause();
        if (SmsRetrieverHelper.isStarted()){
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Mirrors the registration in onResume under the same isStarted condition.
            activity.unregisterReceiver(smsReceiver);
        }}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SmsRetrieverHelper.isStarted()){
            // onCreateView runs before onResume, so the receiver exists by the time it is
            // registered there.
            smsReceiver = new MessageReceiver();
            SmsRetrieverHelper.startSmsListener(getActivity());}
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    public void onDestroyView() {
        // The static slot is cleared only if it still holds this instance's callback, so a newer
        // fragment's callback is left in place.
        if (smsCallback != null && MessageReceiver.smsCallback == smsCallback) {
            MessageReceiver.smsCallback = null;
        }
        smsCallback = null;
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain every id the binding requires, or binding throws.
        return R.layout.fragment_insert_otp;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // Arguments are read directly in onActivityCreated instead, so none are handled here.
        return false;
    }

}
