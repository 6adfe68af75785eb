/*
 * Runs the step where the user enters a one-time code sent by SMS. The code can be typed,
 * prefilled from fragment arguments or from the host activity's intent, or filled in by the SMS
 * retriever. On confirm, btSend checks the length, the Saripaar validator checks that the field is
 * not empty, and submitOtp hands the text to the host activity through StatusCallback. A resend
 * path asks for confirmation, calls ServiceRequests.retryOtp and reports success, rejection or
 * network failure in dialogs. The static smsReceiver and MessageReceiver.smsCallback are shared
 * state: the receiver is created in onCreateView, registered in onResume and unregistered in
 * onPause, and the callback is installed in setupValidator and cleared in onDestroyView.
 */
package sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto;

import android.content.Context;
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
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.appbpol.utils.callback.StatusCallback;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.ReservedCodes;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

public class InsertOTPLibrettoFragment extends BaseFragment {

    private static final String TAG = InsertOTPLibrettoFragment.class.getSimpleName();

    /**
     * Saripaar reads this annotation when validate runs, so an empty field fails with this
     * message; the 6-or-8 length rule is enforced separately in btSend.
     */
    @NotEmpty(messageResId = R.string.validation_otp_not_null)
    @BindView(R.id.et_codice_sicurezza) protected EditText mConfirmNumber;
    @BindView(R.id.iv_tooltip) protected ImageButton mIBTooltip;
    @BindView(R.id.tv_msg_header2) protected TextView title;
    /**
     * Created in setupValidator; its listener is attached afterwards in onActivityCreated, so it
     * must not be used before that method has run.
     */
    private Validator validator;
    /**
     * Kept so onDestroyView can tell whether the static MessageReceiver.smsCallback still points
     * at this fragment's callback before clearing it.
     */
    private MessageReceiver.SmsCallback mSmsCallback;
    /**
     * Static, so one receiver is shared by every instance of this class; it is replaced whenever
     * onCreateView runs with the retriever started, and onResume and onPause register and
     * unregister whichever instance is current.
     */
    private static MessageReceiver smsReceiver;

    @BindString(R.string.avviso)
    String mStringAvviso;
    @BindString(R.string.verify_number_header_info_create_wallet)
    String mStringHeaderTitle;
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
    @BindString(R.string.insert_number_tooltip_text)
    String mStringDialogTooltipDesc;
    @BindString(R.string.sei_sicuro_abbandono)
    String mStringDialogEsciTitle;
    @BindString(R.string.sei_sicuro_abbandono_descr)
    String mStringDialogEsciDesc;
    @BindString(R.string.validation_otp_durata)
    String mStringDialogSendDesc;
    @BindString(R.string.reinvio_otp_confirmation_bp)
    String mStringDialogResendDesc;
    @BindString(R.string.otp_bloccato)
    String mStringDialogOtpBloccatoDesc;
    @BindString(R.string.message_reinvio_otp)
    String mStringDialogResendOtpDesc;
    /**
     * Identifies the instrument whose phone number goes into the header; it defaults to an empty
     * string when the bundle lacks EXTRA_ALIAS and stays null when there are no arguments at all.
     */
    private String alias;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insert_otp;
    }

    /**
     * Builds the validator over this fragment's annotated fields. When the SMS retriever has been
     * started, it also installs a callback on the static MessageReceiver.smsCallback so that a
     * received code is written into mConfirmNumber, which must already be bound by then.
     */
    public void setupValidator() {
        validator = new Validator(this);


        if (SmsRetrieverHelper.isStarted()) {
            mSmsCallback = new MessageReceiver.SmsCallback() {
                @Override public void onSmsCode(String code) {
                    mConfirmNumber.setText(code);

                }
            };
            MessageReceiver.smsCallback = mSmsCallback;
        }

    }

    /**
     * Binding must come first, because every later step reads or writes bound views. The order of
     * steps matters for the code field: the OTPSMS argument is written first, and setupTitle then
     * overwrites it when the intent carries an OTP extra. setupValidator must run before
     * setValidationListener below, which dereferences validator.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Keeps the soft keyboard hidden when the window gains focus and stops the window from
        // resizing or panning for it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        ButterKnife.bind(this, rootView);
        Bundle argument = getArguments();
        if (argument != null) {
            alias = argument.getString("EXTRA_ALIAS","");
            mConfirmNumber.setText(argument.getString("OTPSMS",""));
        }
        setupTitle();
        setupValidator();
        ((BaseActivity) getActivity()).setToolbarTitle(mStringToolbarTitle);
        ((BaseActivity) getActivity()).getPosteToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button has a callback; it records the abandon event and
                // finishes the whole host activity, not just this fragment. null is passed for the
                // negative button.
                DialogUtils.showConfirmDialog(getActivity(), mStringDialogEsciTitle, mStringDialogEsciDesc, mStringEsci, mStringNo, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AdobeTracker.getInstance().track(AppPages.productEnableAbandon);
                        AnalyticsTracker.track(
                                "abilita_prodotto/abbandono_abilitazione_prodotto.app",
                                "Abilita prodotto in app-abbandono abilitazione prodotto",
                                AnalyticsTracker.EventType.SCREEN_VIEW,
                                new StringPair("DCSext.appversion", "1.0"),
                                new StringPair("WT.cg_n", "Onboarding prodotti"));
                        getActivity().finish();
                    }
                }, null);
            }
        });

        // Reached only through btSend after the length check passes; success forwards the code,
        // and failure shows Saripaar's error messages.
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override public void onValidationSucceeded() {

                submitOtp();
            }

            @Override public void onValidationFailed(List<ValidationError> errors) {
                AppUiUtils.showValidationErrors(errors, getActivity());

            }
        });
    }

    /**
     * The host activity must implement StatusCallback, otherwise the cast throws
     * ClassCastException; the field text is passed as typed, without trimming.
     */
    private void submitOtp() {

        ((StatusCallback) getActivity()).onStatus(mConfirmNumber.getText().toString());

    }

    /**
     * Reads the host intent's OTP extra and, when it is present, lets it replace any code already
     * in the field. It then builds the header text from the instrument found for alias.
     */
    private void setupTitle() {

        String msgTitle;
        String otp = getActivity().getIntent().getStringExtra("OTP");
        if (otp != null) {
            mConfirmNumber.setText(otp);
        }


        // With an instrument found, the header becomes the header string followed by " al numero :
        // " and that instrument's phone number; with none found, the header string is shown alone.
        if (BancoPostaApplication.getInstance().findInstrument(alias) != null) {
            msgTitle = mStringHeaderTitle + " al numero : " + BancoPostaApplication
                    .getInstance().findInstrument(alias).getNumeroTelefono();
        } else {
            msgTitle = mStringHeaderTitle;
        }

        title.setText(msgTitle);

    }
    /**
     * The positive button starts resendOtp; the negative callback does nothing.
     */
    @OnClick(R.id.otp_non_arrivato_insert) void btResendCoseClick() {


        MaterialDialog.SingleButtonCallback callbackYES = new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(@NonNull MaterialDialog dialog,
                    @NonNull DialogAction which) {
                resendOtp();

            }
        };
        MaterialDialog.SingleButtonCallback callbackNO = new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(@NonNull MaterialDialog dialog,
                    @NonNull DialogAction which) {
            }
        };

        DialogUtils.showConfirmDialog(getActivity(), mStringAvviso, mStringDialogResendDesc, mStringSi, mStringNo, callbackYES, callbackNO);
    }

    /**
     * Shows a loading dialog, then sends a retry request whose body is freshly constructed with no
     * fields set. Each callback hides the loading dialog first and touches the UI only while the
     * fragment is still attached, because the reply may arrive after the user has left. The
     * analytics events below fire as soon as the request is issued, not when it completes.
     */
    private void resendOtp() {
        DialogUtils.showLoading(getActivity());

        OtpRetryRequest otpRetryRequest = new OtpRetryRequest();
        OtpRetryBodyRequest body = new OtpRetryBodyRequest();
        otpRetryRequest.setBody(body);

        ServiceRequests.retryOtp(getActivity(), otpRetryRequest, new ScaResponseCallback<OtpRetryResponse>() {
            @Override public void onSuccess(Response<OtpRetryResponse> response) {
                DialogUtils.hideLoading();
                OtpRetryResponse otpRetryResponse = response.body();
                DialogUtils.hideLoading();
                if (getActivity() != null && isAdded()) {

                    DialogUtils.showMessage(getActivity(), mStringAttenzione, mStringDialogResendOtpDesc, "");
                    // When the server returns a non-empty otpDebug value, it is written into the
                    // input, so the user can confirm without waiting for the SMS.
                    if (otpRetryResponse.getBody().getOtpDebug() != null && !otpRetryResponse.getBody().getOtpDebug().toString().contentEquals("")) {
                        mConfirmNumber.setText(
                                otpRetryResponse.getBody().getOtpDebug().toString());
                    }
                }
            }

            @Override public void onRejected(Response<OtpRetryResponse> response) {
                DialogUtils.hideLoading();

                if (getActivity() != null && isAdded()) {
                    OtpRetryResponse otpRetryResponse = response.body();

                    // A rejection whose reason equals ReservedCodes.otpCodeFour and that carries
                    // an otpRetry value shows the fixed blocked-code message. Any other rejection
                    // shows the server's commandResultDetails text.
                    if (otpRetryResponse.getHeaderResponse()
                            .getCommandResultReason()
                            .equals(ReservedCodes.otpCodeFour) && otpRetryResponse.getBody().getOtpRetry() != null){
                        DialogUtils.showMessage(getActivity(), mStringAvviso, mStringDialogOtpBloccatoDesc,mStringDialogOtpBloccatoDesc);
                    }
                    else{
                        DialogUtils.showMessage(getActivity(), mStringAvviso, otpRetryResponse.getHeaderResponse().getCommandResultDetails(),otpRetryResponse.getHeaderResponse().getCommandResultDetails());
                    }
                }

            }

            @Override public void onFailure(Call<OtpRetryResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                if (getActivity() != null && isAdded()) {
                    // Transport failures, as opposed to server rejections, end here with the
                    // generic connection error dialog.
                    DialogUtils.showConnectionError(getContext(),null);
                }
            }
        });
        AdobeTracker.getInstance().track(AppPages.productEnableOtpResend);
        AnalyticsTracker.track(
                "abilita_prodotto/richiedi_nuovo_OTP.app",
                "Abilita prodotto in app-richiedi nuovo codice OTP",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Onboarding prodotti"));

    }

    @OnClick(R.id.iv_tooltip) void mIBTooltipClick() {
        DialogUtils.showTooltip(getActivity(), mStringDialogTooltipDesc, mIBTooltip);
    }

    /**
     * For example, a 7-character entry shows the duration message and never reaches the validator.
     * A 6-character entry is validated and, being non-empty, is submitted.
     */
    @OnClick(R.id.bt_confirm_poste_id) void btSend() {
        // Only codes of 6 or 8 characters go on to validation
        if (mConfirmNumber.getText().length() != 6 && mConfirmNumber.getText().length() != 8) {
            Context context = getContext();
            DialogUtils.showMessage(context,mStringAttenzione,mStringDialogSendDesc, mStringDialogSendDesc);
        } else{
            validator.validate();
        }
    }

    /**
     * Registers the shared receiver for the SMS Retriever broadcast only while the fragment is
     * resumed. Requiring the Play services SEND permission limits deliveries to senders that hold
     * it. onCreateView has already created smsReceiver by this point in the lifecycle.
     */
    @Override public void onResume() {
        super.onResume();
        if (SmsRetrieverHelper.isStarted()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.registerReceiver(smsReceiver, intentFilter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
            }
        }
    }

    /**
     * Mirrors onResume so the receiver is not left registered while the fragment is paused. Both
     * methods test isStarted, so registration and unregistration stay paired as long as that
     * result does not change between them.
     */
    @Override public void onPause() {
        super.onPause();
        if (SmsRetrieverHelper.isStarted()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.unregisterReceiver(smsReceiver);
            }
        }
    }

    /**
     * Clears the static callback only if it still points at this fragment's callback, so a
     * callback installed by a newer screen stays in place. Dropping the reference afterwards means
     * the destroyed view's EditText is no longer reachable through it.
     */
    @Override public void onDestroyView() {
        if (mSmsCallback != null && MessageReceiver.smsCallback == mSmsCallback) {
            MessageReceiver.smsCallback = null;
        }
        mSmsCallback = null;
        super.onDestroyView();
    }

    /**
     * Arguments are read directly from getArguments in onActivityCreated; this override always
     * returns false.
     */
    @Override public boolean handleArguments(Bundle arguments) {
        return false;
    }

    /**
     * Creates the shared receiver and starts the retriever listener before the view is built, so
     * onResume has a receiver to register. The view itself comes from the superclass.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (SmsRetrieverHelper.isStarted()) {
            smsReceiver = new MessageReceiver();
            SmsRetrieverHelper.startSmsListener(getActivity());
        }



        return super.onCreateView(inflater,container,savedInstanceState);
    }
}
