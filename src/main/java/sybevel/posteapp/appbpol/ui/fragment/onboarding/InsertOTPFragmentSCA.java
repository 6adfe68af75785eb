/*
 * Checks an OTP that the user types or that arrives pre-filled, then sends it with the suggested
 * wallet alias and the signed challenge to one of two wallet services. The instrument found for
 * the alias decides which service is called. When a success response carries a register token, the
 * token goes to SecureHolderClient.registerApp. A positive result opens InsertPosteIdActivity,
 * "PIN-ERR-1" moves to CreatePosteIdFragmentSCA, and any other error goes to
 * ScaUtils.gestioneErrori. onActivityResult forwards what InsertPosteIdActivity returns to
 * ConfirmCreateWalletFragment. onActivityCreated must run before btSend, because it reads the
 * arguments the request needs and builds the validator.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponseBody;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import retrofit2.Call;
import retrofit2.Response;

public class InsertOTPFragmentSCA extends BaseFragment {

    /**
     * Static, so every instance shares one receiver. It is created in onActivityCreated, registered
     * in onResume and unregistered in onPause only while SmsRetrieverHelper reports it started.
     */
    private static MessageReceiver smsReceiver;
    /**
     * Key for findInstrument in submitOtp; the first pass over the arguments defaults it to ""
     * when EXTRA_ALIAS is missing.
     */
    private String alias;
    private String cvv;
    private String smm;
    private String saa;
    /**
     * Sent as aliasWallet; it stays null when ALIAS_WALLET_SUGGESTED is not among the arguments.
     */
    private String aliasWalletSuggested;
    /**
     * Sent as pcrSignedChallenge; it stays null when EXTRA_PCR_ENTERED is missing.
     */
    private String pcrEntered;
    /**
     * Holds the text of the most recent submission; submitOtp overwrites it on each call.
     */
    private String otpCode;
    private boolean createPosteId;
    /**
     * Built in initValidator and given its listener in onActivityCreated, so btSend needs both to
     * have run.
     */
    private Validator validator;
    /**
     * Passed to every AppLog.log call; while it is false those calls get a disabled flag.
     */
    private boolean logEnabled = false;
    private String pendingToken = null;

    /**
     * Replaces the validator, so the listener must be set again after each call; onActivityCreated
     * does this right after calling it.
     */
    public void initValidator() {
        validator = new Validator(this);
    }

    /**
     * validate() checks both rules on the typed text: an empty field fails NotEmpty, 5 characters
     * fail Length, and 6 to 9 characters pass and reach submitOtp.
     */
    @NotEmpty(messageResId = R.string.validation_otp_not_null)
    @Length(max = 9, min = 6, sequence = 1, messageResId = R.string.validation_otp_durata)
    @BindView(R.id.et_codice_sicurezza)
    protected EditText mConfirmNumber;
    /**
     * Its text is set in setupViews from a string resource.
     */
    @BindView(R.id.tv_msg_header2)
    protected TextView title;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come first, because mConfirmNumber is filled a few lines below and is null
        // until ButterKnife assigns it.
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.alias = bundle.getString("EXTRA_ALIAS", "");
            // Pre-fills the field from the "OTPSMS" argument, or with "" when the key is missing.
            mConfirmNumber.setText(bundle.getString("OTPSMS", ""));
            this.createPosteId = bundle.getBoolean("EXTRA_CREATE_POSTE_ID");
            this.cvv = bundle.getString("CVV");
            this.smm = bundle.getString("SMM");
            this.saa = bundle.getString("SAA");
        }

        // The second pass overwrites only keys that are present, so a missing EXTRA_ALIAS leaves
        // alias at the "" set above.
        if (getArguments() != null) {
            if (getArguments().containsKey("EXTRA_ALIAS"))
                this.alias = getArguments().getString("EXTRA_ALIAS");

            if (getArguments().containsKey("ALIAS_WALLET_SUGGESTED"))
                this.aliasWalletSuggested = getArguments().getString("ALIAS_WALLET_SUGGESTED");
            if (getArguments().containsKey("EXTRA_PCR_ENTERED"))
                this.pcrEntered = getArguments().getString("EXTRA_PCR_ENTERED");
        }

        // setupViews runs after the arguments are read, so an "OTP" extra on the host activity's
        // intent replaces any "OTPSMS" pre-fill.
        setupViews();
        // The receiver is created under the same check that guards its registration in onResume.
        if (SmsRetrieverHelper.isStarted()) {
            smsReceiver = new MessageReceiver();
        }
        initValidator();
        // Passing validation calls submitOtp; failing validation hands the error list to
        // AppUiUtils for display.
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                submitOtp();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                AppUiUtils.showValidationErrors(errors, InsertOTPFragmentSCA.this.getActivity());
            }
        });
    }

    /**
     * Reads the "OTP" extra from the host activity's intent, so it needs an attached activity; the
     * field changes only when the extra is present.
     */
    private void setupViews() {
        String otpCode = getActivity().getIntent().getStringExtra("OTP");
        if (otpCode != null) {
            mConfirmNumber.setText(otpCode);
        }
        String text = getString(R.string.registrazione_insert_otp_title);
        title.setText(text);
    }


    /**
     * Shows the loading indicator, builds the request from the typed OTP and the argument fields,
     * then picks a service by instrument type.
     */
    private void submitOtp() {
        DialogUtils.showLoading(getActivity());
        otpCode = mConfirmNumber.getText().toString();
        final WalletRequest request = new WalletRequest();
        WalletRequestBody body = new WalletRequestBody();
        body.setSmsOTP(otpCode);
        // The same OTP text fills both smsOTP and otp.
        body.setOtp(otpCode);
        body.setAliasWallet(aliasWalletSuggested);
        body.setPcrSignedChallenge(pcrEntered);
        request.setBody(body);


        // With no instrument for alias, nothing is sent; the OK button of the error dialog
        // finishes the host activity.
        Strumento strumento = BancoPostaApplication.getInstance().findInstrument(this.alias);
        if (null == strumento) {
            DialogUtils.showActionDialog(this.getActivity(), this.getString(R.string.avviso),
                    this.getString(R.string.errore_generico), this.getString(R.string.ok),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().finish();
                        }
                    });
        } else {
            // instrument type 0 checks the wallet, types 1 and 86 update it; other types send nothing
            switch (strumento.getTipo()) {
                case 0:
                    ServiceRequests.associaContoWalletByPcr(getActivity(), request, new ScaResponseCallback<WalletResponse>() {
                        @Override
                        public void onSuccess(final Response<WalletResponse> response) {
                            // The indicator stays up while registerApp runs. Each branch of its
                            // callback decides when to hide it.
                            DialogUtils.showLoading(getActivity());
                            // A null body shows a connection error whose dismissal finishes the
                            // host activity.
                            if (response.body() != null) {
                                WalletResponseBody body = response.body().getBody();

                                // Branch order matters: a register token wins even when
                                // alternative aliases or an smsOtpRetry also arrive. A body
                                // holding only aliases, or only a retry, ends in the connection
                                // error below.
                                if (!TextUtils.isEmpty(body.getRegisterToken())) {
                                    SecureHolderClient.registerApp(getActivity(),
                                            response.body().getBody().getRegisterToken(),
                                            "",
                                            new ScaResultCallback() {
                                                @Override
                                                public void onResult(boolean result, String value) {
                                                    // The loading indicator stays up here;
                                                    // onActivityResult hides it when
                                                    // InsertPosteIdActivity returns with request code
                                                    // 1003.
                                                    if (result) {
                                                        SessionManager.getInstance(getActivity()).setSecureHolderEnabled(true);
                                                        Intent intent = new Intent(getActivity(), InsertPosteIdActivity.class);
                                                        intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
                                                        startActivityForResult(intent, 1003);
                                                    } else if (value.contentEquals("PIN-ERR-1")) {
                                                        DialogUtils.hideLoading();

                                                        // getArguments returns this fragment's own bundle,
                                                        // so the token is added to its arguments and travels
                                                        // on with the original extras.
                                                        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
                                                        bundle.putString("EXTRA_REGISTER_TOKEN", response.body().getBody().getRegisterToken());

                                                        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_InsertOTPFragmentSCA_to_CreatePosteIdFragmentSCA, bundle);
                                                    } else {
                                                        DialogUtils.hideLoading();
                                                        // When gestioneErrori reports success with a
                                                        // forgiven error, the session is logged out, the
                                                        // secure holder is disabled and the stack is
                                                        // cleared. Success without one does nothing more
                                                        // here. Failure shows the SecureHolder error text
                                                        // and finishes the activity with RESULT_CANCELED.
                                                        ScaUtils.gestioneErrori(getActivity(), value, new ScaUtils.SCAHelperErrorInterface() {
                                                            @Override
                                                            public void onFinish(boolean success, boolean foundForgivenError, boolean showStandardError) {

                                                                if (success) {
                                                                    if (foundForgivenError) {
                                                                        SessionManager.getInstance(getActivity()).setLoggedIn(false);
                                                                        SessionManager.getInstance(getActivity()).setSecureHolderEnabled(false);
                                                                        BancoPostaApplication.clearAllStack();
                                                                    }
                                                                } else {
                                                                    DialogUtils.showActionDialog(getActivity(), getString(R.string.avviso), value, getString(R.string.ok),
                                                                            (dialog, which) -> {
                                                                                dialog.dismiss();
                                                                                // The dialog may be closed after the fragment has
                                                                                // left its activity, so the activity is checked
                                                                                // before use.
                                                                                if (getActivity() != null) {
                                                                                    getActivity().setResult(Activity.RESULT_CANCELED);
                                                                                    getActivity().finish();
                                                                                }
                                                                            });
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                } else if (body.getAliasAlternativi() != null && body.getAliasAlternativi().size() > 0) {
                                    // Alternative aliases and an smsOtpRetry both end the same
                                    // way: a log line, then a connection error that finishes the
                                    // activity.
                                    AppLog.log(logEnabled, "RICEVUTI ALIAS ALTERNATIVI E NON GESTITO");
                                    DialogUtils.showConnectionError(getContext(), (dialog, which) -> {
                                        dialog.dismiss();
                                        getActivity().finish();
                                    });
                                } else if (!TextUtils.isEmpty(body.getSmsOtpRetry())) {
                                    AppLog.log(logEnabled, "RICEVUTO SMS OTP RETRY E NON GESTITO");
                                    DialogUtils.showConnectionError(getContext(), (dialog, which) -> {
                                        dialog.dismiss();
                                        getActivity().finish();
                                    });
                                } else {
                                    // With no token, no aliases and no retry, the indicator is
                                    // hidden and the user stays on this screen.
                                    DialogUtils.hideLoading();
                                }
                            } else {
                                AppLog.log(logEnabled, "RICEVUTO BODY NULL E NON GESTITO");
                                DialogUtils.showConnectionError(getContext(), (dialog, which) -> {
                                    dialog.dismiss();
                                    getActivity().finish();
                                });
                            }
                        }

                        @Override
                        public void onRejected(Response<WalletResponse> response) {
                            DialogUtils.hideLoading();
                            WalletResponse body = response.body();

                            // "OTP-1" with a retry count shows the remaining attempts; for example
                            // otpRetry 2 gives the numero_tentativi text followed by " 2".
                            if ("OTP-1".equals(body.getHeaderResponse().getCommandResultReason()) && body.getBody().getOtpRetry() != null) {
                                DialogUtils.showConfirmDialog(getContext(),
                                        getString(R.string.attention),
                                        getActivity().getString(R.string.numero_tentativi) + " " + body.getBody().getOtpRetry(),
                                        getString(R.string.retry), getString(R.string.pickerview_cancel),
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                            }
                                        }, null);
                            } else {
                                // Every other rejection shows the header's commandResultDetails.
                                DialogUtils.showConfirmDialog(getContext(),
                                        getString(R.string.attention),
                                        body.getHeaderResponse().getCommandResultDetails(),
                                        getString(R.string.retry), getString(R.string.pickerview_cancel),
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                            }
                                        }, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<WalletResponse> call, Throwable t) {
                            DialogUtils.hideLoading();
                            DialogUtils.showConnectionError(getContext(), null);
                        }
                    });
                    break;
                case 1:
                case 86:

                    // Unlike associaContoWalletByPcr, loading is not shown again here. The indicator from
                    // submitOtp stays up until a branch below hides it.
                    ServiceRequests.associaCartaWallet(getContext(), request, new ScaResponseCallback<WalletResponse>() {
                        @Override
                        public void onSuccess(Response<WalletResponse> response) {
                            if (response.body() != null) {
                                WalletResponseBody body = response.body().getBody();

                                if (!TextUtils.isEmpty(body.getRegisterToken())) {
                                    SecureHolderClient.registerApp(getActivity(),
                                            response.body().getBody().getRegisterToken(),
                                            "",
                                            new ScaResultCallback() {
                                                @Override
                                                public void onResult(boolean result, String error) {
                                                    // Unlike the account path, each registerApp result
                                                    // hides the indicator at once, even before
                                                    // InsertPosteIdActivity opens.
                                                    DialogUtils.hideLoading();
                                                    if (result) {
                                                        SessionManager.getInstance(getActivity()).setSecureHolderEnabled(true);
                                                        Intent intent = new Intent(getActivity(), InsertPosteIdActivity.class);
                                                        intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
                                                        startActivityForResult(intent, 1003);
                                                    } else if (error.contentEquals("PIN-ERR-1")) {
                                                        // As in associaContoWalletByPcr, the extras and the register
                                                        // token travel together to CreatePosteIdFragmentSCA.
                                                        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
                                                        bundle.putString("EXTRA_REGISTER_TOKEN", response.body().getBody().getRegisterToken());

                                                        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_InsertOTPFragmentSCA_to_CreatePosteIdFragmentSCA, bundle);
                                                    } else {
                                                        // Unlike the account path, a failure shows the
                                                        // wallet response's header details instead of the
                                                        // SecureHolder error, and the activity stays open.
                                                        ScaUtils.gestioneErrori(getActivity(), error, new ScaUtils.SCAHelperErrorInterface() {
                                                            @Override
                                                            public void onFinish(boolean success, boolean foundForgivenError, boolean showStandardError) {
                                                                if (success) {
                                                                    if (foundForgivenError) {
                                                                        SessionManager.getInstance(getActivity()).setLoggedIn(false);
                                                                        SessionManager.getInstance(getActivity()).setSecureHolderEnabled(false);
                                                                        BancoPostaApplication.clearAllStack();
                                                                    }
                                                                } else {
                                                                    DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails());
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                } else if ((null == body.getAliasAlternativi() || body.getAliasAlternativi().size() <= 0)
                                        && TextUtils.isEmpty(body.getSmsOtpRetry())) {
                                    // No token, no alternative aliases and no smsOtpRetry: the
                                    // flow goes to ConfirmCreateWalletFragment with the arguments
                                    // unchanged, so poste_id and the onboarding_sca flags are not
                                    // set.
                                    DialogUtils.hideLoading();
                                    Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_InsertOTPFragmentSCA_to_ConfirmCreateWalletFragment, getArguments());
                                } else {
                                    // Aliases or a retry here only hide the indicator; the account
                                    // path shows a connection error for them instead.
                                    DialogUtils.hideLoading();
                                }
                            } else {
                                // A null body only hides the indicator; no dialog is shown.
                                DialogUtils.hideLoading();
                            }
                        }

                        @Override
                        public void onRejected(Response<WalletResponse> response) {
                            // Handles rejections exactly as the account path does.
                            DialogUtils.hideLoading();
                            WalletResponse body = response.body();

                            if ("OTP-1".equals(body.getHeaderResponse().getCommandResultReason()) && body.getBody().getOtpRetry() != null) {
                                DialogUtils.showConfirmDialog(getContext(),
                                        getString(R.string.attention),
                                        getActivity().getString(R.string.numero_tentativi) + " " + body.getBody().getOtpRetry(),
                                        getString(R.string.retry), getString(R.string.pickerview_cancel),
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                            }
                                        }, null);
                            } else {
                                DialogUtils.showConfirmDialog(getContext(),
                                        getString(R.string.attention),
                                        body.getHeaderResponse().getCommandResultDetails(),
                                        getString(R.string.retry), getString(R.string.pickerview_cancel),
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                            }
                                        }, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<WalletResponse> call, Throwable t) {
                            DialogUtils.hideLoading();
                            DialogUtils.showConnectionError(getContext(), null);
                        }
                    });
                    break;
                default:
                    // Hides the indicator that submitOtp showed, since no request will close it.
                    DialogUtils.hideLoading();
                    break;

            }
        }
    }

    /**
     * Rebuilds the toolbar on each resume. It registers the SMS receiver under the send
     * permission, so only broadcasters that hold that permission reach it.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();

        if (SmsRetrieverHelper.isStarted()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            FragmentActivity fa = getActivity();
            if (fa != null) {
                fa.registerReceiver(smsReceiver, filter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
            }
        }
    }

    /**
     * Unregistration is guarded by the same flag as registration. That flag must give the same
     * answer in onResume and onPause, because Android throws when asked to unregister a receiver
     * that is not registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (SmsRetrieverHelper.isStarted()) {
            FragmentActivity fa = getActivity();
            if (fa != null) {
                fa.unregisterReceiver(smsReceiver);
            }
        }
    }

    /**
     * The left "annulla" action finishes the whole host activity, not just this fragment.
     */
    void setupToolbar() {
        getToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        getToolbar().setToolbarVisible(true);
        getToolbar().setBackgroundColor(R.color.white);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insert_otp;
    }

    /**
     * Asks whether to request a new code; both button callbacks have empty bodies, so neither
     * choice sends anything from here.
     */
    @OnClick(R.id.otp_non_arrivato_insert)
    void btResendCoseClick() {

        MaterialDialog.SingleButtonCallback okCallback = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        };

        MaterialDialog.SingleButtonCallback cancelCallback = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        };

        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.avviso),
                getString(R.string.poste_id_otp_non_arrivato_bp),
                getString(R.string.richiedi),
                getString(R.string.annulla),
                okCallback, cancelCallback);
    }

    /**
     * Calls validate only; submitOtp is reached through the listener set in onActivityCreated.
     */
    @OnClick(R.id.bt_confirm_poste_id)
    void btSend() {
        validator.validate();
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }

    /**
     * Only request code 1003 is handled; super receives every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1003: result of InsertPosteIdActivity
        if (requestCode == 1003) {
            DialogUtils.hideLoading();
            Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
            // poste_id becomes "" when data is null or its extra is empty.
            bundle.putString("poste_id", data != null && !TextUtils.isEmpty(data.getStringExtra("poste_id")) ? data.getStringExtra("poste_id") : "");
            // The two flags are always opposite. RESULT_OK gives reboot false and success true;
            // RESULT_CANCELED or any other code gives reboot true and success false.
            bundle.putBoolean("onboarding_sca_reboot", resultCode != Activity.RESULT_OK);
            bundle.putBoolean("onboarding_sca_success", resultCode == Activity.RESULT_OK);

            // The fragment's own arguments, now holding the three new keys, go on to
            // ConfirmCreateWalletFragment.
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_InsertOTPFragmentSCA_to_ConfirmCreateWalletFragment, bundle);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
