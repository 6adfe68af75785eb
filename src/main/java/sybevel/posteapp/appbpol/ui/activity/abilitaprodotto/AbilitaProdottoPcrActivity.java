/*
 * Runs a multi-step flow that links the instrument named by the "EXTRA_ALIAS" extra to a wallet.
 * It swaps fragments in the single R.id.container and receives their answers through the callback
 * interfaces this activity implements. The private fields hold what has been gathered so far, and
 * resetState clears them whenever a new branch starts. One branch carries a signed challenge:
 * onOptions, then a phone or certificate choice, then the OTP, then sendWalletWithOtp. The other
 * branch carries a digital code: onFragment, then requestOtpContoDigital, then onPair, then
 * sendDigitalAccountCode. On success both branches refresh the wallet state, then either finish
 * with RESULT_OK or open ConfirmCreateWalletActivity with request code 3333, whose result
 * onActivityResult passes back before finishing.
 */
package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaProdottoCodeFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaProdottoInsertPosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.CreatePosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.InsertOTPFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.InsertPhoneNumberFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.SelectPhoneNumberFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.TutorialAbilitaProdottoFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.callback.AbilitaProdottoCodeCallback;
import sybevel.posteapp.appbpol.utils.callback.CertificateCallback;
import sybevel.posteapp.appbpol.utils.callback.DetailCallback;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.appbpol.utils.callback.OptionsCallback;
import sybevel.posteapp.appbpol.utils.callback.PairCallback;
import sybevel.posteapp.appbpol.utils.callback.ReportCallback;
import sybevel.posteapp.appbpol.utils.callback.StatusCallback;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each fragment in the flow reports back through one of the implemented callback interfaces, so
 * the activity is the only place that chooses the next screen or request. Shared state lives in
 * the fields below, not in the fragments. A value set in one callback is read by a later request
 * method. For example, onStatus stores smsOtp, and sendWalletWithOtp then puts it into the request
 * body.
 */
public class AbilitaProdottoPcrActivity extends BaseActivity implements PairCallback, StatusCallback, OptionsCallback, ReportCallback, CertificateCallback, DetailCallback, LabelCallback, AbilitaProdottoCodeCallback {
    private static final String TAG = AbilitaProdottoPcrActivity.class.getSimpleName();

    /**
     * Read once in onCreate from the "EXTRA_ALIAS" extra, and never cleared by resetState. It is
     * forwarded to the tutorial and OTP fragments, used to look up the instrument through
     * findInstrument, and sent as numeroConto in requestOtpContoDigital.
     */
    private String alias;
    /**
     * Alias sent to the wallet services. onOptions sets it from its argument, and
     * requestOtpContoDigital sets it from the server's suggested alias. sendWalletWithOtp uses it
     * only when WalletActivation reports no associated wallet.
     */
    private String aliasWallet;
    /**
     * SMS code typed by the user, set by onStatus on the challenge branch or by onPair on the
     * digital-code branch. It stays null until then, and requests built earlier send it as null.
     */
    private String smsOtp;
    /**
     * Set only by onOptions. onDetail treats null or "" as the digital-code branch and anything
     * else as the challenge branch, so it must stay cleared on the digital-code branch.
     */
    private String pcrSignedChallenge;
    /**
     * Null means no PIN has been collected yet. onStatus reads this to decide whether
     * CreatePosteIdFragment still has to be shown before the wallet request is sent.
     */
    private String posteIdPin;
    /**
     * When true, a PIN has to be created before the final request. onOptions sets it from its
     * argument, and requestOtpContoDigital sets it from isCreatePosteID in the response.
     * resetState returns it to false.
     */
    private boolean createPosteId = false;
    private boolean contoDigital = false;
    /**
     * Code entered on the digital-code branch, stored by onPair and sent by
     * sendDigitalAccountCode.
     */
    private String codiceDigital;
    /**
     * Certificate record used by requestWalletByPhone. It comes from the server list through
     * onCertificate, or is built from a typed number in onReport. requestWalletByPhone
     * dereferences it, so it must be non-null before that method runs.
     */
    private NumeroCertificato numeroCertificato;
    private String telephoneNumber;

    /**
     * Clears every collected value except alias. onOptions and onFragment call it first, so
     * nothing from an abandoned branch is carried into the next request. For example, an smsOtp
     * typed on the digital-code branch would otherwise be sent again by sendWalletWithOtp after
     * the user switched to the challenge branch.
     */
    private void resetState() {
        smsOtp = null;
        aliasWallet = null;
        createPosteId = false;
        contoDigital = false;
        posteIdPin = null;
        pcrSignedChallenge = null;
        codiceDigital = null;
        numeroCertificato = null;
        telephoneNumber = null;
    }

    /**
     * GESTIONE WALLET POSTEID TRAMITE PCR
     **/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class sets up the layout and toolbar from the overridden id getters below, so
        // the toolbar calls that follow need it to run first.
        super.onCreate(savedInstanceState);
        getPosteToolbar().setBackgroundColor(R.color.white);
        alias = getIntent().getStringExtra("EXTRA_ALIAS");
        getPosteToolbar().setTitleResWithColor(R.string.abilita_prodotto_in_app, ContextCompat.getColor(this, R.color.TextGrey1));
        setupCancelButton();
        // The alias extra is copied into the tutorial fragment's arguments, because the fragment
        // reads it from there rather than from the activity's intent.
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ALIAS", alias);
        TutorialAbilitaProdottoFragment tutorialAbilitaProdottoFragment = new TutorialAbilitaProdottoFragment();
        tutorialAbilitaProdottoFragment.setArguments(bundle);
        // The tutorial is the first screen in the container. Every later screen is added on top of
        // it through FragmentNavigator.
        FragmentNavigator.addOrReplaceFragment(this, R.id.container, "", tutorialAbilitaProdottoFragment, false, false);
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarId() {
        // Returning 0 here and in getSecondaryViewId means no view id is supplied for these two
        // slots; only the poste toolbar and the container layout are given.
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    /**
     * Puts a cancel action on the right of the toolbar. It opens a confirmation dialog: the OK
     * button finishes the activity, dropping all collected state, and the other button's callback
     * does nothing.
     */
    public void setupCancelButton() {
        getPosteToolbar().setRightTextActionWithColor(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDialog(AbilitaProdottoPcrActivity.this, getString(R.string.avviso), getString(R.string.vuoi_lasciare_onboarding), getString(R.string.ok), getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                });
            }
        }, ContextCompat.getColor(this, R.color.TextGrey1));
    }

    @Override
    public void onBackPressed() {
        // Asks the fragment currently in the container to handle back through
        // handleArguments(null). The default back behaviour runs only when the container is empty,
        // holds something that is not a BaseFragment, or the fragment returns false. A multi-step
        // fragment can therefore move back through its own steps before the activity pops or
        // closes.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null || !(getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) || !((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {
            super.onBackPressed();
        }
    }

    /**
     * Entry to the signed-challenge branch. The state is reset and the four arguments are stored
     * before routing. A digital wallet goes to requestWalletByAlias. Otherwise, createPosteId
     * opens the PIN creation screen first, and when it is false sendWalletWithOtp is called at
     * once with smsOtp and posteIdPin still null after the reset.
     */
    @Override
    public void onOptions(String signedChallenge, boolean createPosteId, boolean isContoDigitalWallet, String aliasWallet) {
        resetState();
        pcrSignedChallenge = signedChallenge;
        this.createPosteId = createPosteId;
        this.contoDigital = isContoDigitalWallet;
        this.aliasWallet = aliasWallet;
        if (!isContoDigitalWallet) {
            if (createPosteId) {
                FragmentNavigator.addOrReplaceFragment(AbilitaProdottoPcrActivity.this, R.id.container, CreatePosteIdFragment.class.getName(), new CreatePosteIdFragment(), true, true);
            } else {
                sendWalletWithOtp();
            }
        } else {
            requestWalletByAlias();
        }
    }

    /**
     * Called with the certificate the user picked, or with null. A non-null value is stored and
     * used straight away by requestWalletByPhone. With null, InsertPhoneNumberFragment is shown;
     * onReport can later take a typed number and reach the same request.
     */
    @Override
    public void onCertificate(NumeroCertificato numeroCertificato) {
        this.numeroCertificato = numeroCertificato;
        if (numeroCertificato != null) {
            requestWalletByPhone();
        } else {
            FragmentNavigator.addOrReplaceFragment(AbilitaProdottoPcrActivity.this, R.id.container, InsertPhoneNumberFragment.class.getName(), new InsertPhoneNumberFragment(), true, true);
        }
    }

    /**
     * First step of the OTP exchange on the challenge branch. The loading indicator shown here is
     * hidden in each of the three callbacks below.
     */
    private void requestWalletByPhone() {
        DialogUtils.showLoading(this);
        WalletRequest walletRequest = new WalletRequest();
        WalletRequestBody walletRequestBody = new WalletRequestBody();
        // The certificate's phone id is preferred when present. Otherwise the raw number is
        // prefixed: if getTelefono() returns "123", the body carries "+39123". A number typed in
        // onReport has no id, so it always takes the prefixed path.
        if (numeroCertificato.getIdTelefono() != null) {
            walletRequestBody.setNumeroCertificatoId(numeroCertificato.getIdTelefono());
        } else {
            walletRequestBody.setNumeroTelefono("+39" + numeroCertificato.getTelefono());
        }
        walletRequest.setBody(walletRequestBody);
        ServiceRequests.initAssociaContoWalletByPcrSendOtp(AbilitaProdottoPcrActivity.this, walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(AbilitaProdottoPcrActivity.this, null);
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {
                WalletResponse walletResponse = response.body();
                DialogUtils.hideLoading();

                // A "JE-8" reason gets a dialog with a contact button instead of the plain
                // message. Its second callback is null, so the close button only dismisses the
                // dialog.
                if ("JE-8".equals(response.body().getHeaderResponse().getCommandResultReason())) {
                    DialogUtils.showConfirmDialog(AbilitaProdottoPcrActivity.this, getString(R.string.attention), response.body().getHeaderResponse().getCommandResultDetails(), getString(R.string.contattaci), getString(R.string.close), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The list shows the two service numbers with a suffix each, but
                            // onSelection dials the bare string resources, so the suffix never
                            // reaches the "tel:" URI.
                            List<String> list = new ArrayList<>();
                            list.add(getString(R.string.numero_chiama_bancoposta) + " (Italia)");
                            list.add(getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");

                            new MaterialDialog.Builder(AbilitaProdottoPcrActivity.this)
                                    .items(list)
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                            // Position 0 is the domestic number; any other
                                            // position picks the one for calls from abroad.
                                            // ACTION_DIAL only fills in the dialer and does not
                                            // place the call.
                                            String numberToDial = position == 0 ? getString(R.string.numero_chiama_bancoposta) : getString(R.string.numero_chiama_bancoposta_estero);
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse("tel:" + numberToDial));
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    })
                                    .negativeText(R.string.annulla)
                                    .show();
                        }
                    }, null);
                } else {
                    // Every other rejection shows the server's command details in a plain message
                    // and leaves the current screen as it is.
                    DialogUtils.showMessage(AbilitaProdottoPcrActivity.this, getString(R.string.attention), walletResponse.getHeaderResponse().getCommandResultDetails(), "");
                }
            }

            @Override
            public void onSuccess(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                Bundle bundle = new Bundle();
                // The value from getOtpDebug goes to the OTP screen under "OTPSMS" together with
                // the alias. That screen later reports the typed code through onStatus.
                bundle.putString("OTPSMS", response.body().getBody().getOtpDebug());
                // The OTP step names the product's phone, found by this alias.
                bundle.putString("EXTRA_ALIAS", alias);
                InsertOTPFragment insertOTPFragment = new InsertOTPFragment();
                insertOTPFragment.setArguments(bundle);
                FragmentNavigator.addOrReplaceFragment(AbilitaProdottoPcrActivity.this, R.id.container, InsertOTPFragment.class.getName(), insertOTPFragment, true, true);
            }
        });
    }

    /**
     * Richiesta dei numeri certificati associati all'utente
     **/
    private void requestWalletByAlias() {
        DialogUtils.showLoading(this);
        WalletRequest walletRequest = new WalletRequest();
        WalletRequestBody walletRequestBody = new WalletRequestBody();
        walletRequestBody.setPcrSignedChallenge(pcrSignedChallenge);
        walletRequestBody.setAliasPostamat(BancoPostaApplication.getInstance().findInstrument(alias).getAliasPostamat());

        walletRequest.setBody(walletRequestBody);
        ServiceRequests.fetchNumeriCertificatiByPcr(AbilitaProdottoPcrActivity.this, walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(AbilitaProdottoPcrActivity.this, null);
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {
                WalletResponse walletResponse = response.body();
                DialogUtils.hideLoading();
                // The rejection dialog has one button, and pressing it finishes the activity, so
                // the whole flow has to be started again.
                DialogUtils.showActionDialog(AbilitaProdottoPcrActivity.this, getString(R.string.attention), walletResponse.getHeaderResponse().getCommandResultDetails(), getString(R.string.riprova),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                finish();
                            }
                        });
            }

            @Override
            public void onSuccess(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                /**
                 * Se l'utente non ha un metodo di identificazione per il servizio, si procede
                 * ad inserire il numero di telefono associato.
                 */
                if (response.body().getBody().getNumeriCertificati() == null || response.body().getBody().getNumeriCertificati().size() == 0) {
                    FragmentNavigator.addOrReplaceFragment(AbilitaProdottoPcrActivity.this, R.id.container, InsertPhoneNumberFragment.class.getName(), new InsertPhoneNumberFragment(), true, true);
                } else if (response.body().getBody().getNumeriCertificati().size() == 1 && BancoPostaApplication.getInstance().findInstrument(alias).isContoDigital()) {
                    onCertificate(response.body().getBody().getNumeriCertificati().get(0));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA_NUMERI_CERTIFICATI", response.body().getBody());
                    SelectPhoneNumberFragment selectPhoneNumberFragment = new SelectPhoneNumberFragment();
                    selectPhoneNumberFragment.setArguments(bundle);
                    FragmentNavigator.addOrReplaceFragment(AbilitaProdottoPcrActivity.this, R.id.container, SelectPhoneNumberFragment.class.getName(), selectPhoneNumberFragment, true, true);
                }

            }
        });

    }

    /**
     * Receives the OTP typed on InsertOTPFragment. If a PIN must be created and none has been
     * collected yet, the creation screen is shown first and the request waits until onDetail
     * brings the PIN. In every other case the OTP screen is tracked and the wallet request is sent
     * now.
     */
    @Override
    public void onStatus(String smsOtp) {
        this.smsOtp = smsOtp;
        if (createPosteId && posteIdPin == null) {
            FragmentNavigator.addOrReplaceFragment(AbilitaProdottoPcrActivity.this, R.id.container, CreatePosteIdFragment.class.getName(), new CreatePosteIdFragment(), true, true);
        } else {
            /** [START] tracciamento Adobe - onboarding prodotto - abilita prodotto in app-inserisci codice OTP **/
            AdobeTracker.getInstance().track(AppPages.productEnableOtp);
            /** [END] tracciamento Adobe - onboarding prodotto - abilita prodotto in app-inserisci codice OTP **/
            /** [START] tracciamento Analytics - onboarding prodotto - abilita prodotto in app-inserisci codice OTP **/
            AnalyticsTracker.track("abilita_prodotto/inserisci_OTP.app",
                    "Abilita prodotto in app-inserisci codice OTP",
                    AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.si_n", "onboarding conto"),
                    new StringPair("WT.si_x", "4"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"));
            /** [END] tracciamento Analytics - onboarding prodotto - abilita prodotto in app-inserisci codice OTP **/

            sendWalletWithOtp();
        }
    }

    /**
     * With a null pin, the confirmation screen opens without storing anything. With a pin, the PIN
     * is stored, the session's wallet is marked active and the same screen opens. No request is
     * sent here, and both paths end in onActivityResult with request code 3333.
     */
    @Override
    public void onLabel(String pin) {
        if (pin == null) {
            startActivityForResult(new Intent(this, ConfirmCreateWalletActivity.class), 3333);
        } else {

            /** [START] tracciamento Adobe - onboarding prodotto - crea posteid **/
            AdobeTracker.getInstance().track(AppPages.posteIdCreate);
            /** [END] tracciamento Adobe - onboarding prodotto - crea posteid **/

            /** [START] tracciamento Analytics - onboarding prodotto - crea posteid **/
            AnalyticsTracker.track("Crea_PosteID.app",
                    "Crea PosteID",
                    AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.si_n", "onboarding conto"),
                    new StringPair("WT.si_x", "5"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"));
            /** [END] tracciamento Analytics - onboarding prodotto - crea posteid **/

            this.posteIdPin = pin;
            // Hides any loading indicator still shown from an earlier request before the
            // confirmation screen covers this one.
            DialogUtils.hideLoading();
            SessionManager.getInstance(this).setWalletActive(true);
            startActivityForResult(new Intent(this, ConfirmCreateWalletActivity.class), 3333);

            /** [START] tracciamento Adobe - onboarding prodotto - login automatico - crea posteid **/
            AdobeTracker.getInstance().track(AppPages.productEnableAutoLoginPosteId);
            /** [END] tracciamento Adobe - onboarding prodotto - login automatico - crea posteid **/

            /** [START] tracciamento Analytics - onboarding prodotto - login automatico - crea posteid **/
            AnalyticsTracker.track("abilita_prodotto/login_automatico/inserisci_PosteID.app",
                    "Abilita prodotto in app-login automatico-Inserisci PosteID",
                    AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"));
            /** [END] tracciamento Analytics - onboarding prodotto - login automatico - crea posteid **/
        }

    }

    /**
     * Only request code 3333, used for every ConfirmCreateWalletActivity launch in this class, is
     * handled. Any other code only reaches the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3333) {
            /** [START] tracciamento Adobe - onboarding prodotto - prodotto abilitato **/
            AdobeTracker.getInstance().track(AppPages.productEnableDone);
            /** [END] tracciamento Adobe - onboarding prodotto - prodotto abilitato **/

            /** [START] tracciamento Analytics - onboarding prodotto - prodotto abilitato **/
            AnalyticsTracker.track("abilita_prodotto/prodotto_abilitato.app",
                    "Abilita prodotto in app-prodotto abilitato",
                    AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.si_n", "onboarding conto"),
                    new StringPair("WT.si_x", "6"),
                    new StringPair("WT.si_cs", "1"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"));
            // A second event with the same page name but a conversion type is sent right after the
            // screen view, so this completion is counted in both categories.
            AnalyticsTracker.track("abilita_prodotto/prodotto_abilitato.app",
                    "Abilita prodotto in app-prodotto abilitato",
                    AnalyticsTracker.EventType.CONVERSION_EVENT,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"),
                    new StringPair("WT.conv", "Wallet creato"));
            /** [END] tracciamento Analytics - onboarding prodotto - prodotto abilitato **/

            setResult(resultCode);
            // The confirmation screen's result code is forwarded unchanged through setResult
            // before finishing, so the caller of this activity receives whatever that screen
            // returned.
            finish();
        }
    }

    /**
     * Receives the PIN and removes the top fragment before sending. The branch is chosen through
     * TextUtils.isEmpty, which treats null and "" alike. No challenge means the digital-code
     * request; a challenge means the OTP wallet request.
     */
    @Override
    public void onDetail(String pin) {
        posteIdPin = pin;
        FragmentNavigator.popBackStackSafely(this);
        if (TextUtils.isEmpty(pcrSignedChallenge)) {
            sendDigitalAccountCode();
        } else {
            sendWalletWithOtp();
        }
    }

    /**
     * Final request of the challenge branch. The body takes the challenge, OTP and PIN as they
     * are, so any of them may be null, depending on which callbacks ran since the last resetState.
     */
    private void sendWalletWithOtp() {
        DialogUtils.showLoading(this);
        WalletRequest walletRequest = new WalletRequest();
        WalletRequestBody walletRequestBody = new WalletRequestBody();
        walletRequestBody.setPcrSignedChallenge(pcrSignedChallenge);
        walletRequestBody.setSmsOTP(smsOtp);
        walletRequestBody.setPosteIDPin(posteIdPin);
        // A wallet that is already associated has priority: its alias replaces the stored
        // aliasWallet, so the suggested or passed alias is used only when none exists yet.
        if (WalletActivation.isAssociated()) {
            walletRequestBody.setAliasWallet(WalletActivation.getWallet().getAliasWallet());
        } else {
            walletRequestBody.setAliasWallet(aliasWallet);
        }

        walletRequest.setBody(walletRequestBody);
        ServiceRequests.associaContoWalletByPcr(AbilitaProdottoPcrActivity.this, walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(AbilitaProdottoPcrActivity.this, null);
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                WalletResponse walletResponse = response.body();
                // An "OTP-1" reason with a non-null retry count shows the count after the attempts
                // text. Its button pops the top fragment only when that fragment is
                // CreatePosteIdFragment, which leaves the earlier screen on top. Other rejections
                // show the server details, and that dialog's button finishes the activity.
                if ("OTP-1".equals(walletResponse.getHeaderResponse().getCommandResultReason()) && walletResponse.getBody().getSmsOtpRetry() != null) {
                    DialogUtils.showActionDialog(AbilitaProdottoPcrActivity.this, getString(R.string.avviso), getString(R.string.numero_tentativi)
                                    + " "
                                    + walletResponse.getBody().getSmsOtpRetry(),
                            getString(R.string.riprova), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CreatePosteIdFragment) {
                                        FragmentNavigator.popBackStackSafely(AbilitaProdottoPcrActivity.this);
                                    }
                                }
                            });
                } else {
                    DialogUtils.showActionDialog(AbilitaProdottoPcrActivity.this, getString(R.string.attention),
                            walletResponse.getHeaderResponse().getCommandResultDetails(),
                            getString(R.string.riprova), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    finish();
                                }
                            });

                }
                /** [START] tracciamento Adobe - onboarding prodotto - abilita prodotto in app-codice PCR errato **/
                AdobeTracker.getInstance().track(AppPages.productEnablePcrWrong);
                /** [END] tracciamento Adobe - onboarding prodotto - abilita prodotto in app-codice PCR errato **/

                /** [START] tracciamento Analytics - onboarding prodotto - abilita prodotto in app-codice PCR errato **/
                AnalyticsTracker.track("abilita_prodotto/codice_PCR_errato.app",
                        "Abilita prodotto in app-codice PCR errato",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Onboarding prodotti"));
                /** [END] tracciamento Analytics - onboarding prodotto - abilita prodotto in app-codice PCR errato **/

            }

            @Override
            public void onSuccess(Response<WalletResponse> response) {
                WalletResponse walletResponse = response.body();

                // The certificate is provisioned only when the value is non-empty; both null and
                // "" skip provisioning, and the rest of the success path runs the same way.
                if (walletResponse.getBody().getPosteIDcertificate() != null) {
                    AppLog.error("Certificato : ", "ricevuto");
                    if (!TextUtils.isEmpty(walletResponse.getBody().getPosteIDcertificate())) {
                        SecureAccountHelper.provisionAccount(AbilitaProdottoPcrActivity.this, walletResponse.getBody().getPosteIDcertificate());
                    }
                }
                // Aggiornamento del WalletInstalled
                WalletActivation.refreshWallet(AbilitaProdottoPcrActivity.this, new WalletActivation.WalletCallback() {
                    @Override
                    public void onResult(boolean installed) {
                        // There are four outcomes. No associated wallet finishes with RESULT_OK.
                        // An associated wallet with the session already active opens confirmation.
                        // An inactive session coming from the onboarding use case opens
                        // confirmation directly. Any other inactive session asks whether to turn
                        // the feature on.
                        if (WalletActivation.isAssociated()) {
                            if (!(SessionManager.getInstance(AbilitaProdottoPcrActivity.this).isWalletActive())) {
                                // getIntExtra defaults to 0, so a missing "ONBOARDINGUSECASE"
                                // extra counts as not coming from onboarding and leads to the
                                // dialog.
                                boolean isFromOnboarding = getIntent().getIntExtra("ONBOARDINGUSECASE", 0) == 14;
                                if (isFromOnboarding) {
                                    startActivityForResult(new Intent(AbilitaProdottoPcrActivity.this, ConfirmCreateWalletActivity.class), 3333);
                                } else {
                                    // The popup is recorded as shown for the logged-in username
                                    // before it appears, so the flag is set whichever button the
                                    // user presses.
                                    AppPreferences.getInstance(AbilitaProdottoPcrActivity.this).setPopupAutologinShown(AppPreferences.getInstance(AbilitaProdottoPcrActivity.this).getLoggedUsername(), true);
                                    DialogUtils.showConfirmDialog(AbilitaProdottoPcrActivity.this, getString(R.string.posteid_alert_ricorda_title), getString(R.string.posteid_alert_ricorda_message), getString(R.string.attiva), getString(R.string.non_ora),
                                            new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    /** [START] tracciamento Adobe - onboarding prodotto - login automatico **/
                                                    AdobeTracker.getInstance().track(AppPages.productEnableAutoLogin);
                                                    /** [END] tracciamento Adobe - onboarding prodotto - login automatico **/

                                                    /** [START] tracciamento Analytics - onboarding prodotto - login automatico **/
                                                    AnalyticsTracker.track("abilita_prodotto/login_automatico.app",
                                                            "Abilita prodotto in app-login automatico",
                                                            AnalyticsTracker.EventType.SCREEN_VIEW,
                                                            new StringPair("DCSext.appversion", "1.0"),
                                                            new StringPair("WT.cg_n", "Onboarding prodotti"));
                                                    /** [END] tracciamento Analytics - onboarding prodotto - login automatico **/

                                                    // Apertura pagina inserimento PosteID
                                                    if (TextUtils.isEmpty(posteIdPin)) {
                                                        FragmentNavigator.addOrReplaceFragment(AbilitaProdottoPcrActivity.this, R.id.container, AbilitaProdottoInsertPosteIdFragment.class.getName(), new AbilitaProdottoInsertPosteIdFragment(), true, true);
                                                    } else {
                                                        // This success path has not hidden the loading
                                                        // indicator shown by sendWalletWithOtp, so it is
                                                        // hidden here before the next screen.
                                                        DialogUtils.hideLoading();
                                                        SessionManager.getInstance(AbilitaProdottoPcrActivity.this).setWalletActive(true);
                                                        startActivityForResult(new Intent(AbilitaProdottoPcrActivity.this, ConfirmCreateWalletActivity.class), 3333);

                                                        /** [START] tracciamento Adobe - onboarding prodotto - login automatico - crea posteid **/
                                                        AdobeTracker.getInstance().track(AppPages.productEnableAutoLoginPosteId);
                                                        /** [END] tracciamento Adobe - onboarding prodotto - login automatico - crea posteid **/

                                                        /** [START] tracciamento Analytics - onboarding prodotto - login automatico - crea posteid **/
                                                        AnalyticsTracker.track("abilita_prodotto/login_automatico/inserisci_PosteID.app",
                                                                "Abilita prodotto in app-login automatico-Inserisci PosteID",
                                                                AnalyticsTracker.EventType.SCREEN_VIEW,
                                                                new StringPair("DCSext.appversion", "1.0"),
                                                                new StringPair("WT.cg_n", "Onboarding prodotti"));
                                                        /** [END] tracciamento Analytics - onboarding prodotto - login automatico - crea posteid **/
                                                    }
                                                }
                                            }, new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    // Declining still leads to the confirmation screen;
                                                    // the session's wallet flag stays unchanged.
                                                    startActivityForResult(new Intent(AbilitaProdottoPcrActivity.this, ConfirmCreateWalletActivity.class), 3333);
                                                }
                                            });
                                }
                            } else {
                                startActivityForResult(new Intent(AbilitaProdottoPcrActivity.this, ConfirmCreateWalletActivity.class), 3333);
                            }
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Gestione wallet posteID tramite OTP
     */

    @Override
    public void onReport(String tel) {
        // A typed number becomes a certificate with only the phone set. With no phone id,
        // requestWalletByPhone sends the "+39" prefixed form.
        numeroCertificato = new NumeroCertificato();
        numeroCertificato.setTelefono(tel);
        requestWalletByPhone();
    }

    @Override
    public void onPair(String code, String otp) {
        // Stores the code and OTP from the code fragment. If a PIN must be created,
        // CreatePosteIdFragment comes first; its PIN reaches onDetail, where the empty challenge
        // routes to sendDigitalAccountCode. Otherwise the request is sent at once with posteIdPin
        // still null.
        AppLog.debug(TAG, "onCodiceContoEntered");
        smsOtp = otp;
        codiceDigital = code;
        if (createPosteId) {
            FragmentNavigator.addOrReplaceFragment(AbilitaProdottoPcrActivity.this, R.id.container, CreatePosteIdFragment.class.getName(), new CreatePosteIdFragment(), true, true);
        } else {
            sendDigitalAccountCode();
        }
    }

    /**
     * Links the account with the conto digital code, OTP, suggested alias and PIN. No signed
     * challenge is sent on this path.
     */
    private void sendDigitalAccountCode() {
        // The body is built from the fields filled by requestOtpContoDigital, onPair and onDetail.
        // Unlike sendWalletWithOtp, the stored aliasWallet is sent even when a wallet is already
        // associated.
        WalletRequest walletRequest = new WalletRequest();
        WalletRequestBody walletRequestBody = new WalletRequestBody();
        walletRequestBody.setAliasWallet(aliasWallet);
        walletRequestBody.setSmsOTP(smsOtp);
        walletRequestBody.setCodiceDigital(codiceDigital);
        walletRequestBody.setPosteIDPin(posteIdPin);
        walletRequest.setBody(walletRequestBody);

        DialogUtils.showLoading(AbilitaProdottoPcrActivity.this);
        ServiceRequests.associaContoWalletByCodiceDigital(this, walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(AbilitaProdottoPcrActivity.this, null);
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                WalletResponse walletResponse = response.body();
                DialogUtils.showActionDialog(AbilitaProdottoPcrActivity.this, getString(R.string.attention),
                        walletResponse.getHeaderResponse().getCommandResultDetails(),
                        getString(R.string.riprova), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                // The retry button acts on the fragment on top. The code fragment
                                // is sent back to its first step, CreatePosteIdFragment is popped,
                                // and any other fragment is left unchanged.
                                Fragment activeFragment = getSupportFragmentManager().findFragmentById(R.id.container);
                                if (activeFragment instanceof AbilitaProdottoCodeFragment) {
                                    ((AbilitaProdottoCodeFragment) activeFragment).resetToFirstStep();
                                } else if (activeFragment instanceof CreatePosteIdFragment) {
                                    FragmentNavigator.popBackStackSafely(AbilitaProdottoPcrActivity.this);
                                }
                            }
                        });
            }

            @Override
            public void onSuccess(Response<WalletResponse> response) {
                WalletResponse walletResponse = response.body();
                // Same certificate rule as the challenge branch: only a non-empty value is
                // provisioned.
                if (walletResponse.getBody().getPosteIDcertificate() != null) {
                    AppLog.error("Certificato : ", "ricevuto");
                    if (!TextUtils.isEmpty(walletResponse.getBody().getPosteIDcertificate())) {
                        SecureAccountHelper.provisionAccount(AbilitaProdottoPcrActivity.this, walletResponse.getBody().getPosteIDcertificate());
                    }
                }
                // Aggiornamento del WalletInstalled
                WalletActivation.refreshWallet(AbilitaProdottoPcrActivity.this, new WalletActivation.WalletCallback() {
                    @Override
                    public void onResult(boolean installed) {
                        if (WalletActivation.isAssociated()) {
                            if (!(SessionManager.getInstance(AbilitaProdottoPcrActivity.this).isWalletActive())) {
                                boolean isFromOnboarding = getIntent().getIntExtra("ONBOARDINGUSECASE", 0) == 14;
                                if (isFromOnboarding) {
                                    startActivityForResult(new Intent(AbilitaProdottoPcrActivity.this, ConfirmCreateWalletActivity.class), 3333);
                                } else {
                                    AppPreferences.getInstance(AbilitaProdottoPcrActivity.this).setPopupAutologinShown(AppPreferences.getInstance(AbilitaProdottoPcrActivity.this).getLoggedUsername(), true);
                                    DialogUtils.showConfirmDialog(AbilitaProdottoPcrActivity.this, getString(R.string.posteid_alert_ricorda_title), getString(R.string.posteid_alert_ricorda_message), getString(R.string.attiva), getString(R.string.non_ora),
                                            new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    /** [START] tracciamento Adobe - onboarding prodotto - login automatico **/
                                                    AdobeTracker.getInstance().track(AppPages.productEnableAutoLogin);
                                                    /** [END] tracciamento Adobe - onboarding prodotto - login automatico **/

                                                    /** [START] tracciamento Analytics - onboarding prodotto - login automatico **/
                                                    AnalyticsTracker.track("abilita_prodotto/login_automatico.app",
                                                            "Abilita prodotto in app-login automatico",
                                                            AnalyticsTracker.EventType.SCREEN_VIEW,
                                                            new StringPair("DCSext.appversion", "1.0"),
                                                            new StringPair("WT.cg_n", "Onboarding prodotti"));
                                                    /** [END] tracciamento Analytics - onboarding prodotto - login automatico **/

                                                    // Apertura pagina inserimento PosteID
                                                    if (TextUtils.isEmpty(posteIdPin)) {
                                                        // Without a PIN the user is sent to enter one. With
                                                        // a PIN the indicator left from
                                                        // sendDigitalAccountCode is hidden and confirmation
                                                        // opens.
                                                        FragmentNavigator.addOrReplaceFragment(AbilitaProdottoPcrActivity.this, R.id.container, AbilitaProdottoInsertPosteIdFragment.class.getName(), new AbilitaProdottoInsertPosteIdFragment(), true, true);
                                                    } else {
                                                        DialogUtils.hideLoading();
                                                        SessionManager.getInstance(AbilitaProdottoPcrActivity.this).setWalletActive(true);
                                                        startActivityForResult(new Intent(AbilitaProdottoPcrActivity.this, ConfirmCreateWalletActivity.class), 3333);
                                                        /** [START] tracciamento Adobe - onboarding prodotto - login automatico - crea posteid **/
                                                        AdobeTracker.getInstance().track(AppPages.productEnableAutoLoginPosteId);
                                                        /** [END] tracciamento Adobe - onboarding prodotto - login automatico - crea posteid **/

                                                        /** [START] tracciamento Analytics - onboarding prodotto - login automatico - crea posteid**/
                                                        AnalyticsTracker.track("abilita_prodotto/login_automatico/inserisci_PosteID.app",
                                                                "Abilita prodotto in app-login automatico-Inserisci PosteID",
                                                                AnalyticsTracker.EventType.SCREEN_VIEW,
                                                                new StringPair("DCSext.appversion", "1.0"),
                                                                new StringPair("WT.cg_n", "Onboarding prodotti"));
                                                        /** [END] tracciamento Analytics - onboarding prodotto - login automatico - crea posteid **/
                                                    }
                                                }
                                            }, new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    // Confirmation still opens after declining, and the
                                                    // completion is recorded under the digital-account
                                                    // onboarding tags.
                                                    startActivityForResult(new Intent(AbilitaProdottoPcrActivity.this, ConfirmCreateWalletActivity.class), 3333);

                                                    /** [START] tracciamento Adobe - onboarding prodotto - login automatico - non ora **/
                                                    AdobeTracker.getInstance().track(AppPages.productEnableDone3);
                                                    /** [END] tracciamento Adobe - onboarding prodotto - login automatico - non ora **/

                                                    /** [START] tracciamento Analytics - onboarding prodotto - login automatico - non ora **/
                                                    AnalyticsTracker.track("abilita_prodotto/prodotto_abilitato.app",
                                                            "Abilita prodotto in app-prodotto abilitato",
                                                            AnalyticsTracker.EventType.SCREEN_VIEW,
                                                            new StringPair("WT.si_n", "onboarding conto digital"),
                                                            new StringPair("WT.si_x", "3"),
                                                            new StringPair("WT.si_cs", "1"),
                                                            new StringPair("DCSext.appversion", "1.0"),
                                                            new StringPair("WT.cg_n", "Onboarding prodotti"));
                                                    /** [END] tracciamento Analytics - onboarding prodotto - login automatico - non ora **/
                                                }
                                            });
                                }
                            } else {
                                startActivityForResult(new Intent(AbilitaProdottoPcrActivity.this, ConfirmCreateWalletActivity.class), 3333);

                                /** [START] tracciamento Adobe - onboarding prodotto - prodotto abilitato **/
                                AdobeTracker.getInstance().track(AppPages.productEnableDone3);
                                /** [END] tracciamento Adobe - onboarding prodotto - prodotto abilitato **/

                                /** [START] tracciamento Analytics - onboarding prodotto - prodotto abilitato **/
                                AnalyticsTracker.track("abilita_prodotto/prodotto_abilitato.app",
                                        "Abilita prodotto in app-prodotto abilitato",
                                        AnalyticsTracker.EventType.SCREEN_VIEW,
                                        new StringPair("WT.si_n", "onboarding conto digital"),
                                        new StringPair("WT.si_x", "3"),
                                        new StringPair("WT.si_cs", "1"),
                                        new StringPair("DCSext.appversion", "1.0"),
                                        new StringPair("WT.cg_n", "Onboarding prodotti"));
                                /** [END] tracciamento Analytics - onboarding prodotto - prodotto abilitato **/
                            }
                        } else {
                            // No associated wallet after the refresh ends the flow with RESULT_OK
                            // and skips the confirmation screen.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onFragment(AbilitaProdottoCodeFragment fragment) {
        // Entry to the digital-code branch. Resetting first clears any challenge, so a later
        // onDetail call routes to sendDigitalAccountCode.
        AppLog.debug(TAG, "sendOTPContoDigital");
        resetState();
        requestOtpContoDigital(fragment);
    }

    /**
     * Asks the server to start the digital-code association for this account, sending the alias as
     * numeroConto. The fragment reference is kept so its step can be advanced when the answer
     * arrives.
     */
    private void requestOtpContoDigital(AbilitaProdottoCodeFragment fragment) {
        WalletRequest walletRequest = new WalletRequest();
        WalletRequestBody walletRequestBody = new WalletRequestBody();
        walletRequestBody.setNumeroConto(alias);
        walletRequest.setBody(walletRequestBody);
        DialogUtils.showLoading(AbilitaProdottoPcrActivity.this);
        ServiceRequests.initAssociaContoWalletByCodiceDigital(AbilitaProdottoPcrActivity.this, walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(AbilitaProdottoPcrActivity.this, null);
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {
                WalletResponse walletResponse = response.body();
                DialogUtils.hideLoading();
                // Same "JE-8" handling as in requestWalletByPhone. On any rejection the fragment's
                // step is left unchanged.
                if ("JE-8".equals(response.body().getHeaderResponse().getCommandResultReason())) {
                    DialogUtils.showConfirmDialog(AbilitaProdottoPcrActivity.this, getString(R.string.attention), response.body().getHeaderResponse().getCommandResultDetails(), getString(R.string.contattaci), getString(R.string.close), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            List<String> list = new ArrayList<>();
                            list.add(getString(R.string.numero_chiama_bancoposta) + " (Italia)");
                            list.add(getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");

                            new MaterialDialog.Builder(AbilitaProdottoPcrActivity.this)
                                    .items(list)
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                            String numberToDial = position == 0 ? getString(R.string.numero_chiama_bancoposta) : getString(R.string.numero_chiama_bancoposta_estero);
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse("tel:" + numberToDial));
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    })
                                    .negativeText(R.string.annulla)
                                    .show();
                        }
                    }, null);
                } else {
                    DialogUtils.showMessage(AbilitaProdottoPcrActivity.this, getString(R.string.attention), walletResponse.getHeaderResponse().getCommandResultDetails(), "");
                }
            }

            @Override
            public void onSuccess(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                WalletResponse walletResponse = response.body();
                // These three values come from the server for the rest of the branch.
                // createPosteId later decides in onPair whether a PIN must be created, and
                // aliasWallet is sent by sendDigitalAccountCode.
                AbilitaProdottoPcrActivity.this.createPosteId = walletResponse.getBody().isCreatePosteID();
                AbilitaProdottoPcrActivity.this.aliasWallet = walletResponse.getBody().getSuggestedAlias();
                AbilitaProdottoPcrActivity.this.telephoneNumber = walletResponse.getBody().getTelephoneNumber();

                // Advances the code fragment to step 2 only after the response fields are stored,
                // so the values onPair relies on are already set when that step can report back.
                fragment.setStep(2);
            }
        });
    }
}
