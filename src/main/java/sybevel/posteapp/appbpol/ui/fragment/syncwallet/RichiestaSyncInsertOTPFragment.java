/*
 * Collects the SMS one-time code for enabling a product on this device, lets the user request a
 * new code, and hands the entered code to the hosting activity. onCreateView creates a
 * MessageReceiver and starts the SMS listener when SmsRetrieverHelper reports it started. onResume
 * and onPause register and unregister that receiver, and a callback in the static
 * MessageReceiver.smsCallback writes each retrieved code into the input field. onActivityCreated
 * binds views, reads arguments, fills the header and wires the validator, so the confirm button
 * reaches verifyOtp only after the length check and the NotEmpty validation pass.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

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

public class RichiestaSyncInsertOTPFragment extends BaseFragment {
    /**
     * Read from the EXTRA_ALIAS argument, defaulting to an empty string when the key is absent;
     * setupHeader uses it to find the instrument whose phone number goes into the header.
     */
    private String alias;
    /**
     * Read by the Saripaar Validator built in initValidator: an empty field fails validation, and
     * the referenced message reaches the user through AppUiUtils.showValidationErrors.
     */
    @NotEmpty(messageResId = R.string.validation_otp_not_null)
    @BindView(R.id.et_codice_sicurezza)
    protected EditText mConfirmNumber;

    private boolean createPosteId;
    /**
     * Created in initValidator, and its listener is attached later in onActivityCreated, so btSend
     * relies on onActivityCreated having run.
     */
    private Validator validator;
    /**
     * Kept so onDestroyView can check whether the static MessageReceiver.smsCallback still holds
     * this fragment's callback before clearing it, since another instance may have replaced it.
     */
    private MessageReceiver.SmsCallback smsCallback;

    private static final String logTag = RichiestaSyncInsertOTPFragment.class.getSimpleName();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insert_otp;
    }

    /**
     * Builds the validator over this fragment's annotated fields. When the SMS listener is
     * running, it installs a callback that copies a received code into mConfirmNumber, so the
     * field must already be bound. The same object is stored in the static slot and in smsCallback
     * for the identity check in onDestroyView. It also records the screen view with both trackers.
     */
    public void initValidator() {
        validator = new Validator(this);

        if (SmsRetrieverHelper.isStarted()) {
            MessageReceiver.smsCallback = smsCallback = new MessageReceiver.SmsCallback() {
                @Override
                public void onSmsCode(String code) {
                    mConfirmNumber.setText(code);
                }
            };
        }

        AdobeTracker.getInstance().track(AppPages.productEnableDeviceOtp);

        AnalyticsTracker.track("abilita_prodotto/abilita_dispositivo/inserisci_codice/inserisci_otp.app", "Abilita prodotto in app-inserisci otp", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "abilita_dispositivo"),
                new StringPair("WT.si_x", "5"),
                new StringPair("WT.cg_n", "Onboarding prodotti"));
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return true;
    }

    @BindView(R.id.tv_msg_header2)
    protected TextView title;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppLog.verbose(logTag, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen appears, and stops the window from
        // resizing or panning for it.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Binding has to come before the argument reads below, because they write into
        // mConfirmNumber.
        ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            alias = bundle.getString("EXTRA_ALIAS", "");
            // Pre-fills the code from OTPSMS; setupHeader runs next and overwrites it when the
            // activity intent carries an OTP extra.
            mConfirmNumber.setText(bundle.getString("OTPSMS", ""));
            createPosteId = bundle.getBoolean("EXTRA_CREATE_POSTE_ID");
        }

        // Depends on alias having been read just above.
        setupHeader();

        // The validator must exist before setValidationListener is called below; it also installs
        // the SMS callback now that the views are bound.
        initValidator();
        ((BaseActivity) getActivity()).setToolbarTitle(getString(R.string.abilita_prodotto_in_app));
        ((BaseActivity) getActivity()).getPosteToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                verifyOtp();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                AppUiUtils.showValidationErrors(errors, getActivity());
            }
        });
    }

    /**
     * Passes the field text unchanged to the hosting activity. The activity must implement
     * StatusCallback, otherwise the cast throws ClassCastException.
     */
    private void verifyOtp() {
        AppLog.verbose(logTag, "verifyOTP");
        StatusCallback statusCallback = (StatusCallback) getActivity();
        statusCallback.onStatus(mConfirmNumber.getText().toString());
    }

    /**
     * Puts the intent's OTP extra into the field when present. It then builds the header from the
     * fixed string, appending " al numero : " and the phone number only when findInstrument(alias)
     * returns an instrument.
     */
    private void setupHeader() {
        String otpDebug = getActivity().getIntent().getStringExtra("OTP");
        if (otpDebug != null) {
            mConfirmNumber.setText(otpDebug);
        }

        String headerInfo = getString(R.string.verify_number_header_info_create_wallet);

        if (BancoPostaApplication.getInstance().findInstrument(alias) != null) {
            headerInfo = headerInfo + " al numero : " + BancoPostaApplication.getInstance().findInstrument(alias).getNumeroTelefono();
        }
        title.setText(headerInfo);
    }

    @OnClick(R.id.otp_non_arrivato_insert)
    void btResendCoseClick() {
        MaterialDialog.SingleButtonCallback positiveB = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                resendOtp();
            }
        };
        MaterialDialog.SingleButtonCallback negativeB = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        };

        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.avviso),
                getString(R.string.reinvio_otp_confirmation_bp),
                getString(R.string.si), getString(R.string.no), positiveB, negativeB);
    }

    /**
     * Shows the loading indicator and sends an OtpRetryRequest with an empty body; each of the
     * three outcomes hides the indicator. Success shows message_reinvio_otp and copies any debug
     * OTP into the field. Rejection shows otp_bloccato or the server's result details. A transport
     * failure shows the connection error.
     */
    private void resendOtp() {
        DialogUtils.showLoading(getActivity());

        OtpRetryRequest request = new OtpRetryRequest();
        request.setBody(new OtpRetryBodyRequest());
        ServiceRequests.retryOtp(getActivity(), request, new ScaResponseCallback<OtpRetryResponse>() {
            @Override
            public void onSuccess(Response<OtpRetryResponse> response) {
                DialogUtils.hideLoading();
                OtpRetryResponse otpRetryResponse = response.body();
                DialogUtils.hideLoading();
                DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.message_reinvio_otp), "");

                // The debug code is used only when it is non-null and its string form is not
                // empty.
                if (otpRetryResponse.getBody().getOtpDebug() != null && !otpRetryResponse.getBody().getOtpDebug().toString().contentEquals("")) {
                    mConfirmNumber.setText(otpRetryResponse.getBody().getOtpDebug().toString());
                }

            }

            @Override
            public void onRejected(Response<OtpRetryResponse> response) {
                DialogUtils.hideLoading();
                OtpRetryResponse otpRetryResponse = response.body();
                // Both conditions must hold for the blocked message; the same reason code without
                // an otpRetry value falls through to the server's result details.
                if (otpRetryResponse.getHeaderResponse().getCommandResultReason().equals(ReservedCodes.otpCodeFour)
                        && otpRetryResponse.getBody().getOtpRetry() != null) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.avviso), getActivity().getString(R.string.otp_bloccato), getActivity().getString(R.string.otp_bloccato));


                } else {
                    DialogUtils.showMessage(getActivity(), getString(R.string.avviso), otpRetryResponse.getHeaderResponse().getCommandResultDetails(), otpRetryResponse.getHeaderResponse().getCommandResultDetails());

                }
            }

            @Override
            public void onFailure(Call<OtpRetryResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getContext(), null);

            }
        });
    }

    @BindView(R.id.iv_tooltip)
    protected ImageButton mIBTooltip;
    @OnClick(R.id.iv_tooltip)
    void mIBTooltipClick() {
        DialogUtils.showTooltip(getActivity(), getString(R.string.insert_number_tooltip_text), mIBTooltip);
    }

    @OnClick(R.id.bt_confirm_poste_id)
    void btSend() {
        if (mConfirmNumber.getText().length() == 6 || mConfirmNumber.getText().length() == 8) {
            validator.validate();
        } else {
            DialogUtils.showMessage(getContext(), getString(R.string.attention), getString(R.string.validation_otp_durata), getString(R.string.validation_otp_durata));
        }

    }




    /**
     * Owned by this instance, so onPause unregisters the receiver its onResume registered. A new
     * one is created in onCreateView whenever the listener is started.
     */
    private MessageReceiver messageReceiver;

    @Override
    public void onResume() {
        super.onResume();

        if (SmsRetrieverHelper.isStarted()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            FragmentActivity act = getActivity();
            if (act != null) {
                act.registerReceiver(messageReceiver, filter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (SmsRetrieverHelper.isStarted()) {
            FragmentActivity act = getActivity();
            if (act != null) {
                act.unregisterReceiver(messageReceiver);
            }
        }

    }
    @Override
    public void onDestroyView() {
        if (MessageReceiver.smsCallback == smsCallback) {
            MessageReceiver.smsCallback = null;
        }
        smsCallback = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SmsRetrieverHelper.isStarted()) {
            messageReceiver = new MessageReceiver();
            SmsRetrieverHelper.startSmsListener(getActivity());
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
