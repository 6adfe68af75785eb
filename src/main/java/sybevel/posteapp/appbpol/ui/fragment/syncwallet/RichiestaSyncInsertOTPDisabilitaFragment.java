/*
 * Lets the user confirm removal of a wallet with an SMS code. Each time the view is created, the
 * fragment asks the server to send a code. When SmsRetrieverHelper reports started, a code read
 * from the SMS fills the field through the static MessageReceiver.smsCallback, and the receiver is
 * registered in onResume and unregistered in onPause. The confirm button checks the length, then
 * the Saripaar validator runs; on success, removeWallet sends the code, and a successful reply
 * notifies the host activity through WalletRemovedListener. Network callbacks may arrive after the
 * user has left, so every callback hides the loading dialog first and touches the UI only while
 * the fragment is attached and added.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.EliminaWalletRequest;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.EliminaWalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.EliminaWalletResponse;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.SendOtpEliminaWalletRequest;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.SendOtpEliminaWalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.ReservedCodes;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The validator created in setupViews reports back to this fragment through onValidationSucceeded
 * and onValidationFailed.
 */
public class RichiestaSyncInsertOTPDisabilitaFragment extends BaseFragment implements Validator.ValidationListener {

    private static final String TAG = RichiestaSyncInsertOTPDisabilitaFragment.class.getSimpleName();

    /**
     * Owned by this instance. Each onCreateView with the helper started replaces it, and
     * onResume and onPause use this instance's receiver.
     */
    private MessageReceiver smsReceiver;
    /**
     * The callback this instance put into the static MessageReceiver.smsCallback. It is kept so
     * that onDestroyView clears the static slot only while it still holds this instance's
     * callback.
     */
    private MessageReceiver.SmsCallback ownSmsCallback;
    /**
     * Set in onCreateView and released in onDestroyView, so onDestroyView assumes onCreateView has
     * run.
     */
    private Unbinder unbinder;
    /**
     * Created in setupViews, so the confirm button works only after onViewCreated has run.
     */
    private Validator validator;

    @BindView(R.id.tv_msg_header2)
    protected CustomTextView mHeaderTitle;
    @BindView(R.id.otp_non_arrivato_insert)
    protected CustomTextView mTvOtpNonArrivato;
    @BindView(R.id.tv_help)
    protected CustomTextView mTvHelp;
    /**
     * This rule is what validator.validate checks; the length check runs before it, in
     * onBtSendClickListener.
     */
    @NotEmpty(messageResId = R.string.validation_otp_not_null)
    @BindView(R.id.et_codice_sicurezza)
    protected EditText mEtOTPNumber;

    /**
     * The host activity, cast in onAttach. It is also passed as the Context when the SMS listener
     * starts.
     */
    private WalletRemovedListener walletRemovedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails here, so a host that does not implement the interface crashes on attach
        // instead of when the wallet is removed.
        try {
            walletRemovedListener = (WalletRemovedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("must implement IFragmentCallback");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLogger.logMessage(TAG,"onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        AppLogger.logMessage(TAG, "onCreateView");
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        // rootView is read after the super call, so that call must stay first.
        unbinder = ButterKnife.bind(this, rootView);

        // The same isStarted check guards onViewCreated, onResume and onPause, so the receiver and
        // callback are set up and registered only in that case.
        if (SmsRetrieverHelper.isStarted()) {
            // avvia il listener per la lettura automatica dell'sms di OTP
            smsReceiver = new MessageReceiver();
            SmsRetrieverHelper.startSmsListener((Context) walletRemovedListener);
        }

        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insert_otp;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLogger.logMessage(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // The views are configured before requestOtp shows the loading dialog. A new code is
        // requested every time the view is created.
        setupViews();

        if (SmsRetrieverHelper.isStarted()) {
            ownSmsCallback = new MessageReceiver.SmsCallback() {
                @Override
                public void onSmsCode(String messageBody) {
                    // A code read from the SMS replaces whatever the user typed; validation still
                    // waits for the confirm tap.
                    mEtOTPNumber.setText(messageBody);
                }
            };
            // The callback is static, so only one screen receives codes at a time; the one created
            // last takes over.
            MessageReceiver.smsCallback = ownSmsCallback;
        }

        requestOtp();
    }

    @Override
    public void onResume() {
        AppLogger.logMessage(TAG, "onResume");

        if (SmsRetrieverHelper.isStarted()) {
            // registra il receiver che attende l'sms di OTP
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(com.google.android.gms.auth.api.phone.SmsRetriever.SMS_RETRIEVED_ACTION);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // With this permission, the receiver gets only broadcasts from senders that hold
                // the Play services SEND permission.
                activity.registerReceiver(smsReceiver, intentFilter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
            }
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (SmsRetrieverHelper.isStarted()) {
            // rimuove il receiver che attende l'sms di OTP
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Paired with the registration in onResume, under the same started check and
                // activity null check.
                activity.unregisterReceiver(smsReceiver);
            }
        }
    }

    @Override
    public void onDestroyView() {
        AppLogger.logMessage(TAG,"onDestroyView");
        super.onDestroyView();
        // Comparing by identity leaves a newer screen's callback in place if it has already
        // replaced this one.
        if (MessageReceiver.smsCallback == ownSmsCallback) {
            MessageReceiver.smsCallback = null;
        }
        ownSmsCallback = null;
        // After this the bound fields are null. A late SMS cannot reach them, because the static
        // callback was removed above.
        unbinder.unbind();
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        if (getActivity() != null) getActivity().finish();
        return true;
    }

    @OnClick(R.id.bt_confirm_poste_id)
    void onBtSendClickListener() {
        // Only input of 6 or 8 characters after trimming reaches the validator. Any other length,
        // empty included, shows the length message instead.
        int otpLength = mEtOTPNumber.getText().toString().trim().length();
        if (otpLength == 6 || otpLength == 8) {
            validator.validate();
        } else {
            DialogUtils.showMessage(getContext(),
                    getString(R.string.attention),
                    getString(R.string.validation_otp_durata),
                    getString(R.string.validation_otp_durata));
        }
    }

    @OnClick(R.id.otp_non_arrivato_insert)
    void onBtResendOTPClickListener() {
        // Yes asks for a fresh code by the same path as the first request, with its own loading
        // dialog. No only closes the dialog.
        MaterialDialog.SingleButtonCallback positiveCallback = new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                requestOtp();
            }

        };

        MaterialDialog.SingleButtonCallback negativeCallback = new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }

        };

        DialogUtils.showConfirmDialog(getActivity(),
                getString(R.string.avviso),
                getString(R.string.reinvio_otp_confirmation_bp),
                getString(R.string.si),
                getString(R.string.no),
                positiveCallback,
                negativeCallback);
    }

    @OnClick(R.id.tv_help)
    void onBtHelpClickListener() {
        // The order matters: index 0 dials the domestic number and any other index dials the
        // number from abroad, matching the labels added here.
        List<String> numbers = new ArrayList<>();
        numbers.add(getString(R.string.numero_chiama_bancoposta) + " (Italia)");
        numbers.add(getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");

        new MaterialDialog.Builder(getActivity())
                .items(numbers)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        String phoneNumber;
                        if (which == 0) {
                            phoneNumber = getString(R.string.numero_chiama_bancoposta);
                        } else {
                            phoneNumber = getString(R.string.numero_chiama_bancoposta_estero);
                        }

                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call by itself.
                        Intent intentCall = new Intent(Intent.ACTION_DIAL);
                        intentCall.setData(Uri.parse("tel:" + phoneNumber));
                        startActivity(intentCall);

                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.annulla)
                .show();

        // The event is tracked when the list is shown, whether or not a number is chosen.
        AnalyticsTracker.track("Numeri_utili.app", "Tap BancoPosta risponde", AnalyticsTracker.EventType.BUTTON_CLICK,
                new StringPair("DCSext.appversion", "13.5.7"));
    }

    @Override
    public void onValidationSucceeded() {
        // Reached only after both the 6-or-8 length check and the NotEmpty rule pass.
        removeWallet();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        AppUiUtils.showValidationErrors(errors, getActivity());
    }

    private void setupViews() {
        // The Validator reads the annotated fields of this fragment, so the views must already be
        // bound, which onCreateView does before this runs.
        validator = new Validator(this);
        validator.setValidationListener(this);

        mTvOtpNonArrivato.setText(R.string.sync_wallet_richiestaotpdisabilita_nonarrivato);

        mTvHelp.setVisibility(View.VISIBLE);
        mTvHelp.setText(R.string.sync_wallet_richiestaotpdisabilita_help);
    }

    private void requestOtp() {
        AppLogger.logMessage(TAG, "requestOTP");
        // Every callback branch below hides this dialog before its isAdded check, so the dialog
        // closes even if the fragment has gone.
        DialogUtils.showLoading(getActivity());

        SendOtpEliminaWalletRequest requestObj = new SendOtpEliminaWalletRequest();
        ServiceRequests.sendOtpRemoveWallet(getContext(), requestObj, new ScaResponseCallback<SendOtpEliminaWalletResponse>() {

            @Override
            public void onSuccess(Response<SendOtpEliminaWalletResponse> response) {
                DialogUtils.hideLoading();

                // The reply may arrive after the user has left; without this check, the view
                // updates and getString calls would act on a detached fragment.
                if (getActivity() != null && isAdded()) {
                    // A non-empty OTP debug value fills the code field in advance.
                    if (!TextUtils.isEmpty(response.body().getBody().getOtpDebug())) {
                        mEtOTPNumber.setText(response.body().getBody().getOtpDebug());
                    }

                    if (!TextUtils.isEmpty(response.body().getBody().getTelefono())) {
                        // Each X in the masked phone number becomes * before it goes into the
                        // header format; for example, XXXXXX1234 is shown as ******1234.
                        mHeaderTitle.setText(String.format(Locale.ITALY, getString(R.string.sync_wallet_richiestaotpdisabilita_header_title), response.body().getBody().getTelefono().replace("X", "*")));
                    }
                }
            }

            @Override
            public void onRejected(Response<SendOtpEliminaWalletResponse> response) {
                DialogUtils.hideLoading();

                if (getActivity() != null && isAdded()) {
                    // A reason equal to ReservedCodes.otpCodeFour shows the fixed blocked-code
                    // message; any other reason shows the server's details text.
                    if (response.body().getHeaderResponse().getCommandResultReason().equals(ReservedCodes.otpCodeFour)) {
                        DialogUtils.showMessage(getActivity(), getString(R.string.avviso), getString(R.string.otp_bloccato), getString(R.string.otp_bloccato));
                    } else {
                        DialogUtils.showMessage(getActivity(), getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails(), response.body().getHeaderResponse().getCommandResultDetails());
                    }
                }
            }

            @Override
            public void onFailure(Call<SendOtpEliminaWalletResponse> call, Throwable t) {
                DialogUtils.hideLoading();

                if (getActivity() != null && isAdded()) {
                    DialogUtils.showConnectionError(getContext(), null);
                }
            }

        });
    }

    private void removeWallet() {
        AppLogger.logMessage(TAG, "eliminaWallet");
        DialogUtils.showLoading(getActivity());

        EliminaWalletRequest requestObj = new EliminaWalletRequest();
        EliminaWalletRequestBody requestBody = new EliminaWalletRequestBody();
        // Whitespace is trimmed here as in the earlier length check, so the length checked is
        // the length sent.
        requestBody.setSmsOTP(mEtOTPNumber.getText().toString().trim());
        requestObj.setBody(requestBody);

        ServiceRequests.removeWallet(getContext(), requestObj, new ScaResponseCallback<EliminaWalletResponse>() {

            @Override
            public void onSuccess(Response<EliminaWalletResponse> response) {
                DialogUtils.hideLoading();

                if (getActivity() != null && isAdded()) {
                    // Logs how many retries the server reports as left.
                    AppLogger.logWarning(logTag, "onSuccess: smsOtpRetry=" + response.body().getBody().getSmsOtpRetry());

                    // onAttach either sets this listener or throws, so once the fragment is
                    // attached it is non-null.
                    if (walletRemovedListener != null) {
                        walletRemovedListener.onWalletRemoved();
                    }
                }
            }

            @Override
            public void onRejected(Response<EliminaWalletResponse> response) {
                DialogUtils.hideLoading();

                if (getActivity() != null && isAdded()) {
                    EliminaWalletResponse eliminaWalletResponse = response.body();
                    // Three outcomes: otpCodeFour shows the blocked-code message; OTP-1 shows the
                    // remaining attempts from getSmsOtpRetry, with a retry button that only closes
                    // the dialog so the user can type again and confirm; anything else shows the
                    // server's details text.
                    if (eliminaWalletResponse.getHeaderResponse().getCommandResultReason().equals(ReservedCodes.otpCodeFour)) {
                        DialogUtils.showMessage(getActivity(), getString(R.string.avviso), getString(R.string.otp_bloccato), getString(R.string.otp_bloccato));

                    } else if (eliminaWalletResponse.getHeaderResponse().getCommandResultReason().equals("OTP-1")) {
                        DialogUtils.showActionDialog(getActivity(),
                                getString(R.string.avviso),
                                getString(R.string.numero_tentativi) + " " + eliminaWalletResponse.getBody().getSmsOtpRetry(),
                                getString(R.string.riprova),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {}
                                });
                    } else {
                        DialogUtils.showMessage(getActivity(), getString(R.string.avviso), eliminaWalletResponse.getHeaderResponse().getCommandResultDetails(), eliminaWalletResponse.getHeaderResponse().getCommandResultDetails());
                    }
                }
            }

            @Override
            public void onFailure(Call<EliminaWalletResponse> call, Throwable t) {
                DialogUtils.hideLoading();

                // A failed call shows the generic connection error only if the fragment is still
                // added; the loading dialog is already hidden.
                if (getActivity() != null && isAdded()) {
                    DialogUtils.showConnectionError(getContext(), null);
                }
            }

        });
    }

    // interfaccia di listener per la chiusura del wallet
    public interface WalletRemovedListener {
        /**
         * Called from removeWallet's success branch, and only while the fragment is still attached
         * and added.
         */
        void onWalletRemoved();
    }

}
