/*
 * Runs the sign-in and registration screens. A tabbed pager shows the login pages, and onboarding
 * fragments are swapped into a separate container and report back through the five callback
 * interfaces this activity implements. Registration moves through password check, consents, phone
 * number, OTP and confirmation, and fields carry the phone number, new-user flag, consents and
 * password between steps. After authentication, checkWalletStatus asks the wallet service for the
 * account's SCA state and branches to device registration, migration, sync, mandatory onboarding
 * or goToMain. Child screens are started with request codes, and onActivityResult routes each
 * result back into this chain.
 */
package sybevel.posteapp.appbpol.ui.activity.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.melvetor.logincontentprovider.provider.LoginContentProvider;

import java.io.Serializable;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.syroto.mobile.android.openid.values.JodAuthResult;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.notifications.NotificationData;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.cgs.RecCGSResponse;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.Consenso;
import sybevel.posteapp.appbpol.model.ws.registrazione.confermaregistrazione.ConfermaRegistrazioneBodyRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.confermaregistrazione.ConfermaRegistrazioneRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.confermaregistrazione.ConfermaRegistrazioneResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.recuperadati.RecuperaDatiRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.recuperadati.RecuperaDatiResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.setconsensi.SetConsensiBodyRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.setconsensi.SetConsensiBodyResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.setconsensi.SetConsensiRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.setconsensi.SetConsensiResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificapassword.VerificaPasswordBodyRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificapassword.VerificaPasswordRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificapassword.VerificaPasswordResponse;
import sybevel.posteapp.appbpol.model.ws.wallet.MigraRequestBodySCA;
import sybevel.posteapp.appbpol.model.ws.wallet.MigraRequestSCA;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBodySCA;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestSCA;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletVerificaOnboardingResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.IntroActivity;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.ResetPosteIDActivity;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.TutorialScaMigrazioneFragment;
import sybevel.posteapp.appbpol.ui.activity.syncwallet.SyncWalletRichiestaActivitySCA;
import sybevel.posteapp.appbpol.ui.activity.ticket.TutorialSCAMigrazioneActivity;
import sybevel.posteapp.appbpol.ui.adapter.LoginPagerAdapter;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.CompletaRegistrazioneFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.InsertOTPFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.InsertPhoneNumberFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.LoginFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.RegistrazioneCompletataFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.RegistrazioneFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.SendPrivacyFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ScaAuthenticator;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SdkConfigHelper;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.callback.CompletionCallback;
import sybevel.posteapp.appbpol.utils.callback.ConsentsCallback;
import sybevel.posteapp.appbpol.utils.callback.NoticeCallback;
import sybevel.posteapp.appbpol.utils.callback.ReportCallback;
import sybevel.posteapp.appbpol.utils.callback.StatusCallback;
import sybevel.posteapp.appbpol.utils.network.CgsApi;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.appbpol.utils.network.PosteIdApi;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.LoginFacade;
import sybevel.posteapp.melvetor.login.callback.LoginCallback;
import sybevel.posteapp.melvetor.login.network.model.phonelogin.RequestPhoneLoginRequest;
import sybevel.posteapp.melvetor.login.network.model.phonelogin.ValidatePhoneLoginRequest;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.NonSwipeableViewPager;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sybevel.posteapp.appbpol.utils.EnvironmentUtils;

/**
 * Callbacks map to steps as follows: onNotice gets the password, onConsents the chosen consents,
 * onReport the phone number, onStatus the OTP, and onComplete ends a step that needs either
 * sending consents or a forced phone login. Each callback uses isNewUser to choose between the
 * registration branch and the existing-user branch, so that flag must be set before the callbacks
 * fire.
 */
public class LoginActivity extends BaseActivity implements ConsentsCallback, StatusCallback, NoticeCallback, ReportCallback, CompletionCallback {

    private static final String TAG = "LoginActivity";

    /**
     * Phone number of the current flow. onReport stores it. sendConsensi sends it, and every
     * fragment bundle forwards it as PHONE_NUMBER. resetState clears it together with the next
     * three fields.
     */
    private String phoneNumber = null;
    /**
     * Set only by requestPhoneLogin. It becomes true when the number is treated as unknown and the
     * registration page opens (always so in the stub environment), and false when an OTP is sent
     * for an existing user. Every later callback branches on it.
     */
    private boolean isNewUser = false;
    /**
     * Consents returned by verifyPassword or chosen on the privacy page. The list may be null or
     * empty and is passed to sendConsensi unchanged.
     */
    private List<Consenso> consensi = null;
    /**
     * Set by onNotice. verifyPassword sends it, and confirmRegistration later hands it to the
     * completed-registration page as EXTRA_PASSWORD.
     */
    private String password = null;

    /**
     * Created anew on each setupViewPager call. showForm(true) notifies it so its pages refresh.
     */
    private LoginPagerAdapter pagerAdapter;
    /**
     * Body of the last successful setConsensi call, null until then. onStatus passes it to
     * confirmRegistration, which forwards it as EXTRA_ANAGRAFICA.
     */
    private SetConsensiBodyResponse consensiBodyResponse;
    /**
     * Read from the launching intent and changed by results: result code 1004 sets it to true, and
     * request 655 returning OK sets it to false. It picks the toolbar title and the pager adapter
     * mode. When true, checkWalletStatus opens the PosteID reset screen instead of querying the
     * wallet.
     */
    private boolean forgotPosteId;
    /**
     * Allows one automatic retry of loginWithSecureToken after error code CE01. The first retry
     * clears it, and nothing in this class sets it back, so each activity instance retries at most
     * once.
     */
    private boolean canRetryLogin = true;
    /**
     * Token for SecureHolderClient.registerApp. It comes from the wallet response in the LIGHT
     * state or from the migration response. It is also forwarded to product activation when
     * registration reports PIN-ERR-1. In LIGHT it keeps its earlier value if the response token is
     * empty.
     */
    private String registerToken;
    /**
     * Reset to false before each wallet query. The FULL and WHITELIST_MODE states set it to true
     * when the stored skip count is below the session's attempt count. Its value goes to the
     * mandatory onboarding screen as SKIPPABLE_EXTRA_KEY.
     */
    private boolean showLimitWarning;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.tabs)
    SmartTabLayout mTabLayout;

    @BindView(R.id.viewpager)
    NonSwipeableViewPager mViewPager;
    /**
     * Challenge fetched by startMigration. The 656 result signs it with the PosteID the user
     * enters, and that result does nothing while this is empty.
     */
    private String migrationChallenge;

    /**
     * Layout hooks read by BaseActivity: toolbar id, content layout and secondary view id, where 0
     * means no secondary view.
     */
    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_login;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Keeps the keyboard hidden on entry and stops the window from resizing or panning when it
        // opens, so the pager and the fragment container keep their layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // Views must be bound before setupViewPager, which uses the bound pager and tab strip.
        ButterKnife.bind(this);

        // Defaults to false when the extra is absent.
        forgotPosteId = this.getIntent().getBooleanExtra("EXTRA_POSTEID_DIMENTICATO", false);

        setupViewPager();
    }

    /**
     * Builds the login pager from scratch. onActivityResult calls it again whenever forgotPosteId
     * changes or a 1003 login ends without OK, so the adapter is always rebuilt with the current
     * flag.
     */
    private void setupViewPager() {

        // Cleared on every build, so later launches are no longer treated as a first login.
        AppPreferences.getInstance(this).setFirstTimeLogin(false);

        // Keeps up to two pages on each side of the current one alive, so moving between login
        // pages does not recreate their fragments.
        mViewPager.setOffscreenPageLimit(2);
        pagerAdapter = new LoginPagerAdapter(this, getSupportFragmentManager(), forgotPosteId);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // Opens on the page index stored as login type. handleOnboardingState stores 0, so after
        // that path the next build starts on the first page.
        mViewPager.setCurrentItem(AppPreferences.getInstance(this).getLoginType());
        // The tab strip is attached last, once the adapter and the starting page are in place.
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * All three methods are empty, so page changes trigger no action here.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
        // Drops any instruments held by the application each time the screen returns, so a list
        // from an earlier wallet check is not reused. The FULL branch of checkWalletStatus fills
        // it again.
        if(BancoPostaApplication.getInstance().getInstruments() != null) {
            BancoPostaApplication.getInstance().getInstruments().clear();
        }
    }

    /**
     * The fragment in the onboarding container gets the first chance to handle back through
     * handleArguments(null). Normal back handling runs only when that returns false or the
     * container holds no BaseFragment.
     */
    @Override
    public void onBackPressed() {
        if(getSupportFragmentManager().findFragmentById(R.id.container) != null &&
                getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null && fragment.handleArguments(null)) {
                return;
            }
        }
        super.onBackPressed();
    }



    /**
     * Routes the results of every child screen started here. Results with RESULT_OK go to the
     * first switch by request code. Result code 1004 switches to forgot-PosteID mode, whatever the
     * request. All other result codes go to the second switch. So one request code can lead to
     * different steps: 373 with OK logs in with the returned code, while 373 with a result other
     * than cancel runs the wallet check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.verbose(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Returns from the migration tutorial opened by startMigration. The entered
                // PosteID signs migrationChallenge. On a signing error, gestioneErroriNew handles
                // the code and then only the loading dialog is closed.
                case 656:
                    String scaCodeMigration = data.getStringExtra("poste_id");
                    if (!TextUtils.isEmpty(migrationChallenge)) {
                        SecureAccountHelper.signData(this, migrationChallenge, scaCodeMigration, new SecureAccountHelper.ResultCallback() {
                            @Override
                            public void onResult(String signedData, String error) {
                                if (!TextUtils.isEmpty(signedData)) {
                                    // The status moves from MIGRAZIONE to FULL before migrateSca
                                    // runs, so a second signed result arriving while the status is
                                    // FULL does not start another migration.
                                    if (AppSession.getInstance().getStatus() == ScaUtils.STATUS.MIGRAZIONE) {
                                        AppSession.getInstance().setStatus(ScaUtils.STATUS.FULL);
                                        migrateSca(signedData);
                                    }
                                } else {
                                    ScaUtils.gestioneErroriNew(LoginActivity.this, error, new ScaUtils.SCAHelperErrorInterfaceNew() {
                                        @Override
                                        public void onFinish(final int action) {
                                            DialogUtils.hideLoading();
                                        }
                                    });
                                }
                            }
                        });
                    }

                    break;
                // Started after registerApp succeeds in the LIGHT branch. A status of 3 asks for
                // the PosteID again under the same request code, so the loop continues until
                // another status comes back. Statuses 0 and 4 end with no dialog.
                case 1003:
                    DialogUtils.showLoading(this);
                    final String scaCodeLogin = data.getStringExtra("poste_id");
                    AppLog.debug(TAG, "onActivityResult - " + "POSTEID_RESPONSE_CODE_LOGIN");
                    // On success, a non-empty username becomes the logged username, the returned
                    // cookies become the session cookies and SCA is marked enabled, all before
                    // goToMain starts its account refresh.
                    ScaAuthenticator.getInstance().loginWithChallenge(this, scaCodeLogin, new ScaUtils.SCAHelperLoginInterface() {


                        @Override
                        public void onFinish(boolean b, List<HttpCookie> cookie, String username, int status) {
                            if (b) {
                                AppLog.debug(TAG, "Challenge SCA OK");
                                if (!TextUtils.isEmpty(username)) {
                                    AppPreferences.getInstance(LoginActivity.this).setLoggedUsername(username);
                                }
                                SessionCookieJar.setCookies(cookie);
                                SessionManager.getInstance(LoginActivity.this).setScaEnabled(true);
                                goToMain();
                            } else if (status != 0 && status != 4) {
                                if (status == 3) {
                                    Intent intent = new Intent(LoginActivity.this, InsertPosteIdActivity.class);
                                    intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
                                    startActivityForResult(intent, 1003);
                                } else {
                                    DialogUtils.showConnectionError(LoginActivity.this, null);
                                }
                            }
                        }
                    });
                    break;
                // Marks SCA as enabled, then restarts the app's activity stack.
                case 3335:
                    SessionManager.getInstance(this).setScaEnabled(true);
                    BancoPostaApplication.clearAllStack();
                    break;
                // Runs the wallet check again after the child screen returns OK.
                case 120:
                    LoginFragment item = (LoginFragment) pagerAdapter.getItem(0);
                    checkWalletStatus();

                    break;
                // Both codes expect a PosteID code in the poste_id extra. Null data or a missing
                // extra counts as empty, and then PosteID entry reopens under 654. The user is
                // asked again until a code comes back or the screen closes without OK.
                case 373:
                case 654:
                    String scaCode =
                            data != null && data.hasExtra("poste_id")
                                    ? data.getStringExtra("poste_id")
                                    : "";
                    if (!TextUtils.isEmpty(scaCode)) {
                        loginWithSecureToken(scaCode);
                    } else {
                        Intent insertIntent = new Intent(this, InsertPosteIdActivity.class);
                        startActivityForResult(insertIntent, 654);
                    }

                    break;
                // Continues with the wallet check after the PosteID screen returns.
                case 1202:
                    AppLog.debug(TAG, "CreatePosteIdActivity.POSTEID_RESPONSE_CODE " + resultCode);
                    if(resultCode == RESULT_OK){
                        checkWalletStatus();
                    } else {
                        DialogUtils.hideLoading();
                    }
                    break;
                // The PosteID reset finished. Forgot mode ends, SCA is switched off in the
                // session, and the toolbar and pager are rebuilt for normal login.
                case 655:
                    forgotPosteId = false;
                    SessionManager.getInstance(this).setScaEnabled(false);
                    DialogUtils.hideLoading();
                    setupToolbar();
                    setupViewPager();
                    break;
                // Returns from the PosteID creation that migrateSca opens on PIN-ERR-1.
                // resetAndLogin removes the stored accounts and logs in with the new code.
                case 116:

                    String posteID = data.getStringExtra("poste_id");
                    resetAndLogin(posteID);
                    break;

                default:
                    break;
            }
        } else if(resultCode == 1004){
                forgotPosteId = true;
                setupViewPager();
                setupToolbar();
        } else {
            switch (requestCode) {
                // A cancelled 373 only closes the loading dialog. Any other result that is not OK
                // still runs the wallet check.
                case 373:
                    if (resultCode == RESULT_CANCELED) {
                        DialogUtils.hideLoading();
                    } else {
                        checkWalletStatus();
                    }
                    break;
                // Leaving the reset screen without OK restarts the activity stack.
                case 655:
                    BancoPostaApplication.clearAllStack();
                    DialogUtils.hideLoading();
                    break;
                // A PosteID login that ends without OK rebuilds the pager, so the user is back on
                // the login pages.
                case 1003:
                    setupViewPager();
                    break;
                // Each of the five listed certificate states reopens PosteID entry in login mode
                // under request code 1002. Any other result code for this request does nothing.
                case ScaUtils.REQUEST_ERROR_SCA:

                    Intent createIntent = new Intent(this, InsertPosteIdActivity.class);
                    createIntent.putExtra("INSERT_POSTE_ID_LOGIN", true);
                    switch (resultCode){
                        case ScaUtils.CERTIFICATO_NON_ATTIVO:
                            startActivityForResult(createIntent, 1002);
                            break;
                        case ScaUtils.CERTIFICATO_BLOCCATO:
                            startActivityForResult(createIntent, 1002);
                            break;
                        case ScaUtils.LIMITE_DISPOSITIVI_ATTIVABILI:
                          startActivityForResult(createIntent, 1002);
                            break;
                        case ScaUtils.CERTIFICATO_TEMPORANEAMENTE_BLOCCATO:
                            startActivityForResult(createIntent, 1002);

                            break;
                        case ScaUtils.CERTIFICATO_NON_PIU_ATTIVO:
                            startActivityForResult(createIntent, 1002);

                            break;
                        default:
                            break;
                    }

                    break;
                // Any other result that is not OK just closes the loading dialog.
                default:
                    DialogUtils.hideLoading();
                    break;

            }
        }
    }

    /**
     * Checks the OTP for an existing user's phone login. In the stub environment any response
     * leads to recoverUserData. Otherwise a 200 is judged by its headers, and a response other
     * than 200 that carries X-C headers shows the remaining attempts. A response other than 200
     * without X-C closes the loading dialog and shows nothing.
     */
    private void validatePhone(String otp) {
        DialogUtils.showLoading(this);
        ServiceRequests.validatePhoneLogin(this, new ValidatePhoneLoginRequest(otp, new SdkConfigHelper(this).getEncodedSdkInfo()), new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                DialogUtils.hideLoading();
                if (AppUiUtils.isStubEnvironment(LoginActivity.this)) {
                    recoverUserData();
                } else {
                    if (response.code() == 200) { // HTTP/1.1 200 OK 

                        // OkHttp matches header names without regard to case, so SET-COOKIE finds
                        // Set-Cookie. Example: no X-PI and one Set-Cookie containing SMAUTHTYPE
                        // fetches the registration data. Two Set-Cookie headers, or any X-PI
                        // header, show the already-registered dialog, whose OK button brings back
                        // the login form.
                        if (response.headers().values("X-PI").size() == 0 && response.headers().values("SET-COOKIE").size() == 1 && response.headers().values("SET-COOKIE").get(0).contains("SMAUTHTYPE")) {
                            // RECUPERA DATI REGISTRAZIONE
                            recoverUserData();
                        } else {
                            //UTENTE GIA' REGISTRATO
                            DialogUtils.showActionDialog(LoginActivity.this, getString(R.string.avviso), getString(R.string.registrazionte_utente_gia_registrato), getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    showForm(true);
                                }
                            });
                        }
                    } else if (response.headers().values("X-C") != null && response.headers().values("X-C").size() > 0) {
                        // the last parsed value is kept when a header is not a number
                        int t = 0;
                        // Shows one dialog per X-C value. A parsed 0 shows the blocked-OTP
                        // message. X-C: 2 shows the attempts text followed by 2.
                        for (String tentativi : response.headers().values("X-C")) {
                            try {
                                t = Integer.valueOf(tentativi);
                            } catch (Exception e) {
                            }

                            if (t == 0)
                                DialogUtils.showMessage(LoginActivity.this, getString(R.string.attention), getString(R.string.otp_bloccato), getString(R.string.otp_bloccato));
                            else
                                DialogUtils.showMessage(LoginActivity.this, getString(R.string.avviso), getString(R.string.numero_tentativi) + " " + t, getString(R.string.numero_tentativi) + " " + t);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(LoginActivity.this, null);

            }
        });
    }

    /**
     * Fetches the data of a registration still to complete. On success
     * CompletaRegistrazioneFragment goes into the container with use case 1, the data as
     * EXTRA_ANAGRAFICA and the current phone number. A rejection shows the server's result
     * details.
     */
    private void recoverUserData() {
        DialogUtils.showLoading(this);
        ServiceRequests.recoverData(this, new RecuperaDatiRequest(), new ScaResponseCallback<RecuperaDatiResponse>() {
            @Override
            public void onSuccess(Response<RecuperaDatiResponse> response) {
                DialogUtils.hideLoading();
                RecuperaDatiResponse resp = response.body();
                Bundle bundle = new Bundle();
                bundle.putInt("ONBOARDINGUSECASE", 1);
                bundle.putSerializable("EXTRA_ANAGRAFICA", resp.getBody().getAnagrafica());
                
                bundle.putString("PHONE_NUMBER", phoneNumber);
                
                CompletaRegistrazioneFragment fragment = new CompletaRegistrazioneFragment();
                fragment.setArguments(bundle);
                FragmentNavigator.addOrReplaceFragment(LoginActivity.this, R.id.container, CompletaRegistrazioneFragment.class.getName(), fragment, false, true);
            }

            @Override
            public void onFailure(Call<RecuperaDatiResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(LoginActivity.this, null);
            }

            @Override
            public void onRejected(Response<RecuperaDatiResponse> response) {
                DialogUtils.hideLoading();
                RecuperaDatiResponse resp = response.body();
                DialogUtils.showMessage(LoginActivity.this, getString(R.string.avviso), resp.getHeaderResponse().getCommandResultDetails(), resp.getHeaderResponse().getCommandResultDetails());
            }
        });
    }

    /**
     * Sends the consents with the phone number, always with prefix +39. On success a new user gets
     * the OTP page, with the debug OTP added when the server returns one. An existing user goes
     * straight to confirmRegistration with no OTP.
     */
    private void sendConsensi(List<Consenso> consensi) {
        SetConsensiRequest request = new SetConsensiRequest();
        SetConsensiBodyRequest consensiBodyRequest = new SetConsensiBodyRequest();
        consensiBodyRequest.setConsensi(consensi);
        consensiBodyRequest.setPrefisso("+39");
        consensiBodyRequest.setNumero(phoneNumber);
        request.setBody(consensiBodyRequest);

        DialogUtils.showLoading(this);
        ServiceRequests.setConsensi(this, request, new ScaResponseCallback<SetConsensiResponse>() {
            @Override
            public void onSuccess(Response<SetConsensiResponse> response) {
                SetConsensiResponse resp = response.body();
                DialogUtils.hideLoading();
                // Load next page

                Bundle bundle = new Bundle();
                bundle.putString("PHONE_NUMBER", phoneNumber);
                

                // Stored before branching because the OTP path needs it later: onStatus passes it
                // on when the OTP arrives.
                consensiBodyResponse = resp.getBody();

                if (isNewUser) {
                    
                    if (resp.getBody().getOtpDebug() != null) {
                        bundle.putString("OTPSMS", resp.getBody().getOtpDebug());
                        
                    }
                    
                    InsertOTPFragment fragment = new InsertOTPFragment();
                    fragment.setArguments(bundle);
                    FragmentNavigator.addOrReplaceFragment(LoginActivity.this, R.id.container, InsertOTPFragment.class.getName(), fragment, false, true);
                } else {
                    confirmRegistration(consensiBodyResponse, null);
                }
            }

            @Override
            public void onFailure(Call<SetConsensiResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(LoginActivity.this, null);
                AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
            }

            @Override
            public void onRejected(Response<SetConsensiResponse> response) {
                final SetConsensiResponse resp = response.body();
                DialogUtils.hideLoading();
                DialogUtils.showMessage(LoginActivity.this, getString(R.string.attention), resp.getHeaderResponse().getCommandResultDetails(), resp.getHeaderResponse().getCommandResultDetails());
            }
        });
    }

    /**
     * Confirms the registration with an OTP, or with null when called for an existing user from
     * sendConsensi. On success the completed-registration page replaces the container content. It
     * receives the stored password, the consents response as EXTRA_ANAGRAFICA, the phone number
     * and the username from the response.
     */
    private void confirmRegistration(final SetConsensiBodyResponse consensiBodyResponse, String otp) {
        DialogUtils.showLoading(this);
        ConfermaRegistrazioneRequest request = new ConfermaRegistrazioneRequest();
        ConfermaRegistrazioneBodyRequest bodyRequest = new ConfermaRegistrazioneBodyRequest();
        // Leggo l'OTP della registrazione utente rispedendolo al json corretto
        bodyRequest.setOtp(otp);
        request.setBody(bodyRequest);

        ServiceRequests.confirmRegistrazione(this, request, new ScaResponseCallback<ConfermaRegistrazioneResponse>() {
            @Override
            public void onSuccess(Response<ConfermaRegistrazioneResponse> response) {
                DialogUtils.hideLoading();
                ConfermaRegistrazioneResponse resp = response.body();

                Bundle bundle = new Bundle();
                RegistrazioneCompletataFragment fragment = new RegistrazioneCompletataFragment();

                bundle.putString("EXTRA_PASSWORD", password);
                bundle.putSerializable("EXTRA_ANAGRAFICA", consensiBodyResponse);
                bundle.putSerializable("PHONE_NUMBER", phoneNumber);
                bundle.putSerializable("EXTRA_USERNAME", resp.getBody().getUserName());

                fragment.setArguments(bundle);

                FragmentNavigator.replaceFragment(LoginActivity.this, R.id.container, RegistrazioneCompletataFragment.class.getName(), fragment, false, true);
            }

            @Override
            public void onFailure(Call<ConfermaRegistrazioneResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(LoginActivity.this, null);
                AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
            }

            @Override
            public void onRejected(Response<ConfermaRegistrazioneResponse> response) {
                DialogUtils.hideLoading();
                ConfermaRegistrazioneResponse result = response.body();
                // A rejection with reason OTP-1 shows the remaining attempts when the body gives
                // them, for example the attempts text followed by 2. Without a retry count, or for
                // any other reason, the server's details are shown.
                if (result.getHeaderResponse().getCommandResultReason().equals("OTP-1")) {
                    if (result.getBody().getOtpRetry() != null) {
                        DialogUtils.showMessage(LoginActivity.this, getString(R.string.avviso), getString(R.string.numero_tentativi) + " " + result.getBody().getOtpRetry(), getString(R.string.numero_tentativi) + " " + result.getBody().getOtpRetry());
                    } else {
                        DialogUtils.showMessage(LoginActivity.this, getString(R.string.attention), result.getHeaderResponse().getCommandResultDetails(), result.getHeaderResponse().getCommandResultDetails());
                    }
                } else {
                    DialogUtils.showMessage(LoginActivity.this, getString(R.string.attention), result.getHeaderResponse().getCommandResultDetails(), result.getHeaderResponse().getCommandResultDetails());
                }
            }
        });
    }

    /**
     * Decides from the phone-login response whether the number belongs to a known user. The
     * phoneNumber argument shadows the field here, and onReport has already copied the same value
     * into the field. The stub environment always takes the new-user path.
     */
    private void requestPhoneLogin(String phoneNumber, boolean forceNewUser) {
        DialogUtils.showLoading(this);
        ServiceRequests.requestPhoneLogin(this, new RequestPhoneLoginRequest(phoneNumber), new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                DialogUtils.hideLoading();
                if (AppUiUtils.isStubEnvironment(LoginActivity.this)) {
                        Bundle bundle = new Bundle();
                        isNewUser = true;
                        bundle.putInt("ONBOARDINGUSECASE", 1);
                        bundle.putString("PHONE_NUMBER", phoneNumber);
                    
                        RegistrazioneFragment fragment = new RegistrazioneFragment();
                        fragment.setArguments(bundle);
                        FragmentNavigator.addOrReplaceFragment(LoginActivity.this, R.id.container, RegistrazioneFragment.class.getName(), fragment, false, true);
                } else {
                    // A 200 means a known user: isNewUser becomes false and the OTP page opens
                    // with use case 2.
                    if (response.code() == 200) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("ONBOARDINGUSECASE", 2);
                        isNewUser = false;
                        bundle.putString("PHONE_NUMBER", phoneNumber);
                        // DEBUG-OTP is forwarded as OTPSMS only when the header is present.
                        if (response.headers().get("DEBUG-OTP") != null)
                            bundle.putString("OTPSMS", response.headers().get("DEBUG-OTP"));
                    
                        InsertOTPFragment fragment = new InsertOTPFragment();
                        fragment.setArguments(bundle);
                        FragmentNavigator.addOrReplaceFragment(LoginActivity.this, R.id.container, InsertOTPFragment.class.getName(), fragment, false, true);
                    } else if (response.headers().values("X-C") != null && response.headers().values("X-C").size() > 0) {
                        // Shows one lock message per X-C value. The values themselves are not
                        // read.
                        for (String tentativi : response.headers().values("X-C")) {
                            DialogUtils.showMessage(LoginActivity.this, getString(R.string.attention), getString(R.string.message_lock_utenza_numero), getString(R.string.message_lock_utenza_numero));
                        }
                    } else if (forceNewUser) {
                        DialogUtils.showMessage(LoginActivity.this, getString(R.string.attention), getString(R.string.message_lock_utenza_numero), getString(R.string.message_lock_utenza_numero));
                    } else {
                        // Any other answer treats the number as new: isNewUser becomes true and
                        // the registration page opens with use case 1, which later leads to
                        // onNotice.
                        Bundle bundle = new Bundle();
                        isNewUser = true;
                        bundle.putInt("ONBOARDINGUSECASE", 1);
                        
                        bundle.putString("PHONE_NUMBER", phoneNumber);
                        
                        RegistrazioneFragment fragment = new RegistrazioneFragment();
                        fragment.setArguments(bundle);
                        FragmentNavigator.addOrReplaceFragment(LoginActivity.this, R.id.container, RegistrazioneFragment.class.getName(), fragment, false, true);
                    }
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                DialogUtils.hideLoading();
                // A network failure clears all four registration fields, so the flow has to start
                // again from the phone step.
                resetState();
                DialogUtils.showConnectionError(LoginActivity.this, null);
            }
        });
    }

    /**
     * Sends the stored password as both password and confirmation. The returned consents decide
     * the next page. With no consents to accept, a new user goes to phone entry and an existing
     * user sends the empty list at once. Otherwise the list goes to SendPrivacyFragment, which
     * reports back through onConsents.
     */
    private void verifyPassword() {
        DialogUtils.showLoading(this);
        VerificaPasswordRequest request = new VerificaPasswordRequest();
        VerificaPasswordBodyRequest bodyRequest = new VerificaPasswordBodyRequest();
        bodyRequest.setPassword(password);
        bodyRequest.setConfirmedPassword(password);
        request.setBody(bodyRequest);

        ServiceRequests.verifyPassword(this, request, new ScaResponseCallback<VerificaPasswordResponse>() {
            @Override
            public void onSuccess(Response<VerificaPasswordResponse> response) {
                DialogUtils.hideLoading();
                VerificaPasswordResponse resp = response.body();

                // Replaces any earlier consents. The response list may be null, and the check
                // below treats null like empty.
                consensi = resp.getBody().getConsensiList();
                if (consensi == null || consensi.size() == 0) {
                    if (isNewUser) {
                        InsertPhoneNumberFragment fragment = new InsertPhoneNumberFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("PHONE_NUMBER", phoneNumber);
                        fragment.setArguments(bundle);
                        // Adds the cancel action, which leads to confirmExit, before the phone
                        // page is shown.
                        setupCancelToolbar();
                        FragmentNavigator.replaceFragment(LoginActivity.this, R.id.container, InsertPhoneNumberFragment.class.getName(), fragment, false, true);

                    } else
                        sendConsensi(consensi);
                } else {
                    Bundle bundle = new Bundle();

                    bundle.putSerializable("EXTRA_CONSENSI", (Serializable) consensi);

                    SendPrivacyFragment fragment = new SendPrivacyFragment();
                    fragment.setArguments(bundle);
                    FragmentNavigator.replaceFragment(LoginActivity.this, R.id.container, SendPrivacyFragment.class.getName(), fragment, false, true);
                }
            }

            @Override
            public void onRejected(Response<VerificaPasswordResponse> response) {
                DialogUtils.hideLoading();
                VerificaPasswordResponse resp = response.body();
                DialogUtils.showMessage(LoginActivity.this, getString(R.string.attention), resp.getHeaderResponse().getCommandResultDetails(), resp.getHeaderResponse().getCommandResultDetails());
            }


            @Override
            public void onFailure(Call<VerificaPasswordResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(LoginActivity.this, null);
                AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
            }

        });
    }

    /**
     * Clears the four registration fields together. consensiBodyResponse, registerToken and the
     * flags are left as they are.
     */
    public void resetState() {
        phoneNumber = null;
        isNewUser = false;
        consensi = null;
        password = null;
    }

    /**
     * Sets the default toolbar for the login form. Back closes this screen and opens the intro
     * screen, and the right icon opens the useful-numbers screen. It runs again on returning to
     * the form, when the OTP arrives and when a completion step reports back.
     */
    public void setupToolbar() {
        // Setting toolbar
        getPosteToolbar().setTitleText(R.string.accedi_app_bancoposta);
        // Overrides the title set just above when the screen is in forgot-PosteID mode.
        if(forgotPosteId) {
            getPosteToolbar().setTitleText(R.string.reset_codice_posteid);
        }
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
                LoginActivity.this.startActivity(new Intent(LoginActivity.this, IntroActivity.class));
            }
        }, R.string.acs_toolbar_back);

        getPosteToolbar().setRightIconActionWithDescription(R.drawable.ic_contattaci, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.startActivity(new Intent(LoginActivity.this, NumeriUtiliActivity.class));
            }
        }, R.string.numeri_utili);
        // The settings button is added only when EnvironmentUtils.isProduction() returns false.
        if(!EnvironmentUtils.isProduction()) {
            getPosteToolbar().setRightSecondIconAction(R.drawable.ic_settings, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.this.startActivity(new Intent(LoginActivity.this, SettingsActivity.class));
                }
            }, 0);
        }
    }

    /**
     * The close action and the cancel action below both lead to confirmExit.
     */
    public void setupCloseToolbar() {
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        }, R.string.acs_toolbar_close);
    }

    public void setupCancelToolbar() {
        getPosteToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    /**
     * With fragments on the back stack, asks before abandoning registration. On confirm it
     * restores the toolbar, pops every back-stack entry, shows the login form and tracks the
     * abandon in both trackers. With an empty back stack the activity simply finishes.
     */
    public void confirmExit() {
        if(getSupportFragmentManager().getBackStackEntryCount() > 0){
            new MaterialDialog.Builder(LoginActivity.this)
                    .title(R.string.dialog_registrazione_titolo)
                    .content(R.string.dialog_registrazione_descrizione)
                    .negativeText(R.string.no)
                    .positiveText(R.string.esci)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {



                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            setupToolbar();

                            FragmentNavigator.popAllBackStack(LoginActivity.this);

                            showForm(true);
                            AdobeTracker.getInstance().track(AppPages.registrationAbandon);

                            AnalyticsTracker.track(
                                    "Registrazione/abbandona_registrazione.app",
                                    "Registrazione Portale-abbandona registrazione",
                                    AnalyticsTracker.EventType.SCREEN_VIEW,
                                    new StringPair("DCSext.appversion", "1.0"),
                                    new StringPair("WT.cg_n", "Registrazione"));

                        }

                    }).show();
        } else {
            finish();
        }
    }

    /**
     * true shows the tab strip and pager and hides the fragment container, and false does the
     * reverse. Showing the form also notifies the adapter so the login pages refresh.
     */
    public void showForm(boolean value) {
        mContainer.setVisibility(value ? View.GONE : View.VISIBLE);
        mTabLayout.setVisibility(value ? View.VISIBLE : View.GONE);
        mViewPager.setVisibility(value ? View.VISIBLE : View.GONE);
        if (value) pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the OTP. A new user confirms the registration with it, using consensiBodyResponse
     * saved by sendConsensi. An existing user validates the phone login instead.
     */
    @Override
    public void onStatus(String otp) {
        setupToolbar();
        if (isNewUser)
            confirmRegistration(consensiBodyResponse, otp);
        else
            validatePhone(otp);
    }

    /**
     * Stores the phone number first, so sendConsensi and requestPhoneLogin both see it. On the
     * first call isNewUser is still false, so the number goes to requestPhoneLogin, which decides
     * whether the user is new.
     */
    @Override
    public void onReport(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        if (isNewUser)
            sendConsensi(consensi);
        else
            requestPhoneLogin(phoneNumber, false);
    }

    /**
     * Branches like the no-consents case of verifyPassword, but with the consents the user picked
     * on the privacy page.
     */
    @Override
    public void onConsents(List<Consenso> consensi) {
        this.consensi = consensi;

        if (isNewUser) {
            InsertPhoneNumberFragment fragment = new InsertPhoneNumberFragment();
            Bundle bundle = new Bundle();
            bundle.putString("PHONE_NUMBER", phoneNumber);
            fragment.setArguments(bundle);
            setupCancelToolbar();
            FragmentNavigator.replaceFragment(LoginActivity.this, R.id.container, InsertPhoneNumberFragment.class.getName(), fragment, false, true);
        } else
            sendConsensi(this.consensi);
    }

    /**
     * Entry point of the password step. Storing the password before verifyPassword matters because
     * that request reads the field.
     */
    @Override
    public void onNotice(String password) {
        this.password = password;
        verifyPassword();
    }

    /**
     * A new user sends the consents. An existing user repeats the phone login with forceNewUser
     * set to true.
     */
    @Override
    public void onComplete() {
        setupToolbar();
        if (isNewUser) {
            sendConsensi(consensi);
        } else {
            requestPhoneLogin(phoneNumber, true);
        }
    }

    /**
     * Shows the loading dialog first, and whichever branch ends the flow closes it. Without SCA
     * the deprecated handleOnboardingState runs. With SCA in forgot mode, the reset screen opens
     * under 655. Otherwise the wallet service returns the account's SCA state, which is stored in
     * AppSession, tracked, and switched on below.
     */
    public void checkWalletStatus() {
        DialogUtils.showLoading(LoginActivity.this);
        if (!ScaAuthenticator.getInstance().isScaEnabled()) {
            handleOnboardingState();
        } else {
            if(forgotPosteId) {
            	Intent intent = new Intent(this, ResetPosteIDActivity.class);
                startActivityForResult(intent, 655);
            } else {

                showLimitWarning = false;
                WalletRequestSCA sca = new WalletRequestSCA();
                WalletRequestBodySCA bodySCA = new WalletRequestBodySCA();
                WalletRequestBodySCA body = bodySCA;
                sca.setBody(body);

                ServiceRequests.walletSca(this, sca, new ScaResponseCallback<WalletVerificaOnboardingResponse>() {
                    @Override
                    public void onSuccess(Response<WalletVerificaOnboardingResponse> response) {
                        if (response != null) { // SUCCESS

                            // SCA STATE
                            AppSession.getInstance().setStatus(ScaUtils.getStatoSCA(response.body().getBody()));
                            HashMap<String, String> stateMap = new HashMap<String, String>();
                            stateMap.put(AppPages.userStateKey, ScaUtils.getStatoSCA(response.body().getBody()).name());
                            AdobeTracker.getInstance().trackState(AppPages.onboardingCheck, stateMap);

                            // getStatoSCA is computed again from the same body for the session,
                            // the tracking map and this switch, so all three see the same state.
                            switch (ScaUtils.getStatoSCA(response.body().getBody())) {
                                // Fully enabled: SCA is marked in the session and the login-state
                                // provider records a login before going to main.
                                case SCA_ENABLED:
                                    SessionManager.getInstance(LoginActivity.this).setScaEnabled(true);
                                    LoginContentProvider.Helper.insertLoginState(LoginActivity.this, true);
                                    goToMain();
                                    break;
                                // The device still has to be registered. Registration uses
                                // registerToken, then the user enters the PosteID under 1003,
                                // which the 1003 case of onActivityResult handles.
                                case LIGHT:
                                    if (!TextUtils.isEmpty(response.body().getBody().getRegisterToken())) {
                                        registerToken = response.body().getBody().getRegisterToken();
                                    }
                                    SecureHolderClient.registerApp(LoginActivity.this, registerToken, "", new ScaResultCallback() {
                                        @Override
                                        public void onResult(boolean success, final String errorCode) {
                                            DialogUtils.hideLoading();
                                            if (success) {
                                                SessionManager.getInstance(LoginActivity.this).setScaEnabled(true);
                                                // the device is enrolled: the signing screens sign with the secure holder
                                                SessionManager.getInstance(LoginActivity.this).setSecureHolderEnabled(true);
                                                Intent intent = new Intent(LoginActivity.this, InsertPosteIdActivity.class);
                                                intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
                                                startActivityForResult(intent, 1003);
                                            } else {
                                                // PIN-ERR-1 opens product activation with PosteID
                                                // creation and the same register token. Its OK
                                                // result comes back as 654 and logs in with the new
                                                // code.
                                                if (errorCode.contentEquals("PIN-ERR-1")) {
                                                    Intent intent = new Intent(LoginActivity.this, ActivateProdottoActivitySCA.class);
                                                    intent.putExtra("EXTRA_CREATE_POSTE_ID", true);
                                                    intent.putExtra("EXTRA_REGISTER_TOKEN", registerToken);
                                                    startActivityForResult(intent, 654);
                                                } else {
                                                    // Other codes go to the shared error handler.
                                                    // Success with QAV logs out, switches SCA off and
                                                    // restarts the stack. Failure shows the wallet
                                                    // response details, and success without QAV does
                                                    // nothing more.
                                                    ScaUtils.gestioneErrori(LoginActivity.this, errorCode, new ScaUtils.SCAHelperErrorInterface() {
                                                        @Override
                                                        public void onFinish(boolean success, boolean isQav, boolean isCgsError) {
                                                            if (success) {
                                                                if (isQav) {
                                                                    SessionManager.getInstance(LoginActivity.this).setLoggedIn(false);
                                                                    SessionManager.getInstance(LoginActivity.this).setScaEnabled(false);
                                                                    BancoPostaApplication.clearAllStack();
                                                                }
                                                            } else {
                                                                DialogUtils.showSimpleMessage(LoginActivity.this, getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails());
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });
                                    break;
                                // Removes the stored secure accounts and stops, so the user stays
                                // on this screen.
                                case DELETE:
                                    SecureAccountHelper.deleteAccounts(LoginActivity.this);
                                    DialogUtils.hideLoading();
                                    break;
                                // Migration depends on the local account status. Status 1 deletes
                                // the accounts and then fetches PosteID data before migrating, 0
                                // fetches and then migrates, and 2 migrates at once. When the
                                // PosteID fetch fails, migration does not start, and any other
                                // status does nothing.
                                case MIGRAZIONE:
                                    int statusCode = SecureAccountHelper.checkAccountStatus(LoginActivity.this);
                                    switch (statusCode) {
                                        case 1:
                                            // cancellare il wallet
                                            SecureAccountHelper.deleteAccounts(LoginActivity.this);
                                            PosteIdApi.fetchPosteId(LoginActivity.this, new PosteIdApi.PosteIdApiCallback() {
                                                @Override
                                                public void onPosteIdApiResult(boolean success, PosteIDResponse response) {
                                                    if (success)
                                                        startMigration();
                                                }
                                            });
                                            break;
                                        case 2:
                                            startMigration();
                                            break;
                                        case 0:
                                            PosteIdApi.fetchPosteId(LoginActivity.this, new PosteIdApi.PosteIdApiCallback() {
                                                @Override
                                                public void onPosteIdApiResult(boolean success, PosteIDResponse response) {
                                                    if (success)
                                                        startMigration();
                                                }
                                            });

                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                // Opens the wallet sync request with its intro. The result comes
                                // back as 373.
                                case SYNC:
                                    Intent syncIntent = new Intent(LoginActivity.this, SyncWalletRichiestaActivitySCA.class);
                                    syncIntent.putExtra("richiedi_sync_intro", true);
                                    startActivityForResult(syncIntent, 373);
                                    break;
                                // Both states build the instrument list from the response and
                                // decide whether mandatory onboarding is needed.
                                case WHITELIST_MODE:
                                case FULL:
                                    // Example: with 1 skip left for the logged username and 3
                                    // attempts in the session, 1 < 3 sets showLimitWarning to
                                    // true. With 3 and 3 it stays false.
                                    if(AppPreferences.getInstance(LoginActivity.this).getSkipRemaining(AppPreferences.getInstance(LoginActivity.this).getLoggedUsername()) < AppSession.getInstance().getAttempts()){
                                        showLimitWarning = true;
                                    }

                                    ArrayList<Strumento> instruments = new ArrayList<>();
                                    // IDENTIFICO I POSTEPAY
                                    if (response.body().getBody().getPostepay() != null) {
                                        for (int i = 0; i < response.body().getBody().getPostepay().size(); i++) {
                                            Strumento instrument = new Strumento();
                                            instrument.setAlias(response.body().getBody().getPostepay().get(i).getKey());
                                            instrument.setMaskedPan(response.body().getBody().getPostepay().get(i).getValue());
                                            instrument.setTipo(tipoFromCode(response.body().getBody().getPostepay().get(i).getType()));
                                            instrument.setIban("");
                                            instrument.setSaldoDisponibile(0L);
                                            instruments.add(instrument);
                                        }
                                    }
                                    // IDENTIFICO I CONTI
                                    if (response.body().getBody().getConti() != null) {
                                        for (int i = 0; i < response.body().getBody().getConti().size(); i++) {
                                            Strumento instrument = new Strumento();

                                            instrument.setFiliale(response.body().getBody().getConti().get(i).getFiliale());
                                            instrument.setPanMascheratoPostamat(response.body().getBody().getConti().get(i).getPanMascheratoPostamat());
                                            instrument.setNumeroConto(response.body().getBody().getConti().get(i).getNumeroConto());
                                            instrument.setPostamatAttivo(response.body().getBody().getConti().get(i).isPostamatAttivo());
                                            instrument.setPresenzaPCR(response.body().getBody().getConti().get(i).isPresenzaPCR());
                                            instrument.setCategoria(response.body().getBody().getConti().get(i).getCategoria());
                                            instrument.setUtenteBloccato(response.body().getBody().getConti().get(i).isUtenteBloccato());
                                            instrument.setAliasPostamat(response.body().getBody().getConti().get(i).getAliasPostamat());
                                            instrument.setTipoConto(response.body().getBody().getConti().get(i).getTipoConto());
                                            instrument.setAttivo(response.body().getBody().getConti().get(i).isAttivo());
                                            instrument.setTipo(0);
                                            instrument.setSaldoDisponibile(0L);
                                            instruments.add(instrument);
                                        }
                                    }
                                    // Replaces the application's instruments. onResume clears them
                                    // again the next time this screen returns.
                                    BancoPostaApplication.getInstance().setInstruments(instruments);
                                    // CONTROLLO SE CI SONO
                                    if (BancoPostaApplication.getInstance().getInstruments() != null && BancoPostaApplication.getInstance().getInstruments().size() > 0) {
                                        Intent in = new Intent(LoginActivity.this, OnboardingObbligatorioActivity.class);
                                        in.putExtra(OnboardingObbligatorioActivity.SKIPPABLE_EXTRA_KEY, showLimitWarning);
                                        startActivityForResult(in, 654);
                                    } else if (!BancoPostaApplication.getInstance().getLibretti().isEmpty()) {
                                        AppSession.getInstance().setStatus(ScaUtils.STATUS.FULL_LIBRETTI);
                                        goToMain();
                                    } else
                                        goToMain();
                                    break;
                                case QUATEREN:
                                    // QUATEREN users go to the main screen with the stored login
                                    // state set to false.
                                    LoginContentProvider.Helper.insertLoginState(LoginActivity.this, false);
                                    goToMain();
                                    break;
                                default:
                                    break;
                            }
                        } else { // WS ERROR
                            DialogUtils.showSimpleMessage(LoginActivity.this, getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails());
                        }
                    }

                    // Reason codes are checked in this order: WAL-20 goes to main, CGS-1 loads the
                    // CGS list, ONB-1 switches SCA off in the authenticator and goes to main, any
                    // other non-empty reason goes to gestioneErroriNew, and an empty reason shows
                    // the details. A null response shows a connection error.
                    @Override
                    public void onRejected(final Response<WalletVerificaOnboardingResponse> response){
                        DialogUtils.hideLoading();
                        if (response != null && response.body().getHeaderResponse() != null) {
                            if(response.body().getHeaderResponse().getCommandResultReason().contentEquals("WAL-20")){
                                goToMain();
                            } else if ("CGS-1".equals(response.body().getHeaderResponse().getCommandResultReason())) {
                                loadCgsList();
                            }
                            else if (response.body().getHeaderResponse().getCommandResultReason().contentEquals("ONB-1")) {
                                ScaAuthenticator.getInstance().setScaEnabled(false);
                                goToMain();
                            } else if (!TextUtils.isEmpty(response.body().getHeaderResponse().getCommandResultReason())) {
                                ScaUtils.gestioneErroriNew(LoginActivity.this, response.body().getHeaderResponse().getCommandResultReason(), new ScaUtils.SCAHelperErrorInterfaceNew() {
                                    @Override
                                    public void onFinish(int action) {
                                        // HANDLED needs nothing more. RESET logs out, switches SCA
                                        // off and restarts the stack. Any other action shows the
                                        // server's details.
                                        switch (action){
                                            case ScaUtils.HANDLED:
                                                break;
                                            case ScaUtils.RESET:
                                                SessionManager.getInstance(LoginActivity.this).setLoggedIn(false);
                                                SessionManager.getInstance(LoginActivity.this).setScaEnabled(false);
                                                BancoPostaApplication.clearAllStack();
                                                break;
                                            default:
                                                DialogUtils.showSimpleMessage(LoginActivity.this, getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails());
                                                break;
                                        }
                                    }
                                });
                            } else {
                                DialogUtils.showSimpleMessage(LoginActivity.this, getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails());
                            }
                        } else {
                            DialogUtils.showConnectionError(LoginActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<WalletVerificaOnboardingResponse> call, Throwable t){
                        DialogUtils.hideLoading();
                        DialogUtils.showConnectionError(LoginActivity.this, null);
                    }
                });
            }
        }
    }

    /**
     * Fetches the CGS list and opens its screen when the list has entries. A response with no
     * entries shows its details, and a null response shows a connection error. Both the wallet
     * rejection and goToMain call it for reason CGS-1.
     */
    private void loadCgsList() {
        CgsApi.fetchCgsIfActive(this, new CgsApi.RecCgsCallback() {
            @Override
            public void onRecCgs(boolean success, RecCGSResponse response) {
                DialogUtils.hideLoading();
                if (success && CgsApi.hasCgs(response)) {
                    CgsApi.openCgsActivity(LoginActivity.this, response.getBody().getCgsList());
                } else if(response != null)
                {
                    DialogUtils.showSimpleMessage(LoginActivity.this, getString(R.string.avviso), response.getHeaderResponse().getCommandResultDetails());
                }
                else {
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(LoginActivity.this, null);
                }
            }
        });
    }

    /**
     * Maps the instrument type code: "86" gives 86, "89" gives 89, and any other string gives 1,
     * so "12" gives 1. A null code makes the string switch throw NullPointerException.
     */
    public static int tipoFromCode(String code) {
        switch (code) {
            case "86":
                return 86;
            case "89":
                return 89;
        }
        return 1;
    }

    /**
     * Fetches a challenge and opens the migration tutorial under 656. The OK result of the
     * tutorial signs the challenge in onActivityResult.
     */
    private void startMigration() {
        DialogUtils.showLoading(LoginActivity.this);
        ChallengeApi.fetchChallenge(this, new ChallengeApi.ChallengeCallback() {
            @Override
            public void onChallenge(boolean success, String challenge) {
                // Stored whatever the success flag says. A null or empty challenge makes the 656
                // result skip signing.
                migrationChallenge = challenge;
                new TutorialScaMigrazioneFragment().setListener(() -> launchMigrationPosteId());
                Intent in = new Intent(LoginActivity.this, TutorialSCAMigrazioneActivity.class);
                startActivityForResult(in, 656);

            }

            // Opens PosteID entry with the migration title and header texts under request code
            // 1002.
            private void launchMigrationPosteId() {
                Intent in = new Intent(LoginActivity.this, InsertPosteIdActivity.class);
                in.putExtra("title",getResources().getString(R.string.toolbar_title_aggiorna_posteid));
                in.putExtra("h1",getResources().getString(R.string.tut_sca_migrazione_insert));
                in.putExtra("h2",getResources().getString(R.string.posteid_inserisci_header_description_migrazione));
                startActivityForResult(in, 1002);
            }
        });
    }


    /**
     * Sends the challenge signed with the old credentials. On success fingerprint options are
     * turned off, the returned register token is stored, the login state is saved and the device
     * is registered with that token. Registration success leads to PosteID entry under 1003.
     * PIN-ERR-1 leads to PosteID creation in migration mode under 116, whose OK result runs
     * resetAndLogin.
     */
    private void migrateSca(String sca) {
        DialogUtils.showLoading(this);
        MigraRequestSCA request = new MigraRequestSCA();
        MigraRequestBodySCA body = new MigraRequestBodySCA();
        body.setOldSignedChallenge(sca);
        request.setBody(body);
        ServiceRequests.migrateWalletSca(LoginActivity.this, request, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onSuccess(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                AppUiUtils.disableFingerprintOptions(LoginActivity.this, false);
                registerToken = response.body().getBody().getRegisterToken();
                LoginContentProvider.Helper.insertLoginState(LoginActivity.this, true);
                SecureHolderClient.registerApp(LoginActivity.this, response.body().getBody().getRegisterToken(), "", new ScaResultCallback() {
                    @Override
                    public void onResult(boolean success, String errorCode) {
                        if (success) {
                            SessionManager.getInstance(LoginActivity.this).setScaEnabled(true);
                            SessionManager.getInstance(LoginActivity.this).setSecureHolderEnabled(true);
                            Intent intent = new Intent(LoginActivity.this, InsertPosteIdActivity.class);
                            intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
                            startActivityForResult(intent, 1003);
                        } else if ("PIN-ERR-1".equals(errorCode)) {
                            // show Poste Id creation to the user
                            Intent in = new Intent(LoginActivity.this, ActivateProdottoActivitySCA.class);
                            in.putExtra("EXTRA_CREATE_POSTE_ID", true);
                            in.putExtra("EXTRA_REGISTER_TOKEN", registerToken);
                            in.putExtra("create_posteID_migrazione", true);
                            startActivityForResult(in, 116);
                        }
                    }
                });
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {
                DialogUtils.hideLoading();
                DialogUtils.showSimpleMessage(LoginActivity.this, getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails());
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(LoginActivity.this, null);
            }
        });
    }

    /**
     * Deletes the stored secure accounts before the login starts, so only the newly created code
     * is used.
     */
    private void resetAndLogin(String scaToken) {
        DialogUtils.showLoading(this);
        SecureAccountHelper.deleteAccounts(this);
        loginWithSecureToken(scaToken);
    }

    /**
     * Non-SCA path. Each listed status ends with PosteID and login flags off and the main screen:
     * status 0 and 2 go there directly, status 1 after a notice dialog. Status 0 also starts a
     * PosteID fetch with no callback. The login type becomes 0 for every status, including
     * unlisted ones.
     */
    @Deprecated
    private void handleOnboardingState() {
        int statusCode = SecureAccountHelper.checkAccountStatus(LoginActivity.this);
        switch (statusCode) {
            case 0:
                PosteIdApi.fetchPosteId(LoginActivity.this, null);
                SessionManager.getInstance(LoginActivity.this).setPosteIdEnabled(false);
                SessionManager.getInstance(LoginActivity.this).setLoggedIn(false);
                goToMain();
                break;
            case 1:
                MaterialDialog.SingleButtonCallback ok = new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SessionManager.getInstance(LoginActivity.this).setPosteIdEnabled(false);
                        SessionManager.getInstance(LoginActivity.this).setLoggedIn(false);
                        goToMain();
                    }
                };
                DialogUtils.showActionDialog(LoginActivity.this, getString(R.string.avviso), getString(R.string.altri_certificati), getString(R.string.ok), ok);
                break;
            case 2:
                SessionManager.getInstance(LoginActivity.this).setPosteIdEnabled(false);
                SessionManager.getInstance(LoginActivity.this).setLoggedIn(false);
                goToMain();

                break;
        }
        AppPreferences.getInstance(LoginActivity.this).setLoginType(0);
    }

    /**
     * Refreshes all accounts before leaving. A null result clears the session cookies and shows a
     * connection error. CGS-1 opens the CGS list, and any other failure shows the server's details
     * and stays here.
     */
    private void goToMain() {
        DialogUtils.showLoading(LoginActivity.this);
        WalletSyncService.refreshAllAccounts(this, new WalletSyncService.ResponseCallback<BaseResponse>() {
            @Override
            public void onResult(boolean success, BaseResponse callResult) {
                DialogUtils.hideLoading();
                if(success) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK starts main in a fresh task, so pressing back there
                    // does not return to the login screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Handling notification if needed
                    if (getIntent() != null) {
                        NotificationData data = (NotificationData) getIntent().getSerializableExtra(NotificationData.class.getName());
                        if (data != null)
                            intent.putExtra(NotificationData.class.getName(), data);
                    }
                    // Passes -1 when the launch intent has no quick-operation command.
                    intent.putExtra("EXTRA_OPERAZIONE_VELOCE_COMMAND", getIntent().getLongExtra("EXTRA_OPERAZIONE_VELOCE_COMMAND", -1L));
                    startActivity(intent);
                    finish();
                } else if (callResult == null) {
                    SessionCookieJar.clearSessionCookies();
                    DialogUtils.showConnectionError(LoginActivity.this, null);
                } else if("CGS-1".equals(callResult.getHeaderResponse().getCommandResultReason())) {
                    loadCgsList();
                } else
                    DialogUtils.showMessage(LoginActivity.this, getString(R.string.avviso), callResult.getHeaderResponse().getCommandResultDetails(), callResult.getHeaderResponse().getCommandResultDetails());
            }
        });
    }

    /**
     * Signs the access challenge with the PosteID code, then exchanges the auth code for a session
     * through LoginFacade.loginNew. A signing failure, or a network failure during login, restarts
     * the app stack.
     */
    private void loginWithSecureToken(String secureToken) {
        DialogUtils.showLoading(LoginActivity.this);
        SecureHolderClient.signAccessChallenge(LoginActivity.this, secureToken, new ScaResultCallback() {

            @Override
            public void onResult(boolean success, final String authCode) {
                if (success) {
                    LoginFacade.loginNew(LoginActivity.this, authCode, new LoginCallback() {
                        @Override
                        public void onSuccess(List<HttpCookie> cookies, JodAuthResult jodAuthResult) {
                            // An xQav of "1" stops the login here. A dialog offers to open the
                            // site, and the wallet check does not run.
                            if(!jodAuthResult.getxQav().isEmpty() && jodAuthResult.getxQav().equals("1"))
                            {
                                DialogUtils.hideLoading();
                                DialogUtils.showConfirmDialog(LoginActivity.this, getString(R.string.attention), getString(R.string.qav), getString(R.string.go_site), getString(R.string.pickerview_cancel),
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                String url = getString(R.string.url_site_poste);
                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                i.setData(Uri.parse(url));
                                                startActivity(i);
                                            }
                                        }, null);
                                return;
                            }

                            // TRKING ADOBE
                            HashMap<String, String> dataMap = new HashMap<String, String>();
                            dataMap.put(AppPages.loginTypeKey, "semplice");
                            AdobeTracker.getInstance().trackState(AppPages.loginHomeApp, dataMap);

                            SessionCookieJar.setCookies(cookies);
                            AppSession.getInstance().setScaEnabled(true);
                            // A non-empty xPi becomes the logged username, which the FULL branch
                            // of checkWalletStatus uses to read the skip count.
                            if(!jodAuthResult.getxPi().isEmpty()){
                                AppPreferences.getInstance(LoginActivity.this).setLoggedUsername(jodAuthResult.getxPi());
                            }
                            checkWalletStatus();

                        }

                        // This overload is empty. Only the JodAuthResult overload continues the
                        // flow.
                        @Override
                        public void onSuccess(final List<HttpCookie> cookies, final String posteId, final sybevel.posteapp.melvetor.login.network.model.Response response) {
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            ScaUtils.gestioneErrori(LoginActivity.this, errorCode, new ScaUtils.SCAHelperErrorInterface() {
                                @Override
                                public void onFinish(boolean success, boolean isQav, boolean isCgsError) {
                                    if (!success) {
                                        // Login fallito
                                        if (errorCode.contentEquals("CE01") && canRetryLogin) {
                                            canRetryLogin = false;
                                            loginWithSecureToken(secureToken);
                                        } else
                                            BancoPostaApplication.clearAllStack();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            DialogUtils.hideLoading();
                            // restart app
                            BancoPostaApplication.clearAllStack();

                        }
                    });
                } else {
                    BancoPostaApplication.clearAllStack();
                }
            }
        });
    }

}
