/*
 * Runs the conto digital code flow in two steps. In step 1, the alias is sent to
 * initAssociaContoWalletByCodiceDigital; a successful reply stores the suggested alias and phone
 * number and moves the screen to step 2. In step 2, the entered code and OTP are sent with that
 * alias to associaContoWalletByCodiceDigital. If that reply carries a register token, registerApp
 * pairs the secure holder, and its outcome leads to InsertPosteIdActivity, to the PosteID creation
 * screen or to the shared SCA error handling. The step field decides what the help link and
 * confirm button do and how the two pin fields look, and each new OTP request clears the cached
 * response state first.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alimuzaffar.lib.pin.PinEntryEditText;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponseBody;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.view.PinEntryCustomView;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialDialogFragment;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Two-step screen. Step 1 takes a 4-digit code in the left field and requests an SMS OTP through
 * initAssociaContoWalletByCodiceDigital. Step 2 takes the OTP in the right field and submits both through associaContoWalletByCodiceDigital.
 */
public class AbilitaProdottoCodeFragmentSCA extends BaseFragment {

    private static final String TAG = "AbilitaProdottoCodeFragmentSCA";
    @BindView(R.id.pin_entry_left)
    PinEntryEditText mPinEntryLeft;
    @BindView(R.id.pin_entry_right)
    PinEntryEditText mPinEntryRight;
    @BindView(R.id.pin_entry)
    PinEntryCustomView pinEntryCustomView;
    @BindView(R.id.bt_conferma)
    CustomDrawMeButton mConfermaButton;
    @BindView(R.id.tv_step_1)
    CustomTextView mTvStepOne;
    @BindView(R.id.tv_step_2)
    CustomTextView mTvStepTwo;
    @BindView(R.id.tv_pin_title)
    CustomTextView mTvPinTitle;
    @BindView(R.id.tv_help)
    CustomTextView mTvHelp;
    /**
     * Starts at 1 and becomes 2 once the OTP request succeeds. In the click and help handlers, any
     * value other than 1 behaves like step 2.
     */
    private int step = 1;
    /**
     * Counts SMS re-requests made from the help dialog. onCreateView resets it to 0, and the third
     * request disables the help link.
     */
    private int attempts = 0;
    private String alias;
    /**
     * Set from the association reply. It is passed to registerApp and, when the result is
     * PIN-ERR-1, forwarded as EXTRA_REGISTER_TOKEN.
     */
    private String registerToken;
    /**
     * When true, onCodiceContoEntered navigates to PosteID creation instead of calling
     * confirmWallet; resetState puts it back to false.
     */
    private boolean posteIdRequired = false;
    private boolean sentFlag = false;
    /**
     * Static, so it is shared across instances. It is created in onCreateView and registered and
     * unregistered in onResume and onPause, all under the same SmsRetrieverHelper.isStarted check.
     */
    private static MessageReceiver smsReceiver;
    /**
     * Filled by a successful init reply and sent as the wallet alias by confirmWallet.
     */
    private String suggestedAlias;
    /**
     * onCodiceContoEntered stores this and the next field just before confirmWallet reads them.
     */
    private String smsOtp;
    private String codiceDigital;

    private String cachedCode;
    private String cachedPin;

    private String telephoneNumber;
    private NumeroCertificato certificate;

    /**
     * Clears what the previous attempt left behind, so a fresh OTP request starts with no
     * suggested alias, code, OTP, phone number or certificate. It leaves step, attempts, alias and
     * registerToken as they are.
     */
    private void resetState() {
        suggestedAlias = null;
        posteIdRequired = false;
        sentFlag = false;

        codiceDigital = null;
        smsOtp = null;
        cachedCode = null;
        cachedPin = null;
        telephoneNumber = null;
        certificate = null;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        AppLogger.logMessage(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // Reset each time the view is created, so coming back to the fragment restores all three
        // SMS re-requests.
        attempts = 0;

        // The receiver is created only under the same condition that onResume and onPause check
        // before using it.
        if (SmsRetrieverHelper.isStarted()) {
            smsReceiver = new MessageReceiver();
            SmsRetrieverHelper.startSmsListener(getActivity());
        }
        return rootView;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // updateUi depends only on step, so a newly created view shows step 1.
        updateUi();

        // Removes the pin-completed callback, so a full field is handled only by the OnTextChanged
        // method.
        mPinEntryLeft.setOnPinEnteredListener(null);

        // alias is the account number sent to initAssociaContoWalletByCodiceDigital. Without the extra it stays null.
        if (getArguments() != null && getArguments().containsKey("EXTRA_ALIAS")) {
            alias = getArguments().getString("EXTRA_ALIAS");
        }

        getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SmsRetrieverHelper.isStarted()) {
            IntentFilter filter = new IntentFilter();
            // This is the action that the Play services SMS Retriever broadcasts. The permission
            // passed below accepts the broadcast only from senders that hold it.
            filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            // Listen for the SMS Retriever broadcast while the fragment is visible
            if (getActivity() != null) {
                getActivity().registerReceiver(smsReceiver, filter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
            }
        }

        // Keeps the soft keyboard hidden when the window gets focus and stops the layout from
        // resizing or panning when the keyboard appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same guard as onResume, so it only unregisters a receiver that was registered.
        if (SmsRetrieverHelper.isStarted()) {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(smsReceiver);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean handleArguments(Bundle args) {

        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.avviso), getString(R.string.vuoi_lasciare_onboarding),
                getString(R.string.ok), getString(R.string.annulla), this::onLeaveConfirmed, AbilitaProdottoCodeFragmentSCA::onLeaveCancelled);
        return true;
    }

    private void onLeaveConfirmed(MaterialDialog dialog, DialogAction which) {
        getActivity().finish();
    }

    private static void onLeaveCancelled(MaterialDialog dialog, DialogAction which) {
        //do nothing
    }

    @OnClick(R.id.tv_help)
    void onBtHelpClickListener() {
        // Step 1 shows the single-page tutorial; any other step offers to send a new SMS.
        if (step == 1) {
            showTutorial();
        } else if (step == 2) {
            showHelpDialog();
        } else {
            showHelpDialog();
        }
    }

    @OnClick(R.id.bt_conferma)
    void clickContinua() {
        // Step 1 sends only the alias, even though the left field is already filled. The left
        // field's code is read later, in step 2, together with the OTP typed in the right field.
        if (step == 1) {
            sendOtpContoDigital();
        } else if (step == 2) {
            onCodiceContoEntered(mPinEntryLeft.getText().toString(), mPinEntryRight.getText().toString());
        } else {
            onCodiceContoEntered(mPinEntryLeft.getText().toString(), mPinEntryRight.getText().toString());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_abilita_prodotto_code;
    }

    /**
     * Called with 2 when the OTP request succeeds. It redraws the fields and hides the confirm
     * button.
     */
    public void setStep(int step) {
        this.step = step;
        updateUi();
    }

    /**
     * Both fields share this handler, and s is the text of whichever one changed. Exactly 4
     * characters shows the confirm button and anything else hides it: typing a third digit hides
     * it, and the fourth shows it. The keyboard is hidden through the left field even when the
     * right one changed.
     */
    @OnTextChanged({R.id.pin_entry_left, R.id.pin_entry_right})
    void onPinLeftTextChangedListener(CharSequence s) {
        if (s.length() == 4) {
            updateConfermaButton(true);
            AppUtils.hideKeyboard(getContext(), mPinEntryLeft);
        } else {
            updateConfermaButton(false);
        }
    }

    private void updateUi() {
        AppLogger.logMessage(TAG, "initUI");
        // Step 1 clears both fields, locks the right one and hides it with the divider.
        if (step == 1) {

            mTvStepOne.setActivated(true);
            mTvStepTwo.setActivated(false);

            mTvPinTitle.setText(getString(R.string.abilitaconto_abilitacode_step1_title));
            mTvHelp.setText(getString(R.string.abilitaconto_abilitacode_step1_help));

            mPinEntryRight.setFocusable(false);
            mPinEntryRight.setFocusableInTouchMode(false);
            mPinEntryRight.setText("");

            mPinEntryLeft.setText("");

            mPinEntryLeft.setFocusable(true);
            mPinEntryLeft.setFocusableInTouchMode(true);
            mPinEntryLeft.requestFocus();

            mPinEntryRight.setVisibility(View.INVISIBLE);
            pinEntryCustomView.setDividerVisibility(View.INVISIBLE);
        } else if (step == 2) {

            mTvStepOne.setActivated(false);
            mTvStepTwo.setActivated(true);

            mTvPinTitle.setText(getString(R.string.abilitaconto_abilitacode_step2_title));
            mTvHelp.setText(getString(R.string.abilitaconto_abilitacode_step2_help));
            mPinEntryRight.setVisibility(View.VISIBLE);
            pinEntryCustomView.setDividerVisibility(View.VISIBLE);

            mPinEntryLeft.setFocusable(false);
            mPinEntryLeft.setFocusableInTouchMode(false);

            mPinEntryRight.setFocusable(true);
            mPinEntryRight.setFocusableInTouchMode(true);
            mPinEntryRight.requestFocus();
        }
        // Every redraw starts with the button hidden. It comes back only when a field reaches 4
        // characters.
        updateConfermaButton(false);
    }

    /**
     * Used by the retry action after a rejected confirmation. It goes back to step 1, which clears
     * both fields, but it does not call resetState, so the old suggested alias stays until the
     * next OTP request.
     */
    public void restartFlow() {
        AppLogger.logMessage(TAG, "initUI");
        step = 1;
        updateUi();
    }

    /**
     * value only controls visibility. The label shows the step-1 text only in step 1 while the
     * right field is empty; in every other case it shows the confirm text.
     */
    private void updateConfermaButton(boolean value) {
        mConfermaButton.setVisibility(value ? View.VISIBLE : View.GONE);
        if (step == 1 && mPinEntryRight.getText().toString().length() == 0) {
            mConfermaButton.setText(getString(R.string.abilitaconto_abilitacode_step1_btn));
        } else if (step == 2
                && mPinEntryLeft.getText().toString().length() == 4) {
            mConfermaButton.setText(getString(R.string.conferma));
        } else {
            mConfermaButton.setText(getString(R.string.conferma));
        }
    }

    private void showTutorial() {
        TutorialView tutorialView = new TutorialView.Builder(getContext())
                .withTitle(getString(R.string.abilita_prodotto_tutorial_conto_digital_pcr_title))
                .withHeader(getString(R.string.abilita_prodotto_tutorial_conto_digital_pcr_header),
                        "fonts/Latinotype-Texta-Book.otf",
                        21,
                        ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                .withDescription(getString(R.string.abilita_prodotto_tutorial_conto_digital_pcr_desc),
                        "fonts/Latinotype-Texta-Book.otf",
                        14,
                        ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                .withShowImage(true)
                .withBackgroundImage(R.drawable.ic_codice_conto)
                .withImagePadding(true, 20).withCheckCallback(null).build();

        // The tutorial dialog gets a one-element list, so it shows a single page.
        FragmentManager fm = getFragmentManager();
        TutorialDialogFragment tutorialFragment = new TutorialDialogFragment();
        ArrayList<TutorialView> mDialog = new ArrayList<>();
        mDialog.add(tutorialView);
        tutorialFragment.setTutorials(mDialog);
        tutorialFragment.show(fm, null);
    }

    private void showHelpDialog() {
        MaterialDialog.SingleButtonCallback positiveCallback = this::onRequestSms;
        MaterialDialog.SingleButtonCallback negativeCallback = (dialog, which) -> {
            // do nothing
        };

        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.abilitaconto_abilitacode_alertsms_title),
                getString(R.string.abilitaconto_abilitacode_alertsms_desc), getString(R.string.richiedi),
                getString(R.string.annulla), positiveCallback, negativeCallback);
    }

    /**
     * Each confirmed request counts as one attempt. The third one disables and dims the help link,
     * so at most three re-requests are possible per view creation.
     */
    private void onRequestSms(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        attempts++;
        // This goes through sendOtpContoDigital, so resetState clears the suggested alias and the
        // last OTP before the new request. The step stays 2 until the reply arrives.
        resendOtp();
        if (attempts == 3) {
            mTvHelp.setEnabled(false);
            mTvHelp.setAlpha(0.5f);
        }
    }

    private void resendOtp() {
        sendOtpContoDigital();
    }

    /**
     * Step 1 entry point: clears the cached state, then asks the server to send the OTP.
     */
    public void sendOtpContoDigital() {
        AppLogger.logDebug(TAG, "sendOTPContoDigital");
        resetState();
        requestWallet();
    }

    /**
     * Sends only the alias as the account number. The loading indicator shown here is hidden in
     * each of the three callbacks.
     */
    private void requestWallet() {
        WalletRequest walletRequest = new WalletRequest();
        WalletRequestBody walletbody = new WalletRequestBody();
        walletbody.setNumeroConto(alias);
        walletRequest.setBody(walletbody);
        DialogUtils.showLoading(getActivity());
        ServiceRequests.initAssociaContoWalletByCodiceDigital(getContext(), walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onFailure(Call call, Throwable error) {
                DialogUtils.hideLoading();
                // On a transport failure the screen stays on its current step and only shows the
                // connection error.
                DialogUtils.showConnectionError(getActivity(), null);
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {
                WalletResponse dataResponse = response.body();
                DialogUtils.hideLoading();

                // The JE-8 reason gets a dialog whose positive button opens a list of the two
                // contact numbers. Any other reason shows the server's details text as a plain
                // message.
                if ("JE-8".equals(response.body().getHeaderResponse().getCommandResultReason())) {
                    DialogUtils.showConfirmDialog(getActivity(), getString(R.string.attention), response.body()
                                    .getHeaderResponse().getCommandResultDetails(), getString(R.string.contattaci), getString(R.string.close),
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // The order here must match onSelection: position 0
                                            // dials the Italian number and any other position
                                            // dials the foreign one.
                                            List<String> arrayList = new ArrayList();
                                            arrayList.add(getString(R.string.numero_chiama_bancoposta) + " (Italia)");
                                            arrayList.add(getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");

                                            new MaterialDialog.Builder(getActivity()).items(arrayList).itemsCallback(new MaterialDialog.ListCallback() {
                                                        @Override
                                                        public void onSelection(MaterialDialog dialog, View itemView, int position,
                                                                      CharSequence text) {
                                                            String numeroTel;
                                                            if (position == 0) {
                                                                numeroTel = getString(R.string.numero_chiama_bancoposta);
                                                            } else {
                                                                numeroTel = getString(R.string.numero_chiama_bancoposta_estero);
                                                            }

                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                                // ACTION_DIAL only opens the dialer with the number
                                                                // filled in. It does not place the call, so no call
                                                                // permission is needed.
                                                                startActivity(new Intent(Intent.ACTION_DIAL)
                                                                        .setData(Uri.parse("tel:" + numeroTel)));
                                                            } else {
                                                                startActivity(new Intent(Intent.ACTION_DIAL)
                                                                        .setData(Uri.parse("tel:" + numeroTel)));
                                                            }

                                                            dialog.dismiss();
                                                        }
                                                    }).negativeText(R.string.annulla).show();
                                        }
                                    },
                                    null);
                } else {
                    DialogUtils.showMessage(getActivity(), getString(R.string.attention), dataResponse.getHeaderResponse()
                            .getCommandResultDetails(), "");
                }
            }

            @Override
            public void onSuccess(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                WalletResponse dataResponse = response.body();
                // Kept for confirmWallet, which sends it as the wallet alias.
                suggestedAlias = dataResponse.getBody().getSuggestedAlias();
                telephoneNumber = dataResponse.getBody().getTelephoneNumber();
                setStep(2);
            }
        });
    }

    /**
     * Stores the code from the left field and the OTP from the right field, then either navigates
     * to PosteID creation or confirms the wallet.
     */
    public void onCodiceContoEntered(String codicePisima, String otp) {
        AppLogger.logDebug(TAG, "onCodiceContoEntered");
        smsOtp = otp;
        codiceDigital = codicePisima;

        if (posteIdRequired) {
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.action_AbilitaProdottoCodeFragment_to_CreatePosteIdFragmentSCA);
        } else {
            confirmWallet();
        }
    }

    /**
     * Uses suggestedAlias from a successful initAssociaContoWalletByCodiceDigital. After resetState and before that
     * response, it is null.
     */
    private void confirmWallet() {

        // The request carries the suggested alias, the OTP and the code together in one body.
        WalletRequest walletRequest = new WalletRequest();
        WalletRequestBody walletbody = new WalletRequestBody();
        walletbody.setAliasWallet(suggestedAlias);
        walletbody.setSmsOTP(smsOtp);
        walletbody.setCodiceDigital(codiceDigital);
        walletRequest.setBody(walletbody);

        DialogUtils.showLoading(getActivity());
        ServiceRequests.associaContoWalletByCodiceDigital(getActivity(), walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onFailure(Call call, Throwable error) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                WalletResponse dataResponse = response.body();
                // Shows the server's details text with a retry button. Retry restarts from step 1
                // and clears both fields.
                DialogUtils.showActionDialog(getActivity(), getString(R.string.attention),
                        dataResponse.getHeaderResponse().getCommandResultDetails(),
                        getString(R.string.riprova), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                restartFlow();
                            }
                        });
            }

            @Override
            public void onSuccess(Response<WalletResponse> response) {
                // The indicator is shown again only on the register-token path, where it is hidden
                // when registerApp reports back.
                DialogUtils.hideLoading();
                if (response != null && response.body() != null) {
                    WalletResponseBody dataResponse = response.body().getBody();

                    // The branches are checked in order: a register token wins, and otherwise
                    // alternative aliases or an SMS retry lead to no action. A null reply or body
                    // does nothing beyond hiding the loading indicator.
                    if (!TextUtils.isEmpty(dataResponse.getRegisterToken())) {
                        registerToken = dataResponse.getRegisterToken();
                        DialogUtils.showLoading(getActivity());

                        SecureHolderClient.registerApp(getActivity(), registerToken, "", new ScaResultCallback() {
                            @Override
                            public void onResult(boolean success, String result) {

                                DialogUtils.hideLoading();
                                if (success) {
                                    // paired, as the card reader's route marks it: the signing screens sign with the secure holder
                                    SessionManager.getInstance(getActivity()).setSecureHolderEnabled(true);
                                    Intent intent = new Intent(getActivity(), InsertPosteIdActivity.class);
                                    // The request code 432 is the one onActivityResult checks to
                                    // handle the return from InsertPosteIdActivity.
                                    startActivityForResult(intent, 432);
                                } else {
                                    // On PIN-ERR-1, the flow goes to PosteID creation with the
                                    // register token. When the fragment has an arguments bundle,
                                    // that same bundle is reused and changed, so extras such as
                                    // EXTRA_ALIAS travel with it.
                                    if (result.contentEquals("PIN-ERR-1")) {
                                        Bundle bundle;
                                        if (getArguments() != null) {
                                            bundle = getArguments();
                                        } else {
                                            bundle = new Bundle();
                                        }
                                        bundle.putString("EXTRA_REGISTER_TOKEN", registerToken);
                                        Navigation.findNavController(getActivity(), R.id.nav_host_fragment)
                                                .navigate(R.id.action_AbilitaProdottoCodeFragment_to_CreatePosteIdFragmentSCA, bundle);
                                    }else {
                                        // Other results go to ScaUtils.gestioneErrori. If it
                                        // handles the error and asks to clear the session, the
                                        // user is logged out, SCA is turned off and the activity
                                        // stack is cleared. If it does not handle the error, the
                                        // details text of the outer association reply is shown.
                                        ScaUtils.gestioneErrori(getActivity(), result, new ScaUtils.SCAHelperErrorInterface() {
                                            @Override
                                            public void onFinish(boolean handlerError, boolean clearSession, boolean callback) {
                                                if (handlerError) {
                                                    if (clearSession) {
                                                        SessionManager.getInstance(getActivity()).setLoggedIn(false);
                                                        SessionManager.getInstance(getActivity()).setScaEnabled(false);
                                                        BancoPostaApplication.clearAllStack();
                                                    }
                                                } else {
                                                    DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso),
                                                            response.body().getHeaderResponse().getCommandResultDetails());
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });

                    } else if (dataResponse.getAliasAlternativi() != null && dataResponse.getAliasAlternativi().size() > 0) {
                        // alternative aliases are not handled here
                    } else if (!TextUtils.isEmpty(dataResponse.getSmsOtpRetry())) {
                        // an OTP retry is not handled here
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from InsertPosteIdActivity. poste_id is null when no data came back,
        // and any result other than RESULT_OK sets the reboot flag: RESULT_CANCELED gives reboot
        // true and success false. The flow navigates to the confirmation screen in every case.
        if (requestCode == 432) {
            DialogUtils.hideLoading();
            Bundle bundle;
            if (getArguments() != null) {
                bundle = getArguments();
            } else {
                bundle = new Bundle();
            }
            bundle.putString("poste_id", data != null ? data.getStringExtra("poste_id") : null);
            bundle.putBoolean("onboarding_sca_reboot", resultCode != Activity.RESULT_OK);
            bundle.putBoolean("onboarding_sca_success", resultCode == Activity.RESULT_OK);

            Navigation.findNavController(getActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.action_AbilitaProdottoCodeFragment_to_ConfirmCreateWalletFragment, bundle);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
