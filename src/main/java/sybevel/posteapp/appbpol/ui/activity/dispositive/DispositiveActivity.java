/*
 * Runs one signed payment or account operation, chosen by the integer ONBOARDINGUSECASE extra.
 * onCreate copies the launching Intent's extras into fields and a shared Bundle, then opens the
 * entry fragment or activity for that use case. Callers supply the challenge, transaction data,
 * amount, quick-operation DTO and supersmart bodies through the public setters, then call onLabel.
 * onLabel signs the challenge with SecureHolderClient or SecureAccountHelper and passes the
 * signature to one submit method per use case. Each submit method tags confirmIntent and sends its
 * request through the shared responseCallback, except bollettino (use case 6), which pays through
 * PaymentApi.payCart in payBollettino. The fields hold state between these steps, and the static
 * operazioneVeloce holds it beyond a single instance.
 */
package sybevel.posteapp.appbpol.ui.activity.dispositive;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.appcheck.CustomData;
import sybevel.posteapp.appbpol.model.appcheck.Funzionalita;
import sybevel.posteapp.appbpol.model.operazioni_veloci.BollettinoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.operazioni_veloci.RicaricaTelefonicaDTO;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.EmissioneBfpBodyRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.EmissioneBfpRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.AttivaOffertaSuperSmartRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.AttivaOffertaSuperSmartRequestBody;
import sybevel.posteapp.appbpol.model.ws.libretti.DisattivaOffertaSuperSmartRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.DisattivaOffertaSuperSmartRequestBody;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoBodyRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoBodyRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostaGiroBodyRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostaGiroResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostagiroRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayBodyRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.sim.RicaricaSimBodyRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.sim.RicaricaSimRequest;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.assistenza.AssistenzaActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TipoBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.TutorialBollettinoActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.ui.barcode.BarcodeReaderActivity;
import sybevel.posteapp.appbpol.ui.fragment.bfp.BfpSessionHolder;
import sybevel.posteapp.appbpol.ui.fragment.bfp.SelezionaTipoBuonoFruttiferoFragmentLibretto;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.CompilaBollettinoFragment;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.VerificaBollettinoFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.bonifico.BonificoFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.bonifico.VerificaBonificoFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.girofondo.GiroFondoFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.girofondo.VerificaGirofondoFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.postagiro.PostagiroFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.postagiro.VerificaPostagiroFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricapostepay.RicaricaPostepayFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricapostepay.VerificaRicaricaPostepayFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricatelefonica.RicaricaTelefonicaFragment;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricatelefonica.VerificaRicaricaTelefonicaFragment;
import sybevel.posteapp.appbpol.ui.fragment.libretto.AttivaSupersmartTutorialFragment;
import sybevel.posteapp.appbpol.ui.fragment.libretto.EmptyLibrettoGirofondoNoAltriStrumentiFragment;
import sybevel.posteapp.appbpol.ui.fragment.libretto.RiepilogoAttivaSupersmartFragment;
import sybevel.posteapp.appbpol.ui.fragment.libretto.SelezionaTipologieSupersmartFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.RubricaBollettiniSender;
import sybevel.posteapp.appbpol.utils.ScaAuthenticator;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.paymentsengine.PaymentsEngine;
import sybevel.posteapp.paymentsengine.api.PaymentApi;
import sybevel.posteapp.paymentsengine.model.Product;
import sybevel.posteapp.paymentsengine.model.cartpaymentamounts.Item;
import sybevel.posteapp.paymentsengine.model.challenge.ChallengeMdpBodyRequest;
import sybevel.posteapp.paymentsengine.model.challenge.ChallengeMdpRequest;
import sybevel.posteapp.paymentsengine.model.challenge.ChallengeMdpResponse;
import sybevel.posteapp.paymentsengine.model.paycart.Cart;
import sybevel.posteapp.paymentsengine.model.paycart.PayCartRequest;
import sybevel.posteapp.paymentsengine.model.paycart.PayCartResponse;
import sybevel.posteapp.paymentsengine.model.rubrica.Contatto;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ReservedCodes;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements LabelCallback so the operation's label can reach onLabel, where signing begins;
 * setToolbarTitle lets hosted fragments change the toolbar text.
 */
public class DispositiveActivity extends BaseActivity implements LabelCallback {

    /**
     * Public and static, so it is shared by every instance and keeps its value after this activity
     * finishes; onCreate overwrites it from the "X-PI" extra whenever the launching intent has
     * extras.
     */
    public static String xPi;
    private final static String TAG = "DispositiveActivity";
    /**
     * Alias of the instrument the operation runs on, read from EXTRA_ALIAS or replaced through
     * setAlias. It drives instrument lookups, PaymentsEngine.init, the EXTRA_ALIAS of the result
     * screens and the BfpLibrettiRepository associations made after success.
     */
    private String alias;
    /**
     * Challenge text that onLabel signs. It comes from setChallenge, from sendChallengeRequest
     * when the server returns command result "0", or from ChallengeApi after a PID-10 rejection;
     * while it is empty the SecureHolder path of onLabel does nothing.
     */
    private String challenge;
    /**
     * Transaction data returned with a bollettino challenge; on the SecureAccountHelper path it is
     * joined to the signature as "signature:transactionData" before payBollettino.
     */
    private String transactionData;
    /**
     * True once SecureHolderClient has signed the current challenge; onLabel then submits
     * signedChallenge instead of signing again. handleScaResult sets it and the PID-10 handler
     * clears it.
     */
    private boolean scaSuccess;
    /**
     * Signature kept from the last successful SecureHolder signing; every submit made while
     * scaSuccess is true reuses it.
     */
    private String signedChallenge;
    /**
     * Selects the entry screen in onCreate, the submit method in onLabel and the result extras in
     * responseCallback. It stays 0 when the intent has no extras, and 0 matches no case in
     * onCreate, so the activity finishes.
     */
    private int onboardingUseCase = 0;
    /**
     * Only used by submitGiroFondo, which forwards it to confirmGiroFondo; setAmount must run
     * before use case 5 is submitted.
     */
    private int amount;
    /**
     * Request body prepared by the caller; submitSupersmartActivation only adds the signature and
     * sends it, so setAttivaOffertaBody must run before onLabel handles use case 15.
     */
    private AttivaOffertaSuperSmartRequestBody attivaOffertaBody;
    /**
     * Same contract as attivaOffertaBody, for use case 16 through setDisattivaOffertaBody and
     * submitSupersmartDeactivation.
     */
    private DisattivaOffertaSuperSmartRequestBody disattivaOffertaBody;
    /**
     * Created anew at the start of every onLabel call; the submit methods add KEY_DISCRIMINANTI
     * and responseCallback adds the outcome extras, so onLabel must run before any submit or
     * callback touches it.
     */
    private Intent confirmIntent;
    /**
     * When true, onCreate skips the input form and opens the verify fragment for the use case; it
     * also turns off EXTRA_SAVE_OPERATION on the success screens.
     */
    private boolean quickOperation = false;
    /**
     * Prior response carried in from the launching intent; it is only forwarded to fragments
     * through the shared Bundle.
     */
    private BaseResponse baseResponse;
    /**
     * Static, so getOperazioneVeloce reaches it without an instance and it keeps the last value
     * after the activity ends. The bollettino paths cast its operation to BollettinoDTO and
     * submitRicaricaSim casts it to RicaricaTelefonicaDTO, so it must hold the type that matches
     * the use case.
     */
    private static OperazioneVeloce operazioneVeloce;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }


    @Override
    protected int getToolbarId() {
        return 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The back arrow goes through onBackPressed, so the hosted fragment can consume it the
        // same way as a hardware back press.
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, view -> onBackPressed(), R.string.acs_toolbar_back);
        // The right text action only closes the activity after the user confirms in the dialog;
        // choosing the negative button leaves the operation open.
        getPosteToolbar().setRightTextActionWithColor(R.string.annulla, v -> {
            new MaterialDialog.Builder(DispositiveActivity.this)
                    .title(R.string.dialog_annulla_pagamento_title)
                    .content(R.string.dialog_annulla_pagamento_content)
                    .negativeText(R.string.dialog_action_no)
                    .positiveText(R.string.dialog_action_esci)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            DispositiveActivity.this.finish();
                        }
                    })
                    .show();
        }, ContextCompat.getColor(this, R.color.primary));
        getPosteToolbar().setRightSecondIconAction(R.drawable.ic_question_help, v -> {
            // The help icon checks the assistance feature flag: if a configuration exists and is
            // disabled, its message is shown instead. A missing configuration (null) counts as
            // enabled and opens AssistenzaActivity.
            Funzionalita funzionalita = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.ASSISTENZA);
            if (funzionalita != null && !funzionalita.isAbilitata()) {
                DialogUtils.showMessage(DispositiveActivity.this, getString(R.string.attention), funzionalita.getMessaggio(), funzionalita.getMessaggio());
            } else {
                Intent intent = new Intent(DispositiveActivity.this, AssistenzaActivity.class);
                startActivity(intent);
            }
        }, R.string.acs_toolbar_help);

        Intent intent = getIntent();

        // Extras are read only when present; otherwise every field keeps its default and use case
        // 0 reaches the default branch of the switch, which finishes.
        if (intent.getExtras() != null) {
            xPi = intent.getExtras().getString("X-PI");
            onboardingUseCase = intent.getIntExtra("ONBOARDINGUSECASE", 0);
            alias = intent.getStringExtra("EXTRA_ALIAS");
            quickOperation = intent.getBooleanExtra("operazione_veloce", false);
            baseResponse = (BaseResponse) intent.getSerializableExtra("operazione_veloce_response");
            operazioneVeloce = (OperazioneVeloce) intent.getSerializableExtra("operazione_veloce_dto");
            AppLog.debug(TAG, "Tipo dispositive: " + onboardingUseCase);
        }

        // One Bundle carries the extras to whichever fragment is chosen below. Some cases add keys
        // to it, and the bollettino compile branch builds its own Bundle instead.
        Bundle b = new Bundle();
        b.putSerializable("operazione_veloce_response", baseResponse);
        b.putSerializable("operazione_veloce", quickOperation);
        b.putSerializable("operazione_veloce_dto", operazioneVeloce);
        b.putString("EXTRA_ALIAS", alias);
        b.putString("operazione_veloce_errore", intent.getStringExtra("operazione_veloce_errore"));
        b.putInt("ONBOARDINGUSECASE", onboardingUseCase);

        Fragment f;

        // Each case chooses the first screen for one use case; the same numbers pick the submit
        // method in onLabel and the extras in putResultExtras, so a new use case must be added in
        // all three places.
        switch (onboardingUseCase) {

            // Use case 2 opens RicaricaTelefonicaFragment, or VerificaRicaricaTelefonicaFragment
            // directly when the operation arrives as a quick operation.
            case 2:

                BancoPostaApplication.trackState("start.ricaricatelefonica");

                if (quickOperation) {

                    f = new VerificaRicaricaTelefonicaFragment();
                    f.setArguments(b);
                    FragmentNavigator.replaceFragment(this, R.id.container, VerificaRicaricaTelefonicaFragment.class.getName(), f, false, false);

                } else {
                    f = new RicaricaTelefonicaFragment();
                    f.setArguments(b);
                    FragmentNavigator.replaceFragment(this, R.id.container, RicaricaTelefonicaFragment.class.getName(), f, false, false);
                }
                break;

            // Use cases 1 and 233 share the same Postepay top-up screens and, in onLabel, the same
            // submit method.
            case 1:
            case 233:

                BancoPostaApplication.trackState("start.ricaricapostepay");

                if (quickOperation) {

                    f = new VerificaRicaricaPostepayFragment();
                    f.setArguments(b);
                    FragmentNavigator.replaceFragment(this, R.id.container, VerificaRicaricaPostepayFragment.class.getName(), f, false, false);

                } else {
                    f = new RicaricaPostepayFragment();
                    f.setArguments(b);
                    FragmentNavigator.replaceFragment(this, R.id.container, RicaricaPostepayFragment.class.getName(), f, false, false);
                }
                break;

            case 10:
            case 17:

                // Use cases 10 and 17 forward the "libretto" extra unchanged and start from
                // SelezionaTipoBuonoFruttiferoFragmentLibretto, with an analytics event for the
                // tap.
                b.putSerializable("libretto", getIntent().getSerializableExtra("libretto"));

                f = new SelezionaTipoBuonoFruttiferoFragmentLibretto();
                f.setArguments(b);

                FragmentNavigator.replaceFragment(this, R.id.container, SelezionaTipoBuonoFruttiferoFragmentLibretto.class.getName(), f, false, false);
                AnalyticsTracker.track("home_paga.app", "Tap Sottoscrizione Buoni", AnalyticsTracker.EventType.BUTTON_CLICK,
                        new StringPair("DCSext.appversion", "1.0"));
                break;

            case 15:

                // Use case 15 looks the instrument up by alias and waits for the activatable
                // offers before choosing a screen, so the container stays empty behind the loading
                // dialog until the callback runs.
                b.putSerializable("libretto", BancoPostaApplication.getInstance().findInstrument(alias));
                DialogUtils.showLoading(this);

                BfpLibrettiRepository.getInstance().fetchOfferteAttivabili(this, alias, new Callbacks.StatusCodeCallback() {
                    @Override
                    public void onStatusCode(boolean success, int responseCode, String errorMessage) {

                        // The callback runs after onCreate has returned and captures the Bundle b,
                        // so the fragment gets the same arguments as the synchronous cases.
                        DialogUtils.hideLoading();

                        if (success) {

                            // The preference decides whether the tutorial fragment comes first or
                            // the offer-type selection opens straight away.
                            if (AppPreferences.getInstance(DispositiveActivity.this).isSuperSmartTutorialEnabled()) {

                                Fragment f = new AttivaSupersmartTutorialFragment();
                                f.setArguments(b);
                                FragmentNavigator.replaceFragment(DispositiveActivity.this, R.id.container, AttivaSupersmartTutorialFragment.class.getName(), f, false, false);

                            } else {

                                Fragment f = new SelezionaTipologieSupersmartFragment();
                                f.setArguments(b);
                                FragmentNavigator.replaceFragment(DispositiveActivity.this, R.id.container, SelezionaTipologieSupersmartFragment.class.getName(), f, false, false);

                            }

                        } else {

                            // FAILURE_CODE shows the generic connection error; any other failure
                            // shows the server's message. Both dialogs close the activity when
                            // dismissed, because no screen was placed in the container.
                            if (responseCode == BfpLibrettiRepository.FAILURE_CODE) {
                                DialogUtils.showConnectionError(DispositiveActivity.this, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        finish();
                                    }
                                });
                            } else {
                                DialogUtils.showActionDialog(DispositiveActivity.this, getString(R.string.avviso),
                                        errorMessage, getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                finish();
                                            }
                                        });
                            }
                        }
                    }
                });
                break;

            case 16:

                // Use case 16 opens the deactivation summary directly: bool_attiva false and the
                // supersmart_request extra tell RiepilogoAttivaSupersmartFragment what to
                // summarise.
                b.putSerializable("libretto", BancoPostaApplication.getInstance().findInstrument(alias));
                b.putSerializable("EXTRA_ALIAS", alias);
                b.putSerializable("supersmart_request", intent.getSerializableExtra("supersmart_request"));
                b.putBoolean("bool_attiva", false);

                f = new RiepilogoAttivaSupersmartFragment();

                f.setArguments(b);
                FragmentNavigator.replaceFragmentAnimated(this, R.id.container, f.getClass().getName(), f, false);

                break;

            case 6:

                BancoPostaApplication.trackState("start.bollettino");

                String tipoBollettino = intent.getStringExtra("tipoBollettino");

                // isQa is true for every endpoint list except PRODUZIONE, while isStub is true
                // only for STUB, so a STUB setup sets both flags.
                boolean isQa = !SettingsActivity.getWsList(this).equals(ConstantsLogin.WS_LIST.PRODUZIONE);
                boolean isStub = SettingsActivity.getWsList(this).equals(ConstantsLogin.WS_LIST.STUB);

                // PaymentsEngine must be initialised here, because payBollettino later reads
                // PaymentsEngine.getConfig().getAlias() and handleScaResult checks isInitialized
                // before doing the same.
                PaymentsEngine.init(this,
                        alias,
                        AppUiUtils.checkAccessAllowed(this, false) ? EndpointFactory.create(this).getPaymentsUrl() : EndpointFactory.create(this).getPaymentsUrl(),
                        AppUiUtils.checkAccessAllowed(this, false) ? EndpointFactory.create(this).getSecondaryUrlAlt() : EndpointFactory.create(this).getSecondaryUrl(),
                        AppUiUtils.checkAccessAllowed(this, false) ? EndpointFactory.create(this).getTertiaryUrlAlt() : EndpointFactory.create(this).getTertiaryUrl(),
                        BancoPostaApplication.getInstance().getNetworkClient(),
                        isQa,
                        isStub,
                        "ABP",
                        AppSession.getInstance().getSessionToken());

                // The bollettino type is added to b only when the intent carries one, so fragments
                // read a missing key as null.
                if (tipoBollettino != null) {
                    b.putString("tipoBollettino", tipoBollettino);
                }

                // The branch order matters: a quick operation goes to verification with the DTO; a
                // known bollettino type opens the form; otherwise the tutorial runs until it has
                // been shown; then the barcode scanner if camera access is already granted, and
                // the manual type chooser if not.
                if (quickOperation) {
                    b.putSerializable("dto", getIntent().getExtras().getSerializable("dto"));
                    b.putString("toolbar_title", getIntent().getStringExtra("toolbar_title"));
                    b.putString("EXTRA_ALIAS", getIntent().getStringExtra("EXTRA_ALIAS"));
                    f = new VerificaBollettinoFragment();
                    f.setArguments(b);

                    FragmentNavigator.replaceFragment(this, R.id.container, VerificaBollettinoFragment.class.getName(), f, false, false);

                } else if (tipoBollettino != null) {

                    // The compile form gets a fresh Bundle holding only the alias, the type and
                    // any scanned data, so the quick-operation keys in b do not reach it.
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_ALIAS", alias);
                    bundle.putString("tipoBollettino", tipoBollettino);
                    if (intent.getSerializableExtra("bollettinoScan") != null) {
                        // DATI PRECOMPILATI
                        bundle.putSerializable("bollettinoScan", intent.getSerializableExtra("bollettinoScan"));
                    }

                    f = new CompilaBollettinoFragment();
                    f.setArguments(bundle);
                    FragmentNavigator.replaceFragment(this, R.id.container, CompilaBollettinoFragment.class.getName(), f, false, false);

                } else if (!SessionManager.getInstance(this).isTutorialBollettinoShown()) {

                    // The last three branches start another activity and place no fragment, so
                    // this activity stays open, empty, underneath it.
                    Intent i = new Intent(this, TutorialBollettinoActivity.class);
                    i.putExtra("EXTRA_ALIAS", alias);
                    startActivity(i);

                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    Intent i = new Intent(this, BarcodeReaderActivity.class);
                    i.putExtra("EXTRA_ALIAS", alias);
                    startActivity(i);

                } else {

                    Intent i = new Intent(this, TipoBollettinoActivity.class);
                    i.putExtra("EXTRA_ALIAS", alias);
                    i.putExtra("activity_result", false);
                    startActivity(i);
                }
                break;

            case 3:

                // Use case 3 opens PostagiroFragment, or its verify fragment for a quick
                // operation.
                if (quickOperation) {
                    f = new VerificaPostagiroFragment();
                    f.setArguments(b);
                    FragmentNavigator.replaceFragment(this, R.id.container, VerificaPostagiroFragment.class.getName(), f, false, false);

                } else {
                    f = new PostagiroFragment();
                    f.setArguments(b);
                    FragmentNavigator.replaceFragment(this, R.id.container, PostagiroFragment.class.getName(), f, false, false);
                }

                break;

            case 4:

                // Use case 4 passes true as the fifth argument only for the quick-operation verify
                // fragment; the form branch passes false, as the other cases do.
                BancoPostaApplication.trackState("start.bonifico");

                if (quickOperation) {

                    f = new VerificaBonificoFragment();
                    f.setArguments(b);
                    FragmentNavigator.replaceFragment(this, R.id.container, VerificaBonificoFragment.class.getName(), f, true, false);

                } else {
                    f = new BonificoFragment();
                    f.setArguments(b);
                    FragmentNavigator.replaceFragment(this, R.id.container, BonificoFragment.class.getName(), f, false, false);
                }
                break;

            case 5:

                if (quickOperation) {
                    f = new VerificaGirofondoFragment();
                    f.setArguments(b);
                    FragmentNavigator.replaceFragment(this, R.id.container, VerificaGirofondoFragment.class.getName(), f, false, false);
                } else {

                    // This local shadows the field but reads the same EXTRA_ALIAS extra.
                    final String alias = getIntent().getStringExtra("EXTRA_ALIAS");

                    // For an instrument of type 2, a giro needs at least one other instrument in
                    // the filtered list: with a count of 1, countConti - 1 is 0 and the
                    // empty-state fragment opens; with 2 or more the form opens. A non-empty alias
                    // must resolve through findInstrument, because getTipo is called on the result
                    // directly.
                    if (!TextUtils.isEmpty(alias) && BancoPostaApplication.getInstance().findInstrument(alias).getTipo() == 2) {

                        final int countConti
                                = BancoPostaApplication.getInstance().filterInstruments(true, false, true).size();

                        if (countConti - 1 > 0) {
                            f = new GiroFondoFragment();
                            f.setArguments(b);
                            FragmentNavigator.replaceFragment(this, R.id.container, GiroFondoFragment.class.getName(), f, false, false);
                        } else {
                            FragmentNavigator.replaceFragmentAnimated(this, R.id.container, EmptyLibrettoGirofondoNoAltriStrumentiFragment.class.getName(), new EmptyLibrettoGirofondoNoAltriStrumentiFragment(), false);
                        }
                    } else {
                        // An empty alias or any other instrument type goes straight to the form
                        // without counting.
                        f = new GiroFondoFragment();
                        f.setArguments(b);
                        FragmentNavigator.replaceFragment(this, R.id.container, GiroFondoFragment.class.getName(), f, false, false);
                    }
                }

                break;

            default:
                // Any unmapped use case, including the default 0, closes the activity without
                // showing anything.
                finish();
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

    @Override
    public void onBackPressed() {

        // Only a BaseFragment in the container is asked; when its handleArguments(null) returns
        // true the back press is consumed and the activity's normal back handling is skipped.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
            if (((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {
                return;
            }
        }

        super.onBackPressed();
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item reuses onBackPressed; super.onOptionsItemSelected still runs afterwards
        // and supplies the return value.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLabel(final String label) {

        // A new confirmIntent on every call clears extras left from an earlier attempt, such as
        // the KO message from a rejected submit.
        confirmIntent = new Intent(this, ConfirmTransactionActivity.class);

        // Two signing paths. With SecureHolder the method runs twice: the first call signs the
        // challenge, and the callback stores the result through handleScaResult and, once signed,
        // calls onLabel again, which then submits. scaSuccess is set by handleScaResult and cleared
        // when a new challenge arrives after PID-10; while it is true, later calls submit the
        // stored signedChallenge without signing again.
        if (SessionManager.getInstance(this).isSecureHolderEnabled()) {

            // With a stored signature every supported use case is submitted at once. The default
            // case hides the loading shown here because nothing else would, and use case 17 also
            // ends there.
            if (scaSuccess) {
                DialogUtils.showLoading(this);
                final PayCartRequest payCartRequest;
                switch (onboardingUseCase) {
                    case 2:
                        submitRicaricaSim(signedChallenge);
                        break;
                    case 1:
                    case 233:
                        submitRicaricaPostepay(signedChallenge);
                        break;
                    case 6:

                        // The bollettino comes from the static operazioneVeloce, which must
                        // already hold a BollettinoDTO whose product and cart are set.
                        final BollettinoDTO bollettino = (BollettinoDTO) getOperazioneVeloce().getOperazione();
                        Product product = bollettino.getProduct();


                        payCartRequest = new PayCartRequest();

                        payCartRequest.setCustId(AppPreferences.getInstance(this).getCustId());
                        Cart cart = bollettino.getCart(bollettino.getCartPayment());
                        List<Item> items = new ArrayList<>();
                        Item item = new Item();

                        item.setId(product.getId());
                        // The payee account name is kept from the bollettino holder only when the
                        // product's doc type is "123"; every other type sends an empty name.
                        if (!product.getDocType().contentEquals("123")) {
                            product.setPayeeAccountName("");
                        } else {
                            product.setPayeeAccountName(bollettino.getIntestatario());
                        }

                        // The cart is sent with exactly one item, built from the bollettino's
                        // single product.
                        item.setProduct(product);
                        items.add(item);
                        cart.setItems(items);
                        payCartRequest.setCart(cart);

                        // Inside the SecureHolder branch the stored signature is passed on its
                        // own, without the ":" and transactionData suffix used by the
                        // SecureAccountHelper path.
                        if (SessionManager.getInstance(this).isSecureHolderEnabled()) {
                            payBollettino(payCartRequest, signedChallenge, bollettino);
                        } else {
                            payBollettino(payCartRequest, signedChallenge + ":" + transactionData, bollettino);
                        }
                        break;
                    case 3:
                        submitPostagiro(signedChallenge);
                        break;

                    case 4:
                        submitBonifico(signedChallenge);
                        break;

                    case 5:
                        submitGiroFondo(signedChallenge);
                        break;

                    case 10:
                        submitBfp(signedChallenge);
                        break;

                    case 15:
                        submitSupersmartActivation(signedChallenge);
                        break;

                    case 16:
                        submitSupersmartDeactivation(signedChallenge);
                        break;

                    default:
                        DialogUtils.hideLoading();
                        break;
                }
            } else {
                // Without a challenge no loading is shown and nothing is signed, so the call
                // returns silently.
                if (!TextUtils.isEmpty(challenge)) {
                    DialogUtils.showLoading(this);
                    SecureHolderClient.signTransaction(this, challenge, label, new ScaResultCallback() {
                        @Override
                        public void onResult(boolean success, String signedChallange) {
                            // handleScaResult runs first so that scaSuccess and signedChallenge
                            // are set before the recursive onLabel call reads them; on failure
                            // there is no second call.
                            handleScaResult(success, signedChallange);
                            if (success) {
                                onLabel(label);
                            }
                        }
                    });
                }
            }

        } else {
            // Without SecureHolder, SecureAccountHelper signs the challenge each time; nothing is
            // stored, so every onLabel call needs a fresh signature.
            DialogUtils.showLoading(this);
            SecureAccountHelper.signData(this, challenge, label, new SecureAccountHelper.ResultCallback() {
                @Override
                public void onResult(String p, String result) {
                    // PID-3 clears the fragment back stack, opens the blocked-identity result
                    // screen and closes this activity, whatever the use case.
                    if (p != null && p.equals("PID-3")) { // bloccaggio del poste id
                        FragmentNavigator.popAllBackStack(DispositiveActivity.this);
                        Intent intent = new Intent(DispositiveActivity.this, PosteIdResultActivity.class);
                        intent.putExtra("EXTRA_SUCCESS", 1);
                        intent.putExtra("EXTRA_SAVE_OPERATION", false);
                        intent.putExtra("KEY_DISCRIMINANTI", 8);
                        intent.putExtra("title", getString(R.string.poste_id_bloccato));
                        intent.putExtra("EXTRA_MESSAGE", getString(R.string.security_sblocca_puk));
                        startActivity(intent);
                        finish();
                    } else if (!TextUtils.isEmpty(p)) {

                        final PayCartRequest payCartRequest;



                        // The signature p goes straight to the use case's submit method, exactly
                        // as in the SecureHolder branch, except for bollettino.
                        switch (onboardingUseCase) {
                            case 2:
                                submitRicaricaSim(p);
                                break;
                            case 1:
                            case 233:
                                submitRicaricaPostepay(p);
                                break;

                            case 6:

                                // The cart is built the same way as in the SecureHolder branch and
                                // in sendChallengeRequest; keep all three in step when the payload
                                // changes.
                                final BollettinoDTO bollettino = (BollettinoDTO) getOperazioneVeloce().getOperazione();
                                Product product = bollettino.getProduct();


                                payCartRequest = new PayCartRequest();

                                payCartRequest.setCustId(AppPreferences.getInstance(DispositiveActivity.this).getCustId());
                                Cart cart = bollettino.getCart(bollettino.getCartPayment());
                                List<Item> items = new ArrayList<>();
                                Item item = new Item();

                                item.setId(product.getId());
                                if (!product.getDocType().contentEquals("123")) {
                                    product.setPayeeAccountName("");
                                } else {
                                    product.setPayeeAccountName(bollettino.getIntestatario());
                                }

                                item.setProduct(product);
                                items.add(item);
                                cart.setItems(items);
                                payCartRequest.setCart(cart);

                                // RichiamoSCA

                                SecureAccountHelper.signData(DispositiveActivity.this,
                                        challenge,
                                        label, new SecureAccountHelper.ResultCallback() {
                                            @Override
                                            public void onResult(String p, String re) {
                                                // For bollettino the outer signature is not sent:
                                                // the challenge is signed again here and that
                                                // signature is sent joined to transactionData, e.g.
                                                // "abc" and "xyz" become "abc:xyz". If the second
                                                // signing fails, the error handler only hides
                                                // loading.
                                                if (!TextUtils.isEmpty(p)) {
                                                    payBollettino(payCartRequest, p + ":" + transactionData, bollettino);
                                                } else {
                                                    ScaUtils.gestioneErroriNew(DispositiveActivity.this, re, new ScaUtils.SCAHelperErrorInterfaceNew() {
                                                        @Override
                                                        public void onFinish(int errorType) {
                                                            DialogUtils.hideLoading();
                                                        }
                                                    });
                                                }
                                            }
                                        });

                                break;
                            case 3:
                                submitPostagiro(p);
                                break;

                            case 4:
                                submitBonifico(p);
                                break;

                            case 5:
                                submitGiroFondo(p);
                                break;

                            case 10:
                                submitBfp(p);
                                break;

                            case 15:
                                submitSupersmartActivation(p);
                                break;

                            case 16:
                                submitSupersmartDeactivation(p);
                                break;

                            default:
                                DialogUtils.hideLoading();
                                break;
                        }
                    } else {
                        // No signature: ScaUtils classifies the error text. HANDLED and RIPROVA
                        // need nothing more, RESET clears the whole stack, and any other type
                        // shows a connection error whose button does nothing, so the user stays on
                        // the current screen.
                        ScaUtils.gestioneErroriNew(DispositiveActivity.this, result, new ScaUtils.SCAHelperErrorInterfaceNew() {
                            @Override
                            public void onFinish(int errorType) {
                                DialogUtils.hideLoading();
                                if (errorType != ScaUtils.HANDLED && errorType != ScaUtils.RIPROVA) {
                                    if (errorType == ScaUtils.RESET) {
                                        BancoPostaApplication.clearAllStack();
                                    } else {
                                        DialogUtils.showConnectionError(DispositiveActivity.this, new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            }
                                        });
                                    }
                                }
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Runs after a successful submit and records association 5 for the current alias, plus
     * association 2 when the use case is 10 or 11.
     */
    private void updateOperationStatus() {
        BfpLibrettiRepository.getInstance().addAssociation(alias, 5);

        if (onboardingUseCase == 10 || onboardingUseCase == 11) {
            BfpLibrettiRepository.getInstance().addAssociation(alias, 2);
        }
    }

    /**
     * Only this submit method shows loading itself; the others rely on the loading onLabel showed
     * before dispatching. The body carries only the signature.
     */
    private void submitBonifico(String signedChallenge) {
        DialogUtils.showLoading(this);
        confirmIntent.putExtra("KEY_DISCRIMINANTI", 4);
        BonificoRequest request = new BonificoRequest();
        BonificoBodyRequest body = new BonificoBodyRequest();
        body.setSignedChallenge(signedChallenge);
        request.setBody(body);
        ServiceRequests.confirmBonifico(this, request, responseCallback);
    }

    /**
     * Builds the bollettino cart again, serialises it with Gson as the transaction data and asks
     * the payments API for a new challenge. A "0" result stores challenge and transactionData for
     * the next onLabel call; it does not pay.
     */
    private void sendChallengeRequest() {
        final BollettinoDTO bollettino = (BollettinoDTO) operazioneVeloce.getOperazione();
        Product product = bollettino.getProduct();
        DialogUtils.showLoading(this);

        final PayCartRequest payCartRequest = new PayCartRequest();

        payCartRequest.setCustId(AppPreferences.getInstance(this).getCustId());
        Cart cart = bollettino.getCart(bollettino.getCartPayment());
        List<Item> items = new ArrayList<>();
        Item item = new Item();
        item.setId(product.getId());
        if (!product.getDocType().contentEquals("123")) {
            product.setPayeeAccountName("");
        } else {
            product.setPayeeAccountName(bollettino.getIntestatario());
        }
        item.setProduct(product);
        items.add(item);
        cart.setItems(items);
        payCartRequest.setCart(cart);

        final ChallengeMdpRequest challengeMdpRequest = new ChallengeMdpRequest();
        final ChallengeMdpBodyRequest challengeMdpBodyRequest = new ChallengeMdpBodyRequest();
        challengeMdpBodyRequest.setTransactionData(new Gson().toJson(payCartRequest).replaceAll("\\\"",
                "\""));
        challengeMdpRequest.setBody(challengeMdpBodyRequest);

        PaymentApi.getChallengeMdp(this, challengeMdpRequest, ServiceRequests.buildXKey(this), new retrofit2.Callback<ChallengeMdpResponse>() {
            @Override
            public void onResponse(Call<ChallengeMdpResponse> call, Response<ChallengeMdpResponse> response) {

                final ChallengeMdpResponse body = response.body();

                // Any missing piece of the response is treated like a transport failure:
                // connection error, then back navigation when dismissed.
                if (response == null || body == null || body.getHeaderResponse() == null || body.getBody() == null) {

                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(DispositiveActivity.this, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            onBackPressed();
                        }
                    });

                } else if (SettingsActivity.getWsList(DispositiveActivity.this) == ConstantsLogin.WS_LIST.STUB) {
                    // With STUB endpoints the payment goes ahead at once with an empty signature
                    // part, so the token is ":" followed by the returned transaction data.
                    payBollettino(payCartRequest, ":" + response.body().getBody().getTransactionData(), bollettino);

                } else {

                    if (body.getHeaderResponse().getCommandResult().equals("0")) {
                        transactionData = body.getBody().getTransactionData();
                        challenge = body.getBody().getChallenge();
                        DialogUtils.hideLoading();

                    } else {
                        DialogUtils.hideLoading();
                        // ScaUtils maps the reason code; a token error clears the whole stack and
                        // returns, and every other error goes back one step before showing the
                        // server's description.
                        switch (ScaUtils.handleTokenLevelError(body.getHeaderResponse().getCommandResultReason(), ScaAuthenticator.getInstance().isScaEnabled())) {
                            case TOKEN_ERR:
                                AppLogger.logDebug(TAG, "AUTHENTICATION_ERROR - Token scaduto?");
                                BancoPostaApplication.clearAllStack();
                                return;
                            default:
                                /** Altri errori */
                                onBackPressed();
                                DialogUtils.showMessage(DispositiveActivity.this, getString(R.string.attention), body.getHeaderResponse().getCommandResultDescription(), body.getHeaderResponse().getCommandResultDescription());
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ChallengeMdpResponse> call, Throwable t) {
                // A transport failure is logged, then handled like an incomplete response.
                AppLog.error(TAG, t.getLocalizedMessage());
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(DispositiveActivity.this, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onBackPressed();
                    }
                });
            }
        });
    }

    private void submitRicaricaPostepay(String signedChallenge) {
        // Each submit method tags confirmIntent with its own KEY_DISCRIMINANTI before sending, so
        // the result screen knows which operation finished; the request body carries only the
        // signature.
        confirmIntent.putExtra("KEY_DISCRIMINANTI", 1);
        RicaricaPostePayRequest newRequest = new RicaricaPostePayRequest();
        RicaricaPostePayBodyRequest newBody = new RicaricaPostePayBodyRequest();
        newBody.setSignedChallenge(signedChallenge);
        newRequest.setBody(newBody);
        ServiceRequests.confirmRechargePostePay(this, newRequest, responseCallback);
    }

    private void submitRicaricaSim(String signedChallenge) {
        confirmIntent.putExtra("KEY_DISCRIMINANTI", 2);
        RicaricaSimRequest request = new RicaricaSimRequest();
        RicaricaSimBodyRequest body = new RicaricaSimBodyRequest();
        body.setSignedChallenge(signedChallenge);
        // The amount is read from the static quick-operation DTO, which must hold a
        // RicaricaTelefonicaDTO when use case 2 is submitted.
        body.setImporto(((RicaricaTelefonicaDTO) operazioneVeloce.getOperazione()).getImporto());
        request.setBody(body);
        ServiceRequests.confirmRechargeSim(this, request,
                responseCallback);
    }

    private void submitPostagiro(String signedChallenge) {
        confirmIntent.putExtra("KEY_DISCRIMINANTI", 3);
        PostagiroRequest request = new PostagiroRequest();
        PostaGiroBodyRequest body = new PostaGiroBodyRequest();
        body.setSignedChallenge(signedChallenge);
        request.setBody(body);
        ServiceRequests.confirmPostagiro(this, request, responseCallback);
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    private void submitGiroFondo(String signedChallenge) {
        confirmIntent.putExtra("KEY_DISCRIMINANTI", 5);
        GiroFondoRequest request = new GiroFondoRequest();
        GiroFondoBodyRequest body = new GiroFondoBodyRequest();
        body.setSignedChallenge(signedChallenge);
        request.setBody(body);
        // amount is passed beside the request, so it must be set through setAmount before signing;
        // its default is 0.
        ServiceRequests.confirmGiroFondo(this, request,
                responseCallback, amount);

    }

    private void submitBfp(String signedChallenge) {
        confirmIntent.putExtra("KEY_DISCRIMINANTI", 10);
        EmissioneBfpRequest request = new EmissioneBfpRequest();
        EmissioneBfpBodyRequest body = new EmissioneBfpBodyRequest();
        body.setSignedChallenge(signedChallenge);
        // Denomination, source instrument and bond details all come from the BfpSessionHolder
        // singleton, which the bond selection flow must fill before signing.
        body.setTaglio(BfpSessionHolder.getInstance().getImporto());

        String alias = BfpSessionHolder.getInstance().getStrumento().getNumeroContoOrAlias();
        final Strumento strumento = BancoPostaApplication.getInstance().findInstrument(alias);

        // The session instrument's alias is used as the ordering party: as account for type 0, as
        // savings book for type 2; any other type sets neither field.
        switch (strumento.getTipo()) {
            case 0:
                body.setContoOrdinante(BfpSessionHolder.getInstance().getStrumento()
                        .getNumeroContoOrAlias());
                break;
            case 2:
                body.setLibrettoOrdinante(BfpSessionHolder.getInstance().getStrumento()
                        .getNumeroContoOrAlias());
                break;
        }

        body.setTipoBuono(BfpSessionHolder.getInstance().getBfpEmettibili().getTipoBuono());
        body.setNomeFileFIA(BfpSessionHolder.getInstance().getBfpEmettibili().getNomeFileFIA());
        body.setDescrizione(BfpSessionHolder.getInstance().getBfpEmettibili().getDescrizione());
        body.setDataAggiornamentoCatalogo(BfpSessionHolder.getInstance().getBfpEmettibili()
                .getDataAggiornamentoCatalogo());
        request.setBody(body);
        ServiceRequests.emitBfp(this, request, responseCallback);

        // Associations 1 and 6 are recorded as soon as the request is sent, before any response,
        // so they remain even if the emission is rejected.
        BfpLibrettiRepository.getInstance().addAssociation(strumento.getNumeroContoOrAlias(), 1);
        BfpLibrettiRepository.getInstance().addAssociation(strumento.getNumeroContoOrAlias(), 6);
    }

    private void submitSupersmartActivation(String signedChallenge) {
        confirmIntent.putExtra("KEY_DISCRIMINANTI", 15);
        AttivaOffertaSuperSmartRequest request = new AttivaOffertaSuperSmartRequest();
        attivaOffertaBody.setSignedChallenge(signedChallenge);
        request.setBody(attivaOffertaBody);
        ServiceRequests.attivaOffertaSuperSmart(this, request, responseCallback);

        // Association 4 is recorded right after sending, for the rapporto number in the body and
        // not for the alias field, whatever the server answers.
        BfpLibrettiRepository.getInstance().addAssociation(attivaOffertaBody.getNumeroRapporto(), 4);
    }

    private void submitSupersmartDeactivation(String signedChallenge) {
        confirmIntent.putExtra("KEY_DISCRIMINANTI", 16);
        DisattivaOffertaSuperSmartRequest request = new DisattivaOffertaSuperSmartRequest();
        disattivaOffertaBody.setSignedChallenge(signedChallenge);
        request.setBody(disattivaOffertaBody);
        ServiceRequests.disattivaOffertaSuperSmart(this, request, responseCallback);

        // Same as activation: association 4 is added for the body's rapporto number as soon as the
        // request leaves.
        BfpLibrettiRepository.getInstance().addAssociation(disattivaOffertaBody.getNumeroRapporto(), 4);
    }

    private void payBollettino(PayCartRequest request, String token, final BollettinoDTO bollettino) {

        bollettino.getProduct();
        final Contatto contatto = bollettino.getEsecutore();
        final Contatto beneficiario = bollettino.getBeneficiario();

        DialogUtils.showLoading(this);

        // The token travels as the cart's only secure token; its form depends on the caller:
        // signature alone, "signature:transactionData", or ":transactionData" for STUB.
        String[] tokens = {token};
        request.getCart().setSecureTokens(tokens);

        PaymentApi.payCart(this, request, new retrofit2.Callback<PayCartResponse>() {
            @Override
            public void onResponse(Call<PayCartResponse> call, Response<PayCartResponse> response) {

                if (response != null && response.body() != null) {

                    // Code "0" is success, "PA001" asks for a new challenge, "PA9999" means a
                    // blocked identity, and anything else is a KO shown on the result screen.
                    if (response.body().getCode().equals("0")) {

                        DialogUtils.hideLoading();

                        // The activity finishes before the contacts are saved and the result
                        // screen starts, so no back navigation returns here.
                        finish();

                        // The payer and the beneficiary are each saved to the address book only
                        // when their flag on the bollettino is set; both saves pass a null
                        // callback.
                        if (bollettino.isSalvaEsecutore()) {
                            RubricaBollettiniSender.saveEsecutore(DispositiveActivity.this, contatto, null);
                        }
                        if (bollettino.isSalvaBeneficiario()) {
                            RubricaBollettiniSender.saveBeneficiario(DispositiveActivity.this, beneficiario, null);
                        }

                        // EXTRA_SAVE_OPERATION is true only for doc type "123" outside a quick
                        // operation; any other combination sends false.
                        Intent intent = new Intent(DispositiveActivity.this, ConfirmTransactionActivity.class);

                        // SALVA COME OPERAZIONE REGOLARE
                        if (bollettino.getProduct().getDocType().contentEquals("123") && !quickOperation) {
                            intent.putExtra("EXTRA_SAVE_OPERATION", true);
                        } else {
                            intent.putExtra("EXTRA_SAVE_OPERATION", false);
                        }

                        intent.putExtra("KEY_DISCRIMINANTI", 6);

                        intent.putExtra("EXTRA_ALIAS", PaymentsEngine.getConfig().getAlias());
                        intent.putExtra("EXTRA_SUCCESS", 0);
                        intent.putExtra("ONBOARDINGUSECASE", onboardingUseCase);

                        PayCartResponse res = response.body();

                        // If the first returned item has pic 1, EXTRA_SUCCESS becomes 3 and saving
                        // is turned off; otherwise the default executed-transaction title and
                        // message are added.
                        if (res.getItems() != null && res.getItems().length > 0 && res.getItems()[0].getPic() == 1) {
                            intent.putExtra("EXTRA_SUCCESS", 3);
                            intent.putExtra("EXTRA_SAVE_OPERATION", false);
                        } else {
                            intent.putExtra("title", getString(R.string.bollettini_transazione_eseguita));
                            intent.putExtra("EXTRA_MESSAGE", getString(R.string.bollettini_transazione_eseguita_desc));
                        }

                        startActivity(intent);

                    } else if (response.body().getCode().equals("PA001")) {

                        // PA001 shows a retry dialog and at once asks for a new challenge, so the
                        // next onLabel signs fresh data instead of the rejected challenge.
                        DialogUtils.hideLoading();
                        DialogUtils.showActionDialog(DispositiveActivity.this, getString(R.string.attention), getString(R.string.bollettino_codice_poste_id_errato),
                                getString(R.string.retry), null);

                        sendChallengeRequest();

                    } else if (response.body().getCode().equals("PA9999")) {

                        // PA9999 closes the activity and opens the same blocked-identity screen
                        // used for PID-3 and reserved codes.
                        DialogUtils.hideLoading();

                        finish();

                        Intent intent = new Intent(DispositiveActivity.this, PosteIdResultActivity.class);
                        intent.putExtra("EXTRA_SUCCESS", 1);
                        intent.putExtra("EXTRA_SAVE_OPERATION", false);
                        intent.putExtra("KEY_DISCRIMINANTI", 8);
                        intent.putExtra("title", getString(R.string.poste_id_bloccato));
                        intent.putExtra("EXTRA_MESSAGE", getString(R.string.security_sblocca_puk));
                        startActivity(intent);

                    } else {

                        // The top-level message is the default; the first item's message replaces
                        // it when that item and its message are both present.
                        String errorMessage = response.body().getMessage();

                        if (response.body().getItems() != null && response.body().getItems().length > 0) {

                            if (response.body().getItems()[0] != null && response.body().getItems()[0].getMessage() != null) {
                                errorMessage = response.body().getItems()[0].getMessage();
                            }
                        }

                        DialogUtils.hideLoading();

                        Intent intent = new Intent(DispositiveActivity.this, ConfirmTransactionActivity.class);
                        intent.putExtra("EXTRA_ALIAS", PaymentsEngine.getConfig().getAlias());
                        intent.putExtra("EXTRA_SUCCESS", 1);
                        intent.putExtra("EXTRA_MESSAGE", errorMessage);

                        // Request code 1003 lets onActivityResult close this activity when the
                        // result screen asks for it.
                        startActivityForResult(intent, 1003);
                    }

                } else {
                    // A null response or body shows a connection error with no dismiss action, so
                    // the user stays on the current screen.
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(DispositiveActivity.this, null);
                }
            }

            @Override
            public void onFailure(Call<PayCartResponse> call, Throwable t) {
                AppLog.error(TAG, t.getLocalizedMessage());
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(DispositiveActivity.this, null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 18 with RESULT_OK pops two back stack entries in a row; each pop goes through
        // popBackStackSafely.
        if (requestCode == 18 && resultCode == RESULT_OK) {
            FragmentNavigator.popBackStackSafely(this);
            FragmentNavigator.popBackStackSafely(this);
        }

        // For 1003 the returned Intent must be non-null whenever the result is RESULT_OK, because
        // its finishActivity flag is read directly; the flag defaults to false.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            if (data.getBooleanExtra("finishActivity", false)) {
                finish();
            }
        }
    }

    /**
     * Writes the static field, so the value is shared by every instance and still visible after
     * this activity finishes.
     */
    public void setOperazioneVeloce(OperazioneVeloce operazioneVeloce) {
        DispositiveActivity.operazioneVeloce = operazioneVeloce;
    }

    public static OperazioneVeloce getOperazioneVeloce() {
        return operazioneVeloce;

    }

    public void setQuickOperation(boolean quickOperation) {
        this.quickOperation = quickOperation;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    /**
     * The setters below only store values; they must be called before onLabel, which reads
     * challenge and transactionData when signing and the use case and bodies when submitting.
     */
    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setTransactionData(String transactionData) {
        this.transactionData = transactionData;
    }

    public void setOnboardingUseCase(int onboardingUseCase) {
        this.onboardingUseCase = onboardingUseCase;
    }

    public void setAttivaOffertaBody(AttivaOffertaSuperSmartRequestBody attivaOffertaBody) {
        this.attivaOffertaBody = attivaOffertaBody;
    }

    public void setDisattivaOffertaBody(DisattivaOffertaSuperSmartRequestBody disattivaOffertaBody) {
        this.disattivaOffertaBody = disattivaOffertaBody;
    }

    /**
     * On success only the signature is stored, and the caller submits it. On failure signedChall
     * carries the error, which ScaUtils classifies. Error type 0 and a retry after a wrong code
     * only hide loading (the code is typed again), 1 clears the
     * SCA enabled and enrolled flags and the whole stack, 2 closes the activity, and any other
     * type opens the KO result screen with that text.
     */
    public void handleScaResult(boolean callback, String signedChall) {
        // scaSuccess takes the outcome even on failure, so a failed signing also discards an
        // earlier success and the next onLabel signs again.
        scaSuccess = callback;
        if (callback) {
            this.signedChallenge = signedChall;
        } else {
            ScaUtils.gestioneErroriNew(DispositiveActivity.this, signedChall, new ScaUtils.SCAHelperErrorInterfaceNew() {
                @Override
                public void onFinish(int errorType) {
                    DialogUtils.hideLoading();
                    switch (errorType) {
                        case ScaUtils.HANDLED:
                        case ScaUtils.RIPROVA:
                            break;
                        case ScaUtils.RESET:
                            SessionManager.getInstance(DispositiveActivity.this).setScaEnabled(false);
                            SessionManager.getInstance(DispositiveActivity.this).setSecureHolderEnabled(false);
                            BancoPostaApplication.clearAllStack();
                            break;
                        case ScaUtils.BLOCKING:
                            DispositiveActivity.this.finish();
                            break;
                        default:
                            DialogUtils.hideLoading();
                            Intent intent = new Intent(DispositiveActivity.this, ConfirmTransactionActivity.class);
                            if (PaymentsEngine.isInitialized()) {
                                intent.putExtra("EXTRA_ALIAS", PaymentsEngine.getConfig().getAlias());
                            }
                            intent.putExtra("EXTRA_SUCCESS", 1);
                            intent.putExtra("EXTRA_MESSAGE", signedChall);
                            DispositiveActivity.this.startActivityForResult(intent, 1003);
                            break;
                    }
                }
            });

        }
    }

    /**
     * One callback serves every ServiceRequests submit. It relies on confirmIntent from the
     * current onLabel call and on the submit method's KEY_DISCRIMINANTI, and only adds the outcome
     * extras.
     */
    ScaResponseCallback<BaseResponse> responseCallback = new ScaResponseCallback<BaseResponse>() {

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            // A transport failure finishes the activity and opens the result screen with
            // EXTRA_SUCCESS 2, a value used only on this path.
            DialogUtils.hideLoading();
            finish();
            confirmIntent.putExtra("EXTRA_ALIAS", alias);
            confirmIntent.putExtra("EXTRA_SUCCESS", 2);
            startActivityForResult(confirmIntent, 1003);
        }

        @Override
        public void onRejected(Response<BaseResponse> response) {

            DialogUtils.hideLoading();

            BaseResponse body = response.body();

            // The rejection body and its header must be present, because the reason code is read
            // directly.
            if (body.getHeaderResponse().getCommandResultReason().equals("PID-10")) {

                // PID-10 keeps the user on the current screen: a retry dialog appears while a new
                // challenge is fetched in the background.
                DialogUtils.showActionDialog(DispositiveActivity.this, getString(R.string.attention),
                        body.getHeaderResponse().getCommandResultDetails(), getString(R.string.retry), null);
                DialogUtils.showLoading(DispositiveActivity.this);

                ChallengeApi.fetchChallenge(DispositiveActivity.this, new ChallengeApi.ChallengeCallback() {
                    @Override
                    public void onChallenge(boolean success, String result) {
                        if (success) {
                            // The new challenge replaces the old one and scaSuccess is cleared, so
                            // the next onLabel signs it instead of reusing the rejected signature.
                            challenge = result;
                            scaSuccess = false;
                            DialogUtils.hideLoading();
                        } else {
                            DialogUtils.hideLoading();
                            // If the fetch fails, the user goes back one step and sees either the
                            // returned text or a generic connection error.
                            onBackPressed();
                            if (!TextUtils.isEmpty(result)) {
                                DialogUtils.showMessage(DispositiveActivity.this, getString(R.string.attention), result, result);
                            } else {
                                DialogUtils.showConnectionError(DispositiveActivity.this, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        onBackPressed();
                                    }
                                });
                            }
                        }
                    }
                });

            } else if (ReservedCodes.isReservedCode(body.getHeaderResponse().getCommandResultReason())) {

                // Reserved reason codes clear the fragment back stack and end on the
                // blocked-identity screen, as PID-3 does during signing.
                FragmentNavigator.popAllBackStack(DispositiveActivity.this);
                Intent intent = new Intent(DispositiveActivity.this, PosteIdResultActivity.class);
                intent.putExtra("EXTRA_SUCCESS", 1);
                intent.putExtra("EXTRA_SAVE_OPERATION", false);
                intent.putExtra("KEY_DISCRIMINANTI", 8);
                intent.putExtra("title", getString(R.string.poste_id_bloccato));
                intent.putExtra("EXTRA_MESSAGE", getString(R.string.security_sblocca_puk));
                startActivity(intent);
                finish();

            } else {

                // Any other rejection pops one fragment and opens the KO result screen with the
                // server's details, through request 1003.
                FragmentNavigator.popBackStackSafely(DispositiveActivity.this);
                confirmIntent.putExtra("EXTRA_ALIAS", alias);
                confirmIntent.putExtra("EXTRA_SUCCESS", 1);
                confirmIntent.putExtra("EXTRA_MESSAGE", body.getHeaderResponse().getCommandResultDetails());

                // For use case 10 with a card alias the server text is replaced by the fixed bond
                // KO title and message.
                if (onboardingUseCase == 10 && BancoPostaApplication.getInstance().isCard(alias)) {
                    confirmIntent.putExtra("title", getString(R.string.bfp_verifica_bfp_title_KO));
                    confirmIntent.putExtra("EXTRA_MESSAGE", getString(R.string.bfp_verifica_bfp_message_KO));
                }

                startActivityForResult(confirmIntent, 1003);
            }
        }

        @Override
        public void onSuccess(Response<BaseResponse> response) {

            DialogUtils.hideLoading();

            // These defaults come first; putResultExtras can then overwrite the title, the message
            // and the save flag for specific use cases.
            confirmIntent.putExtra("EXTRA_SAVE_OPERATION", !quickOperation);
            confirmIntent.putExtra("EXTRA_ALIAS", alias);
            confirmIntent.putExtra("ONBOARDINGUSECASE", onboardingUseCase);
            confirmIntent.putExtra("EXTRA_SUCCESS", 0);

            // A transfer or postagiro that was only taken in charge gets the pending title and the
            // server's alert message; an empty alert keeps the normal success screen.
            if (response.body() instanceof BonificoResponse) {

                if (!TextUtils.isEmpty(((BonificoResponse) response.body()).getBody().getPresoInCaricoAlertMessage())) {
                    confirmIntent.putExtra("title", getString(R.string.header_transaction_pending));
                    confirmIntent.putExtra("EXTRA_MESSAGE", ((BonificoResponse) response.body()).getBody().getPresoInCaricoAlertMessage());
                }

            } else if (response.body() instanceof PostaGiroResponse) {

                if (!TextUtils.isEmpty(((PostaGiroResponse) response.body()).getBody().getPresoInCaricoAlertMessage())) {
                    confirmIntent.putExtra("title", getString(R.string.header_transaction_pending));
                    confirmIntent.putExtra("EXTRA_MESSAGE", ((PostaGiroResponse) response.body()).getBody().getPresoInCaricoAlertMessage());
                }
            }

            // Deactivation first removes association 5 for the alias; updateOperationStatus runs
            // after it, later in this method.
            if (onboardingUseCase == 16) {
                BfpLibrettiRepository.getInstance().removeAssociation(alias, 5);
            }

            putResultExtras(response);

            // Order: the result screen starts, associations are updated, RESULT_OK is set for the
            // caller, then the activity finishes.
            startActivity(confirmIntent);

            updateOperationStatus();

            setResult(RESULT_OK);
            finish();
        }

        // Adds the extras specific to each use case to the success intent; use cases with no case
        // here keep the defaults set in onSuccess.
        private void putResultExtras(Response<BaseResponse> response) {

            switch (onboardingUseCase) {

                case 10:

                    if (BancoPostaApplication.getInstance().isCard(alias)) {

                        // The title and message depend on the repository's bond status: "h24"
                        // picks the notturna strings, any other value the diurna ones.
                        confirmIntent.putExtra("title", getString(BfpLibrettiRepository.getInstance().getBfpStatus().equals("h24") ? R.string.bfp_verifica_bfp_title_notturna : R.string.bfp_verifica_bfp_title_diurna));
                        confirmIntent.putExtra("EXTRA_MESSAGE", getString(BfpLibrettiRepository.getInstance().getBfpStatus().equals("h24") ? R.string.bfp_verifica_bfp_message_notturna : R.string.bfp_verifica_bfp_message_diurna));

                    } else {

                        confirmIntent.putExtra("title", getString(R.string.bfp_verifica_bfp_title_conto));
                        confirmIntent.putExtra("EXTRA_MESSAGE", getString(R.string.bfp_verifica_bfp_message_conto));
                    }

                    // Bond emissions, supersmart activations and deactivations are never offered
                    // for saving, whatever the quick-operation flag.
                    confirmIntent.putExtra("EXTRA_SAVE_OPERATION", false);

                    break;

                case 15:

                    confirmIntent.putExtra("title", getString(R.string.offerta_supersmart_attivata));
                    confirmIntent.putExtra("EXTRA_MESSAGE", getString(R.string.offerta_supersmart_attivata_sub));

                    confirmIntent.putExtra("EXTRA_SAVE_OPERATION", false);

                    break;

                case 16:
                    confirmIntent.putExtra("EXTRA_SAVE_OPERATION", false);
                    break;

                case 4:

                    // Use case 4 assumes the body is a BonificoResponse; the trn extra is added
                    // only when the response carries one.
                    BonificoResponse bonificoResponse = (BonificoResponse) response.body();

                    if (bonificoResponse.getBody().getTrn() != null) {
                        confirmIntent.putExtra("trn", bonificoResponse.getBody().getTrn());
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
