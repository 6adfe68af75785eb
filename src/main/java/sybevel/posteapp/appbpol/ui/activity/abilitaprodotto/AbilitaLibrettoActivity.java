/*
 * Runs the flow that links a savings book, identified by the alias in the launching intent, to the
 * wallet. onCreate picks the entry point: a tutorial fragment when the profile is not allowed,
 * otherwise the light initialization call or the first AbilitaLibrettoFragment, depending on the
 * stored onboarding status. Later steps arrive through the callback methods: onText starts the
 * normal initialization with a code, onMessage takes the PIN and performs the association, with an
 * SCA signature when access is allowed, onDetail performs it with an authorization code, and
 * onLabel jumps to the confirmation screen. Both initialization calls fill createPosteId and
 * suggestedAlias, which the association calls read, so an initialization must succeed before them.
 * A successful association ends in proceedWithWallet, which refreshes the wallet and picks the
 * final screen.
 */
package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindString;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.ws.libretti.InitAssociaLibrettoWalletLightRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.InitAssociaLibrettoWalletLightRequestBody;
import sybevel.posteapp.appbpol.model.ws.libretti.InitAssociaLibrettoWalletLightResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.InitAssociaLibrettoWalletNormaleRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.InitAssociaLibrettoWalletNormaleRequestBody;
import sybevel.posteapp.appbpol.model.ws.libretti.InitAssociaLibrettoWalletNormaleResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.ActivateProdottoActivitySCA;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaLibrettoFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaLibrettoFragment8Digit;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaProdottoInsertPosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.CreatePosteIdFragment;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.TutorialAbilitaProdottoFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.callback.DetailCallback;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.appbpol.utils.callback.MessageCallback;
import sybevel.posteapp.appbpol.utils.callback.TextCallback;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The four callback methods are the entry points for the later steps of the flow. They share the
 * fields pin, suggestedAlias, authCode and createPosteId, so the order in which they are invoked
 * decides what each association request sends.
 */
public class AbilitaLibrettoActivity extends BaseActivity implements TextCallback, MessageCallback, DetailCallback, LabelCallback {
    private static final String TAG = "AbilitaLibrettoActivity";
    /**
     * Set only by onMessage and passed as the PIN to every associaLibrettoWallet call. It stays
     * null until onMessage runs, so an earlier onDetail sends null.
     */
    private String pin = null;
    /**
     * Filled from the response of whichever initialization call (light or normal) succeeds, and
     * passed as the alias argument of associaLibrettoWallet. It stays null while no initialization
     * has succeeded.
     */
    private String suggestedAlias = null;
    /**
     * Copied from the initialization response. It is read only in onMessage's branch where the
     * access check fails: there true shows CreatePosteIdFragment instead of calling the
     * association.
     */
    private boolean createPosteId = false;
    /**
     * Created only when the alias is non-empty. It carries the alias and the wallet action as
     * arguments.
     */
    TutorialAbilitaProdottoFragment tutorialFragment;
    @BindString(R.string.avviso)
    String mStringAvviso;
    @BindString(R.string.descrizione_autorizazzione_receive_sms)
    String mStringAutorizzaSmsDesc;
    @BindString(R.string.ok)
    String mStringOk;
    @BindString(R.string.annulla)
    String mStringAnnulla;
    /**
     * Savings book number from the EXTRA_ALIAS extra. It is sent as numeroLibretto in both
     * initialization requests and forwarded to every fragment created here.
     */
    private String alias;
    /**
     * Written by onLabel and onDetail. proceedWithWallet's autologin dialog reads it: when it is
     * empty, that dialog opens AbilitaProdottoInsertPosteIdFragment; otherwise it goes straight to
     * the confirmation screen.
     */
    private String authCode = null;
    /**
     * Onboarding status looked up once in onCreate for the current alias. It selects which step
     * the flow starts from.
     */
    private Integer walletState = 0;
    /**
     * Read from the WALLET_ACTION extra, falling back to 200 when the extra is absent. It is only
     * forwarded to the tutorial fragment.
     */
    int walletAction;
    public static String stepKey = "step";

    /**
     * These hooks give BaseActivity the container layout and its ids. Both toolbar getters return
     * the same R.id.toolbar view.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * An empty or missing alias finishes the activity at once, before any fragment is shown. Every
     * other step depends on the alias, so nothing else runs without it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alias = getIntent().getStringExtra("EXTRA_ALIAS");
        if(!TextUtils.isEmpty(alias)) {
            tutorialFragment = new TutorialAbilitaProdottoFragment();
            // This first cancel action closes the activity without asking. showExitDialog later
            // replaces it with a version that asks for confirmation first.
            getPosteToolbar().setRightTextActionWithColor(R.string.annulla, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, ContextCompat.getColor(this, R.color.TextGrey1));
            Bundle args = new Bundle();
            args.putString("EXTRA_ALIAS",alias);
            walletAction = getIntent().getIntExtra("WALLET_ACTION",200);
            args.putInt("WALLET_ACTION", walletAction);
            tutorialFragment.setArguments(args);
            setToolbarTitle(getString(R.string.abilita_libretto_toolbar_title));
            // The status is read before the profile check, although only the allowed-profile
            // branch uses it.
            walletState = BfpLibrettiRepository.getInstance().getOnboardingStatus(this, alias);
            // When the profile is not allowed, the tutorial is shown whatever walletState holds.
            // It replaces the container without adding to the back stack.
            if(!BancoPostaApplication.isProfileAllowed()) {
                FragmentNavigator.replaceFragmentAnimated(this, R.id.container, TutorialAbilitaProdottoFragment.class.getName(),
                        tutorialFragment, false);
            }else{
                // state 1 goes through the light association, 0 and 2 show the normal flow, any other does nothing
                switch (walletState){
                    case 1:
                        initLightAssociation();
                        break;
                    case 0:
                    case 2:
                        // The first fragment receives only the alias. The wallet action goes to
                        // the tutorial alone.
                        Fragment frag = new AbilitaLibrettoFragment();
                        Bundle fragArgs = new Bundle();
                        fragArgs.putString("EXTRA_ALIAS",alias);
                        frag.setArguments(fragArgs);
                        FragmentNavigator.replaceFragmentAnimated(this, R.id.container, AbilitaLibrettoFragment.class.getName(),
                                frag, false);
                        break;
                }
            }
        }else{
            finish();
        }

    }

    /**
     * onResume runs after onCreate, so on every return to the foreground this title replaces the
     * abilita_libretto_toolbar_title set in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.setToolbarTitle(this.getString(R.string.abilita_prodotto_in_app));
    }

    /**
     * Writes the title into the custom toolbar from getPosteToolbar. It does not use the platform
     * action bar.
     */
    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

    /**
     * The fragment in R.id.container gets the first chance to consume back through
     * handleArguments(null); a true result stops the default handling. An empty container, or a
     * fragment that is not a BaseFragment, falls through to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (this.getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            if(this.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
                BaseFragment frag = (BaseFragment) this.getSupportFragmentManager().findFragmentById(R.id.container);
                if(frag.handleArguments(null)) return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3333 is the one used in proceedWithWallet to start
        // ConfirmCreateWalletActivity. Its result code is passed on unchanged to this activity's
        // caller, and the activity closes.
        if (requestCode == 3333 ) {
            setResult(resultCode);
            finish();
        } else if (requestCode == 654) {
            // back from the SCA activation started for PIN-ERR-1
            if (resultCode == RESULT_OK) {
                data.getStringExtra("poste_id");
                SessionManager.getInstance(this).setScaEnabled(true);
                AppSession.getInstance().setScaEnabled(false);
                BancoPostaApplication.clearAllStack();
            }
        } else if( requestCode == 1003){
            //fine del processo
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onLabel(String label) {
        authCode = label;
        if(!TextUtils.isEmpty(label)) {
            Intent i = new Intent(this, ConfirmTransactionActivity.class);
            i.putExtra("EXTRA_SAVE_OPERATION", false);
            i.putExtra("EXTRA_SUCCESS", 0);
            i.putExtra("EXTRA_MESSAGE", getString(R.string.libretto_associato_message));
            i.putExtra("title",getString(R.string.libretto_associato_title));
            i.putExtra("KEY_DISCRIMINANTI", 20);
            startActivity(i);
            finish();
        }else{
            Intent i = new Intent(this, ConfirmTransactionActivity.class);
            i.putExtra("EXTRA_SAVE_OPERATION", false);
            i.putExtra("EXTRA_SUCCESS", 0);
            i.putExtra("EXTRA_MESSAGE", getString(R.string.libretto_associato_message));
            i.putExtra("title",getString(R.string.libretto_associato_title));
            i.putExtra("KEY_DISCRIMINANTI", 20);
            DialogUtils.hideLoading();
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onDetail(String authCode) {
        this.authCode = authCode;
        DialogUtils.showLoading(this);
        BfpLibrettiRepository.getInstance().associaLibrettoWallet(this, suggestedAlias, pin, authCode,
                new Callbacks.StatusCodeCallback() {
                    @Override
                    public void onStatusCode(boolean success, int discriminante, String errorDesc) {
                        Intent i = new Intent(AbilitaLibrettoActivity.this, ConfirmTransactionActivity.class);
                        i.putExtra("EXTRA_SAVE_OPERATION", false);
                        if (!success) {
                            i.putExtra("EXTRA_SUCCESS", 1);
                            i.putExtra("title", getString(R.string.onboarding_light_non_possible_title));
                            AppLog.debug(TAG, errorDesc);
                            if (errorDesc != null)
                                i.putExtra("EXTRA_MESSAGE", errorDesc);
                            else
                                i.putExtra("EXTRA_MESSAGE", getString(R.string.funzionalita_non_disponibile));
                            DialogUtils.hideLoading();
                            startActivity(i);
                            finish();
                        }else{
                            DialogUtils.hideLoading();
                            proceedWithWallet();
                        }
                    }
                });
    }

    /**
     * Replaces the right toolbar action with one that asks for confirmation. Pressing ok finishes
     * the activity; the negative callback is empty, so cancelling only closes the dialog and the
     * flow stays where it was.
     */
    public void showExitDialog(){
        getPosteToolbar().setRightTextActionWithColor(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDialog(AbilitaLibrettoActivity.this,getString(R.string.avviso),getString(R.string.vuoi_lasciare_onboarding),
                        getString(R.string.ok),getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                finish();
                            }
                        },new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        } );
            }
        }, ContextCompat.getColor(this, R.color.TextGrey1));
    }

    @Override
    public void onText(String _text) {
        initNormalAssociation(_text);
    }

    @Override
    public void onMessage(String params) {
        pin = params;
        //se possibile, deve fare sca
        if (AppUiUtils.checkAccessAllowed(this, true)) {
            DialogUtils.showLoading(this);
            // The first association call passes an empty authorization code. On success, the third
            // callback argument, named errorDesc, is reused as the challenge for
            // signAccessChallenge and, if the signature fails with PIN-ERR-1, as
            // EXTRA_REGISTER_TOKEN.
            BfpLibrettiRepository.getInstance().associaLibrettoWallet(AbilitaLibrettoActivity.this, suggestedAlias, pin, "",
                    new Callbacks.StatusCodeCallback() {
                        @Override
                        public void onStatusCode(boolean success, int discriminante, String errorDesc) {
                            if (success) {
                                SecureHolderClient.signAccessChallenge(AbilitaLibrettoActivity.this, errorDesc, "", new ScaResultCallback() {

                                    @Override
                                    public void onResult(boolean success, String message) {
                                        // The loading dialog shown before the association stays up
                                        // until the signature result arrives.
                                        DialogUtils.hideLoading();
                                        if(success){
                                            SessionManager.getInstance(AbilitaLibrettoActivity.this).setScaEnabled(true);
                                            proceedWithWallet();
                                        }else{
                                            // PIN-ERR-1 starts ActivateProdottoActivitySCA for
                                            // result with request code 654. The outcome is handled
                                            // in onActivityResult, not here.
                                            if(message.contentEquals("PIN-ERR-1")){
                                                Intent intent = new Intent(AbilitaLibrettoActivity.this, ActivateProdottoActivitySCA.class);
                                                intent.putExtra("EXTRA_CREATE_POSTE_ID",true);
                                                intent.putExtra("EXTRA_REGISTER_TOKEN",errorDesc);
                                                intent.putExtra("EXTRA_MESSAGE",getString(R.string.libretto_associato_message));
                                                intent.putExtra("onboarding_sca_reboot",true);
                                                startActivityForResult(intent,654);
                                            }else {
                                                // Any other signature error goes to
                                                // ScaUtils.gestioneErrori. A handled result with
                                                // logout clears the login and SCA flags and the
                                                // whole stack; an unhandled result shows the raw
                                                // message in a simple dialog.
                                                ScaUtils.gestioneErrori(AbilitaLibrettoActivity.this, message, new ScaUtils.SCAHelperErrorInterface() {
                                                    @Override
                                                    public void onFinish(boolean result, boolean logout, boolean scaDisabled) {
                                                        if (result) {
                                                            if (logout) {
                                                                SessionManager.getInstance(AbilitaLibrettoActivity.this).setLoggedIn(false);
                                                                SessionManager.getInstance(AbilitaLibrettoActivity.this).setScaEnabled(false);
                                                                BancoPostaApplication.clearAllStack();
                                                            }
                                                        } else {
                                                            DialogUtils.showSimpleMessage(AbilitaLibrettoActivity.this, getString(R.string.avviso), message);
                                                        }
                                                    }
                                                });

                                            }
                                        }
                                    }
                                });
                            } else {
                                // A failed association on the SCA path ends on the confirmation
                                // screen with EXTRA_SUCCESS 1. The message is the server
                                // description, or funzionalita_non_disponibile when it is null.
                                Intent i = new Intent(AbilitaLibrettoActivity.this, ConfirmTransactionActivity.class);
                                i.putExtra("EXTRA_SUCCESS", 1);
                                i.putExtra("title", getString(R.string.onboarding_light_non_possible_title));
                                AppLog.debug(TAG, errorDesc);
                                if (errorDesc != null)
                                    i.putExtra("EXTRA_MESSAGE", errorDesc);
                                else
                                    i.putExtra("EXTRA_MESSAGE", getString(R.string.funzionalita_non_disponibile));
                                startActivity(i);
                                finish();
                            }
                        }
                    });
        }else{
            if(createPosteId){
               // The fragment is added with back-stack handling, and no association call is made
               // on this path.
               FragmentNavigator.addOrReplaceFragment(this, R.id.container, CreatePosteIdFragment.class.getName(),
                       new CreatePosteIdFragment(), true,
                       true);
            }else{
                // Same association request as the SCA path but with no signature afterwards. The
                // loading dialog is hidden before the outcome is checked.
                DialogUtils.showLoading(this);
                BfpLibrettiRepository.getInstance().associaLibrettoWallet(AbilitaLibrettoActivity.this, suggestedAlias, pin, "",
                        new Callbacks.StatusCodeCallback() {
                            @Override
                            public void onStatusCode(boolean success, int discriminante, String errorDesc) {
                                DialogUtils.hideLoading();
                                Intent i = new Intent(AbilitaLibrettoActivity.this, ConfirmTransactionActivity.class);
                                i.putExtra("EXTRA_SAVE_OPERATION", false);
                                if (!success) {
                                    i.putExtra("EXTRA_SUCCESS", 1);
                                    i.putExtra("title", getString(R.string.onboarding_light_non_possible_title));
                                    AppLog.debug(TAG, errorDesc);
                                    if (errorDesc != null)
                                        i.putExtra("EXTRA_MESSAGE", errorDesc);
                                    else
                                        i.putExtra("EXTRA_MESSAGE", getString(R.string.funzionalita_non_disponibile));
                                    startActivity(i);
                                    finish();
                                }else{
                                    proceedWithWallet();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Shows the loading dialog and prepares one confirmation Intent that several branches fill in.
     * The refresh result flag is not read; WalletActivation.isAssociated() decides. Not associated
     * returns RESULT_OK to the caller. Associated with an active wallet shows the confirmation.
     * Inactive with autologin disabled either confirms, for onboarding use case 14, or offers
     * autologin. Inactive with autologin enabled starts ConfirmCreateWalletActivity.
     */
    private void proceedWithWallet() {
        DialogUtils.showLoading(AbilitaLibrettoActivity.this);
        final Intent i = new Intent(AbilitaLibrettoActivity.this, ConfirmTransactionActivity.class);
        i.putExtra("EXTRA_SAVE_OPERATION", false);
        WalletActivation.refreshWallet(this, new WalletActivation.WalletCallback() {
            @Override
            public void onResult(boolean response) {
                if (WalletActivation.isAssociated()) {
                    if(SessionManager.getInstance(AbilitaLibrettoActivity.this).isWalletActive()){
                        i.putExtra("EXTRA_SUCCESS", 0);
                        i.putExtra("EXTRA_MESSAGE", getString(R.string.libretto_associato_message));
                        i.putExtra("title", getString(R.string.libretto_associato_title));
                        i.putExtra("KEY_DISCRIMINANTI", 20);
                        DialogUtils.hideLoading();
                        startActivity(i);
                        finish();
                    }else if(!SessionManager.getInstance(AbilitaLibrettoActivity.this).isAutologinEnabled()){
                        // ONBOARDINGUSECASE falls back to 0 when absent, so only a caller that
                        // explicitly passes 14 skips the autologin dialog.
                        if(getIntent().getIntExtra("ONBOARDINGUSECASE", 0) == 14){
                            i.putExtra("EXTRA_SUCCESS", 0);
                            i.putExtra("EXTRA_MESSAGE", getString(R.string.libretto_associato_message));
                            i.putExtra("title", getString(R.string.libretto_associato_title));
                            i.putExtra("KEY_DISCRIMINANTI", 20);
                            DialogUtils.hideLoading();
                            startActivity(i);
                            finish();
                        }else{
                            DialogUtils.hideLoading();
                            // The popup is recorded as shown for the logged username before the
                            // dialog opens. It therefore counts as shown even when the user picks
                            // non_ora.
                            AppPreferences.getInstance(AbilitaLibrettoActivity.this).setPopupAutologinShown(
                                    AppPreferences.getInstance(AbilitaLibrettoActivity.this).getLoggedUsername(),true);
                            DialogUtils.showConfirmDialog(AbilitaLibrettoActivity.this,
                                    getString(R.string.posteid_alert_ricorda_title),
                                    getString(R.string.posteid_alert_ricorda_message),
                                    getString(R.string.attiva),
                                    getString(R.string.non_ora), new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Tracking is sent first, then the next screen depends
                                            // on authCode: empty opens
                                            // AbilitaProdottoInsertPosteIdFragment, anything else
                                            // goes to the confirmation screen. The inner Intent
                                            // here is new and shadows the outer i.
                                            AdobeTracker.getInstance().track(AppPages.productEnableAutoLogin);
                                            AnalyticsTracker.track("abilita_prodotto/login_automatico.app",
                                                    "Abilita prodotto in app-login automatico",
                                                    AnalyticsTracker.EventType.SCREEN_VIEW,
                                                    new StringPair("DCSext.appversion", "1.0"),
                                                    new StringPair("WT.cg_n", "Onboarding prodotti"));
                                            if(TextUtils.isEmpty(authCode)) {
                                                FragmentNavigator.addOrReplaceFragment(AbilitaLibrettoActivity.this, R.id.container, AbilitaProdottoInsertPosteIdFragment.class.getName(),
                                                        new AbilitaProdottoInsertPosteIdFragment(), true,
                                                        true);
                                            }else{
                                                Intent i = new Intent(AbilitaLibrettoActivity.this, ConfirmTransactionActivity.class);
                                                i.putExtra("EXTRA_SAVE_OPERATION", false);
                                                i.putExtra("EXTRA_SUCCESS", 0);
                                                i.putExtra("EXTRA_MESSAGE", getString(R.string.libretto_associato_message));
                                                i.putExtra("title",getString(R.string.libretto_associato_title));
                                                i.putExtra("KEY_DISCRIMINANTI", 20);
                                                startActivity(i);
                                                finish();
                                            }
                                        }
                                    },
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // The non_ora path finishes on the same confirmation
                                            // screen. The loading dialog was already hidden before
                                            // the dialog opened.
                                            i.putExtra("EXTRA_SUCCESS", 0);
                                            i.putExtra("EXTRA_MESSAGE", getString(R.string.libretto_associato_message));
                                            i.putExtra("title", getString(R.string.libretto_associato_title));
                                            i.putExtra("KEY_DISCRIMINANTI", 20);
                                            startActivity(i);
                                            finish();
                                        }
                                    });
                        }
                    }else{
                        // Request code 3333 ties this launch to the pass-through branch of
                        // onActivityResult.
                        DialogUtils.hideLoading();
                        Intent intent = new Intent(AbilitaLibrettoActivity.this, ConfirmCreateWalletActivity.class);
                        startActivityForResult(intent, 3333);
                    }
                } else {
                    // The wallet is not associated after the refresh, so the activity returns
                    // RESULT_OK to its caller without opening the confirmation screen.
                    DialogUtils.hideLoading();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Sends the code as codiceApp and the alias as numeroLibretto. The code is captured by the
     * callback so that retry resends the same value.
     */
    private void initNormalAssociation(String code) {
        DialogUtils.showLoading(AbilitaLibrettoActivity.this);
        InitAssociaLibrettoWalletNormaleRequest request = new InitAssociaLibrettoWalletNormaleRequest();
        InitAssociaLibrettoWalletNormaleRequestBody requestBody = new InitAssociaLibrettoWalletNormaleRequestBody();
        requestBody.setCodiceApp(code);
        requestBody.setNumeroLibretto(alias);
        request.setBody(requestBody);
        ServiceRequests.initAssociaLibrettoNormale(this, request, new ScaResponseCallback<InitAssociaLibrettoWalletNormaleResponse>(){
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.hideLoading();
                // On a network failure, riprova calls this method again with the same code, and
                // annulla finishes the activity.
                DialogUtils.showConfirmDialog(AbilitaLibrettoActivity.this,
                        getString(R.string.annulla),
                        getString(R.string.message_connection_problem),
                        getString(R.string.riprova),
                        getString(R.string.annulla),new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                initNormalAssociation(code);
                            }
                        },new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                finish();
                            }
                        });


            }

            @Override
            public void onRejected(Response<InitAssociaLibrettoWalletNormaleResponse> response) {
                DialogUtils.hideLoading();
                // The reject reason PID-1 clears the fragment back stack, opens the result
                // activity with EXTRA_SUCCESS 1, discriminant 8 and the blocked title with the
                // unlock-by-PUK message, then finishes.
                if(response.body().getHeaderResponse().getCommandResultReason().equals("PID-1")){
                    FragmentNavigator.popAllBackStack(AbilitaLibrettoActivity.this);
                    Intent i = new Intent(AbilitaLibrettoActivity.this, PosteIdResultActivity.class);
                    i.putExtra("EXTRA_SUCCESS", 1);
                    i.putExtra("EXTRA_SAVE_OPERATION", false);
                    i.putExtra("KEY_DISCRIMINANTI", 8);
                    i.putExtra("title", getString(R.string.poste_id_bloccato));
                    i.putExtra("EXTRA_MESSAGE",
                            getString(R.string.security_sblocca_puk));
                    startActivity(i);
                    finish();
                }else {
                    // Any other reject reason shows the server's commandResultDetails. Choosing
                    // annulla finishes the activity.
                    DialogUtils.showConfirmDialog(AbilitaLibrettoActivity.this,
                            getString(R.string.annulla),
                            response.body().getHeaderResponse().getCommandResultDetails(),
                            getString(R.string.riprova),
                            getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            }, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    finish();
                                }
                            });
                }
            }

            @Override
            public void onSuccess(Response<InitAssociaLibrettoWalletNormaleResponse> response) {
                // Both values are stored before the fragment switch so that the later onMessage or
                // onDetail call can read them. The 8-digit fragment then replaces the container
                // without a back-stack entry.
                createPosteId = response.body().getBody().isCreatePosteID();
                suggestedAlias = response.body().getBody().getSuggestedAlias();
                DialogUtils.hideLoading();
                Bundle args = new Bundle();
                args.putString("EXTRA_ALIAS", alias);
                Fragment frag = new AbilitaLibrettoFragment8Digit();
                frag.setArguments(args);
                FragmentNavigator.replaceFragmentAnimated(AbilitaLibrettoActivity.this, R.id.container, AbilitaLibrettoFragment8Digit.class.getName(),
                        frag, false);
            }
        });
    }

    /**
     * Public entry point for onboarding status 1, started from onCreate. Unlike the normal call,
     * the request carries only the book number and no code.
     */
    public void initLightAssociation() {
        DialogUtils.showLoading(this);
        InitAssociaLibrettoWalletLightRequest request = new InitAssociaLibrettoWalletLightRequest();
        InitAssociaLibrettoWalletLightRequestBody requestBody = new InitAssociaLibrettoWalletLightRequestBody();
        requestBody.setNumeroLibretto(alias);
        request.setBody(requestBody);
        ServiceRequests.initAssociaLibrettoLight(this, request, new ScaResponseCallback<InitAssociaLibrettoWalletLightResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.hideLoading();
                // On a network failure, riprova repeats this light call, and annulla finishes the
                // activity.
                DialogUtils.showConfirmDialog(AbilitaLibrettoActivity.this,
                        getString(R.string.annulla),
                        getString(R.string.message_connection_problem),
                        getString(R.string.riprova),
                        getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                initLightAssociation();
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                finish();
                            }
                        });
            }

            @Override
            public void onRejected(Response<InitAssociaLibrettoWalletLightResponse> response) {
                DialogUtils.hideLoading();
                // PID-1 gets the same blocked-identity handling as in the normal initialization.
                if(response.body().getHeaderResponse().getCommandResultReason().equals("PID-1")){
                    FragmentNavigator.popAllBackStack(AbilitaLibrettoActivity.this);
                    Intent i = new Intent(AbilitaLibrettoActivity.this, PosteIdResultActivity.class);
                    i.putExtra("EXTRA_SUCCESS", 1);
                    i.putExtra("EXTRA_SAVE_OPERATION", false);
                    i.putExtra("KEY_DISCRIMINANTI", 8);
                    i.putExtra("title", getString(R.string.poste_id_bloccato));
                    i.putExtra("EXTRA_MESSAGE",
                            getString(R.string.security_sblocca_puk));
                    startActivity(i);
                    finish();
                }else {
                    // Unlike the normal path, riprova here repeats the light call after a
                    // rejection. annulla finishes the activity.
                    DialogUtils.showConfirmDialog(AbilitaLibrettoActivity.this,
                            getString(R.string.annulla),
                            response.body().getHeaderResponse().getCommandResultDetails(),
                            getString(R.string.riprova),
                            getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    initLightAssociation();
                                }
                            }, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    finish();
                                }
                            });
                }
            }

            @Override
            public void onSuccess(Response<InitAssociaLibrettoWalletLightResponse> response) {
                DialogUtils.hideLoading();
                createPosteId = response.body().getBody().isCreatePosteID();
                suggestedAlias = response.body().getBody().getSuggestedAlias();
                Bundle args = new Bundle();
                args.putString("EXTRA_ALIAS",alias);
                Fragment frag = new AbilitaLibrettoFragment8Digit();
                frag.setArguments(args);
                FragmentNavigator.replaceFragment(AbilitaLibrettoActivity.this, R.id.container, AbilitaLibrettoFragment8Digit.class.getName(),
                        frag, true, false);
            }
        });
    }
}
