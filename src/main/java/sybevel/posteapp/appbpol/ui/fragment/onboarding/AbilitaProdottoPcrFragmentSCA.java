/*
 * Runs the two-step PCR check that enables a payment product inside an onboarding navigation
 * graph. When the view is created it asks the server for a PCR challenge for the instrument named
 * by the EXTRA_ALIAS argument and shows it. The user then presses the button to reach step two and
 * types the code into two four-character pin fields. Confirming either submits the code at once or
 * first fetches certificate numbers, depending on the flags from the first response. The fields
 * walletBody, pcrEntered, posteId and currentStep carry state between these asynchronous
 * callbacks. After a successful submit, either pairing through SecureHolderClient and the
 * InsertPosteIdActivity result (request 1003) or a direct navigation leads to the wallet
 * confirmation screen.
 */
package sybevel.posteapp.appbpol.ui.fragment.onboarding;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alimuzaffar.lib.pin.PinEntryEditText;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponseBody;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaProdottoPcrFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.CreatePosteIdFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Relies on BaseFragment for rootView, getToolbar() and inflation of the layout returned by
 * getLayoutResId().
 */
public class AbilitaProdottoPcrFragmentSCA extends BaseFragment {

    private static final String TAG = AbilitaProdottoPcrFragment.class.getSimpleName();

    /**
     * The left pin field followed by the right one, stored by confirmPcr. It is sent by
     * submitPcrChallenge and copied into navigation arguments by buildArguments only when it is
     * not null.
     */
    private String pcrEntered;
    /**
     * Key from the EXTRA_ALIAS argument, used with findInstrument to fill the request bodies in
     * requestWallet and requestCertificates.
     */
    private String alias;
    /**
     * Body of the successful challenge response, null until requestWallet succeeds. Confirming in
     * step two reads its flags, so the challenge must have arrived before the second button press.
     */
    private WalletResponseBody walletBody;
    /**
     * Filled only by a RESULT_OK for request 432 and sent as "poste_id" when a submit leads
     * straight to the confirmation screen; otherwise it stays null.
     */
    private String posteId;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_abilita_prodotto_pcr;
    }

    private final int stepOne = 1;
    private final int stepTwo = 2;
    /**
     * Only showStepTwo changes this, and only from stepOne to stepTwo; clickContinua uses it to
     * decide what the single button does.
     */
    private int currentStep = stepOne;

    /**
     * Shows the server challenge after formatPcr has split it.
     */
    @BindView(R.id.tv_pcr_codice) TextView codiceOperazione;
    @BindView(R.id.tv_step_1) CustomTextView mTvStepOne;
    @BindView(R.id.tv_step_2) CustomTextView mTvStepTwo;
    @BindView(R.id.container_step1) View mContainerStep1;
    @BindView(R.id.container_step2) View mContainerStep2;
    @BindView(R.id.tv_digita_pcr) TextView TvDigitaPcr;
    /**
     * Left and right halves of the code the user types; clickContinua joins them in that order.
     */
    @BindView(R.id.pin_entry_left) PinEntryEditText mPinEntryLeft;
    @BindView(R.id.pin_entry_right) PinEntryEditText mPinEntryRight;
    @BindView(R.id.bt_conferma) CustomDrawMeButton mConfermaButton;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated views against the rootView prepared by the super call; the fields
        // above are unusable before this.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Always returns false; the arguments are read directly in onViewCreated instead.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Highlights the first step indicator. showStepTwo swaps the two flags later.
        mTvStepOne.setActivated(true);
        mTvStepTwo.setActivated(false);


        // Builds the instruction label from four string parts using the blue_poste and TextGrey1
        // colours.
        SpannableStringBuilder sb = AppUtils.buildColoredLabel(getActivity(),
                getString(R.string.abilita_prodotto_pcr_1),
                getString(R.string.abilita_prodotto_pcr_2),
                getString(R.string.abilita_prodotto_pcr_3),
                getString(R.string.abilita_prodotto_pcr_4), R.color.blue_poste, R.color.TextGrey1);
        TvDigitaPcr.setText(sb);

        // Must be read before requestWallet, which uses it to find the instrument; getArguments()
        // is expected to be non-null here.
        alias = getArguments().getString("EXTRA_ALIAS");

        // Runs each time the view is created, so a new view asks for a new challenge.
        requestWallet();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the keyboard hidden and the layout unresized when the screen opens; showStepTwo
        // opens the keyboard itself.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );

        getToolbar().setTitleText(getString(R.string.abilita_prodotto_in_app));
        getToolbar().hideLeftActions();
        // Until step two starts, Annulla closes the activity with no prompt. setExitConfirmation
        // puts a confirmation dialog behind this action.
        getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }


    /**
     * Asks the server to start the PCR association and shows a loading dialog until one of the
     * three callbacks hides it. Failures and rejections offer a retry that calls this method
     * again, or a cancel that finishes the activity.
     */
    private void requestWallet() {
        DialogUtils.showLoading(getActivity());

        WalletRequest walletRequest = new WalletRequest();
        WalletRequestBody body = new WalletRequestBody();
        // The Postamat alias is sent only when the instrument has Postamat active; otherwise an
        // empty string is sent.
        body.setAliasPostamat(BancoPostaApplication.getInstance().findInstrument(alias).isPostamatAttivo() ? BancoPostaApplication.getInstance().findInstrument(alias).getAliasPostamat() : "");
        body.setNumeroConto(BancoPostaApplication.getInstance().findInstrument(alias).getNumeroContoOrAlias());
        // Tells the service that the account is secured with PCR, which is the mode the later
        // submit uses.
        body.setStrumentoSecurizzazione("PCR");
        walletRequest.setBody(body);
        ServiceRequests.initAssociaContoWalletByPcr(getContext(), walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConfirmDialog(getContext(),
                        getString(R.string.annulla),
                        getString(R.string.message_connection_problem),
                        getString(R.string.riprova),
                        getString(R.string.annulla),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                requestWallet();
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                getActivity().finish();
                            }
                        });
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                // Reason "PID-1" does not offer a retry. It opens PosteIdResultActivity with the
                // blocked-PosteID title and the PUK unlock message, then closes this activity.
                if (response.body().getHeaderResponse().getCommandResultReason().equals("PID-1")) {
                    Intent intentPosteId = new Intent(getActivity(), PosteIdResultActivity.class);
                    intentPosteId.putExtra("EXTRA_SUCCESS", 1);
                    intentPosteId.putExtra("EXTRA_SAVE_OPERATION", false);
                    intentPosteId.putExtra("KEY_DISCRIMINANTI", 8);
                    intentPosteId.putExtra("title", getString(R.string.poste_id_bloccato));
                    intentPosteId.putExtra("EXTRA_MESSAGE", getString(R.string.security_sblocca_puk));
                    startActivity(intentPosteId);
                    getActivity().finish();

                } else {

                    // Any other rejection shows the server's result details, with retry and cancel
                    // buttons as in onFailure.
                    DialogUtils.showConfirmDialog(getContext(),
                            getString(R.string.annulla),
                            response.body().getHeaderResponse().getCommandResultDetails(),
                            getString(R.string.riprova),
                            getString(R.string.annulla),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    requestWallet();
                                }
                            }, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    getActivity().finish();
                                }
                            });

                }
            }

            @Override
            public void onSuccess(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                // The challenge is formatted for display, and the whole body is kept for later use
                // by confirmPcr, buildArguments and submitPcrChallenge.
                codiceOperazione.setText(formatPcr(response.body().getBody().getPcrChallenge()));
                walletBody = response.body().getBody();
            }
        });
    }

    /**
     * Needs at least four characters, or substring throws. For example, "12345678" becomes "1234 -
     * 5678".
     */
    private String formatPcr(String pcr) {
        // aggiunge un separatore dopo le prime 4 cifre
        return pcr.substring(0, 4) + " - " + pcr.substring(4);
    }

    /**
     * First press (currentStep is stepOne) only moves to step two. A later press sends the code
     * built from both pin fields.
     */
    @OnClick(R.id.bt_conferma) void clickContinua(View view) {
        if (currentStep == stepOne)
            showStepTwo();
        else if (currentStep == stepTwo) {
            // For example, a left field of "1234" and a right field of "5678" give pcr "12345678".
            // The flags come from the challenge response stored in walletBody.
            confirmPcr(mPinEntryLeft.getText().toString() + mPinEntryRight.getText().toString(), walletBody.isCreatePosteID(), walletBody.isMobileNumberRequired(), walletBody.getSuggestedAlias());
        }
    }

    /**
     * Stores the code, then picks the path from mobileNumberRequired alone: false submits the
     * signed challenge directly, and true first fetches the certificate numbers linked to the PCR.
     */
    public void confirmPcr(String pcr, boolean isCreatePosteID, boolean mobileNumberRequired, String suggestedAlias) {

        pcrEntered = pcr;

        if (!mobileNumberRequired) {
            submitPcrChallenge();
        } else {
            requestCertificates(pcr);
        }
    }

    @NonNull
    private Bundle buildArguments() {
        Bundle args;
        if (getArguments() != null) args = getArguments();
        else args = new Bundle();

        if (walletBody != null) args.putString("ALIAS_WALLET_SUGGESTED", walletBody.getSuggestedAlias());
        if (pcrEntered != null) args.putString("EXTRA_PCR_ENTERED", pcrEntered);
        return args;
    }

    /**
     * Sends the entered PCR as the signed challenge together with an empty SMS OTP, which
     * completes the association.
     */
    private void submitPcrChallenge() {
        DialogUtils.showLoading(getActivity());
        WalletRequest walletRequest = new WalletRequest();
        WalletRequestBody body = new WalletRequestBody();
        body.setSmsOTP("");
        body.setPcrSignedChallenge(pcrEntered);
        // Keeps the alias of a wallet that is already associated. Only when there is none does it
        // fall back to the alias suggested in the challenge response.
        if (WalletActivation.isAssociated() && WalletActivation.getWallet().getAliasWallet() != null) {
            body.setAliasWallet(WalletActivation.getWallet().getAliasWallet());
        } else {
            body.setAliasWallet(walletBody.getSuggestedAlias());
        }
        walletRequest.setBody(body);
        ServiceRequests.associaContoWalletByPcr(getContext(), walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {

                DialogUtils.hideLoading();
                final WalletResponse walletResponse = response.body();
                // An "OTP-1" rejection that carries a retry count shows the remaining attempts.
                // Its button pops the back stack only when the fragment in R.id.container is a
                // CreatePosteIdFragment.
                if (walletResponse.getHeaderResponse().getCommandResultReason().equals("OTP-1") &&
                        walletResponse.getBody().getSmsOtpRetry() != null) {
                    DialogUtils.showActionDialog(getActivity(),
                            getString(R.string.avviso),
                            getActivity().getString(R.string.numero_tentativi) + " " + walletResponse.getBody().getSmsOtpRetry(),
                            getString(R.string.riprova),
                            (dialog, which) -> {
                                if (getFragmentManager().findFragmentById(R.id.container) instanceof CreatePosteIdFragment) {
                                    FragmentNavigator.popBackStackSafely(getActivity());
                                }
                            });
                } else {
                    // Any other rejection shows the server details, and its button closes the
                    // activity.
                    DialogUtils.showActionDialog(getActivity(),
                            getString(R.string.attention),
                            walletResponse.getHeaderResponse().getCommandResultDetails(),
                            getString(R.string.riprova),
                            (dialog, which) -> {
                                getActivity().finish();
                            });
                }

                // Both trackers record a wrong-PCR screen view for every rejection, whichever
                // dialog was shown.
                AdobeTracker.getInstance().track(AppPages.productEnablePcrWrong);
                AnalyticsTracker.track("abilita_prodotto/codice_PCR_errato.app",
                        "Abilita prodotto in app-codice PCR errato",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Onboarding prodotti")
                );
            }

            @Override
            public void onSuccess(Response<WalletResponse> response) {
                // The loading dialog stays up through pairing when a register token is present.
                // Each other branch hides it, and onActivityResult hides it after pairing.
                DialogUtils.showLoading(getActivity());
                if (response != null && response.body() != null) {
                    WalletResponseBody walletResponseBody = response.body().getBody();

                    // Checked in order: a register token starts app pairing. Alternative aliases
                    // or a non-empty OTP retry value keep the user on this screen. Anything else
                    // goes to the confirmation screen.
                    if (!TextUtils.isEmpty(walletResponseBody.getRegisterToken())) {
                        registerApp(walletResponseBody);
                    } else if ((walletResponseBody.getAliasAlternativi() != null && walletResponseBody.getAliasAlternativi().size() > 0) || !TextUtils.isEmpty(walletResponseBody.getSmsOtpRetry())) {
                        //alias alternativi o tentativi OTP presenti: nessuna navigazione
                        DialogUtils.hideLoading();
                    } else {
                        DialogUtils.hideLoading();
                        Bundle args;
                        if (getArguments() != null) args = getArguments();
                        else args = new Bundle();
                        // posteId is still null here unless request 432 returned RESULT_OK first;
                        // the flags mark an outcome that is not a success and needs a reboot.
                        args.putString("poste_id", posteId);
                        args.putBoolean("onboarding_sca_reboot", true);
                        args.putBoolean("onboarding_sca_success", false);
                        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_AbilitaProdottoPcrFragment_to_ConfirmCreateWalletFragment, args);

                    }
                }
            }
        });
    }

    /**
     * Pairs the app with the secure holder using the register token from the submit response. Its
     * callback branches on the result, the reason "PIN-ERR-1" and whatever ScaUtils.gestioneErrori
     * reports.
     */
    private void registerApp(final WalletResponseBody walletResponseBody) {
        SecureHolderClient.registerApp(getActivity(), walletResponseBody.getRegisterToken(), "", new ScaResultCallback() {
            @Override
            public void onResult(boolean esito, String reason) {
                if (esito) {
                    //pairing effettuato
                    SessionManager.getInstance(getActivity()).setSecureHolderEnabled(true);
                    Intent intent = new Intent(getActivity(), InsertPosteIdActivity.class);
                    intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
                    startActivityForResult(intent, 1003);
                } else {
                    // "PIN-ERR-1" hands the same register token to CreatePosteIdFragmentSCA
                    // through the reused arguments.
                    if (reason.contentEquals("PIN-ERR-1")) {
                        DialogUtils.hideLoading();
                        Bundle args;
                        if (getArguments() != null) args = getArguments();
                        else args = new Bundle();
                        args.putString("EXTRA_REGISTER_TOKEN", walletResponseBody.getRegisterToken());
                        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_AbilitaProdottoPcrFragment_to_CreatePosteIdFragmentSCA, args);
                    } else {
                        DialogUtils.hideLoading();
                        // Other reasons go to the shared SCA error handler. When it succeeds and
                        // asks for a reboot, the session is logged out, the secure holder flag is
                        // cleared and the whole stack is cleared. When it succeeds without a
                        // reboot, nothing more happens here.
                        ScaUtils.gestioneErrori(getActivity(), reason, new ScaUtils.SCAHelperErrorInterface() {
                            @Override
                            public void onFinish(boolean esito, boolean reboot, boolean posteId) {
                                if (esito) {
                                    if (reboot){
                                        SessionManager.getInstance(getActivity()).setLoggedIn(false);
                                        SessionManager.getInstance(getActivity()).setSecureHolderEnabled(false);
                                        BancoPostaApplication.clearAllStack();
                                    }
                                } else {
                                    // When the handler fails, the raw reason is shown. OK cancels
                                    // and closes the hosting activity.
                                    DialogUtils.showActionDialog(getActivity(),
                                            getString(R.string.avviso),
                                            reason,
                                            getString(R.string.ok),
                                            (dialog, which) -> {
                                                dialog.dismiss();
                                                // getActivity() is null once the fragment is
                                                // detached, and the dialog can be closed after that.
                                                if(getActivity() != null) {
                                                    getActivity().setResult(Activity.RESULT_CANCELED);
                                                    getActivity().finish();
                                                }
                                            });
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Calls fetchNumeriCertificatiByPcr with the signed PCR and reads back the
     * certificate numbers to choose the next screen.
     */
    private void requestCertificates(String pcr) {
        // Unlike requestWallet, the Postamat alias is sent whether or not Postamat is active.
        DialogUtils.showLoading(getActivity());
        WalletRequest walletRequest = new WalletRequest();
        WalletRequestBody body = new WalletRequestBody();
        body.setPcrSignedChallenge(pcr);
        body.setAliasPostamat(BancoPostaApplication.getInstance().findInstrument(alias).getAliasPostamat());
        walletRequest.setBody(body);
        ServiceRequests.fetchNumeriCertificatiByPcr(getContext(), walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {

                // A rejection always ends the flow. The retry button closes the activity instead
                // of repeating the call.
                WalletResponse resp = response.body();
                DialogUtils.hideLoading();
                DialogUtils.showActionDialog(getActivity(),
                        getString(R.string.attention),
                        resp.getHeaderResponse().getCommandResultDetails(),
                        getString(R.string.riprova),
                        (dialog, which) -> {
                            getActivity().finish();
                        });

            }

            @Override
            public void onSuccess(Response<WalletResponse> response) {
                DialogUtils.hideLoading();

                // The PCR is added to the reused arguments before the branch so that each
                // destination receives it.
                Bundle args;
                if (getArguments() != null) args = getArguments();
                else args = new Bundle();
                args.putString("EXTRA_PCR_ENTERED", pcr);
                // A null or empty list goes to manual phone entry. Exactly one certificate on a
                // digital account is chosen automatically. For example, two certificates, or one
                // on a non-digital account, send the whole response body to the list screen.
                if(response.body().getBody().getNumeriCertificati() == null || response.body().getBody().getNumeriCertificati().size() == 0){
                    Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_AbilitaProdottoPcrFragment_to_AbilitaProdottoInsertPhoneNumberFragmentSCA, args);
                } else if(response.body().getBody().getNumeriCertificati().size() == 1 && BancoPostaApplication.getInstance().findInstrument(alias).isContoDigital()) {
                    selectCertificate(response.body().getBody().getNumeriCertificati().get(0));
                } else {
                    args.putSerializable("EXTRA_NUMERI_CERTIFICATI", response.body().getBody());
                    Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_AbilitaProdottoPcrFragment_to_ListaNumeriCertificatiSCA, args);
                }
                }
        });
    }

    /**
     * A null item falls back to manual phone entry with buildArguments; a real item is resolved
     * through openCertificate.
     */
    public void selectCertificate(NumeroCertificato item) {
        if(item != null) {
            openCertificate(item);
        } else {
            Bundle args = buildArguments();
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_AbilitaProdottoPcrFragment_to_AbilitaProdottoInsertPhoneNumberFragmentSCA, args);
        }
    }

    /**
     * Looks up wallet data for the chosen certificate and, when the OTP callback fires, moves to
     * InsertOTPFragmentSCA with the current PCR and suggested alias.
     */
    private void openCertificate(NumeroCertificato item) {
        WalletLookup.getInstance().requestWalletInfo(getActivity(), item, new WalletLookup.OtpCallback() {
            @Override
            public void onOtpReceived(String pcrChallenge, String otpValue) {
                Bundle args = buildArguments();
                if (pcrEntered != null)
                    args.putString("EXTRA_PCR_ENTERED", pcrEntered);

                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_AbilitaProdottoPcrFragment_to_InsertOTPFragmentSCA, args);
            }
        });
    }

    /**
     * Moves the state to step two before the animation starts, so another button press during the
     * 400 ms cross-fade already confirms instead of switching again.
     */
    private void showStepTwo() {
        currentStep = stepTwo;
        mTvStepTwo.setActivated(true);
        mTvStepOne.setActivated(false);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(mContainerStep1, "alpha", 1, 0);
        ObjectAnimator inAnim = ObjectAnimator.ofFloat(mContainerStep2, "alpha", 0, 1);
        set.playTogether(outAnim, inAnim);
        set.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                // Step two must be visible before its alpha rises from 0, or the fade-in would not
                // show. The exit action becomes a confirmation dialog at the same moment.
                mContainerStep2.setVisibility(View.VISIBLE);
                setExitConfirmation();
            }

            @Override public void onAnimationEnd(Animator animation) {
                // Step one is removed only after it has faded out completely.
                mContainerStep1.setVisibility(View.GONE);

                // The confirm button stays hidden until the right half has four characters. If the
                // left half is already full, focus moves straight to the right field.
                if(mPinEntryRight.length()<4)
                    mConfermaButton.setVisibility(View.GONE);

                if (mPinEntryLeft.length() == 4)
                    mPinEntryRight.focus();
                mConfermaButton.setText(getResources().getString(R.string.conferma));
                // Only the right field is watched. For example, after "5" the left field is locked
                // and confirm is hidden; after "5678" confirm appears and the keyboard closes;
                // clearing it back to "" unlocks the left field.
                mPinEntryRight.addTextChangedListener(new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (s.length() == 4) {
                            mConfermaButton.setVisibility(View.VISIBLE);
                            AppUtils.hideKeyboard(getContext(), mPinEntryRight);
                        } else if (s.length() > 0) {
                            mPinEntryLeft.setFocusable(false);
                            mPinEntryLeft.setFocusableInTouchMode(false);
                            mConfermaButton.setVisibility(View.GONE);
                        } else {
                            mPinEntryLeft.setFocusable(true);
                            mPinEntryLeft.setFocusableInTouchMode(true);
                            mConfermaButton.setVisibility(View.GONE);
                        }
                    }

                    @Override public void afterTextChanged(Editable s) {}
                });
                // Opens the keyboard on the left field, since onResume started with the keyboard
                // hidden.
                AppUtils.showKeyboard(getContext(), mPinEntryLeft);
            }

            @Override public void onAnimationCancel(Animator animation) {}

            @Override public void onAnimationRepeat(Animator animation) {}
        });
        set.setDuration(400);
        set.start();
    }

    private void setExitConfirmation() {
        // Replaces the plain Annulla action shown in onResume. OK closes the activity, and the
        // cancel button takes no action, so the user stays in the flow.
        getToolbar().setRightTextActionWithColor(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDialog(getActivity(),
                        getString(R.string.avviso),
                        getString(R.string.vuoi_lasciare_onboarding),
                        getString(R.string.ok),
                        getString(R.string.annulla),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                getActivity().finish();
                            }
                        },
                        new MaterialDialog.SingleButtonCallback() {
                            @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });
            }
        }, ContextCompat.getColor(getActivity(), R.color.TextGrey1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the PosteID entry started after pairing. RESULT_OK sets success and clears
        // reboot, while any other code does the reverse. poste_id is taken from data only when
        // data is present.
        if (requestCode == 1003) {
            DialogUtils.hideLoading();
            Bundle args;
            if (getArguments() != null) args = getArguments();
            else args = new Bundle();
            args.putString("poste_id", data != null ? data.getStringExtra("poste_id") : null);
            args.putBoolean("onboarding_sca_reboot", resultCode != Activity.RESULT_OK);
            args.putBoolean("onboarding_sca_success", resultCode == Activity.RESULT_OK);
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_AbilitaProdottoPcrFragment_to_ConfirmCreateWalletFragment, args);
        } if(requestCode == 432){
            // A RESULT_OK keeps the returned PosteID and submits the challenge again, so the next
            // direct navigation passes it on; data is read without a null check here.
            if(resultCode == Activity.RESULT_OK){
                posteId = data.getStringExtra("poste_id");
                submitPcrChallenge();
            }
        } else {
            // Request codes handled by neither branch are passed to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
