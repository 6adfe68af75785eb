/*
 * Hosts the signed-in home screen: a navigation drawer, a toolbar and one fragment container whose
 * base entry is a landing page. onCreate builds the drawer, then sends the launch intent through
 * onNewIntent so that deep links, quick operations and push notifications are routed the same way
 * as later intents. It then builds the landing page from any launch extras and may start the
 * first-login sync or the autologin prompt. Drawer items swap fragments in the container, each
 * gated by a CustomData feature switch. onActivityResult and onRequestPermissionsResult finish
 * flows by matching the request codes that this class starts.
 */
package sybevel.posteapp.appbpol.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.appcheck.CustomData;
import sybevel.posteapp.appbpol.model.appcheck.Funzionalita;
import sybevel.posteapp.appbpol.model.notifications.NotificationData;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.bacheca.InfoContextResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataBodyResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.quickops.QuickOperationManager;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.ConfirmCreateWalletActivity;
import sybevel.posteapp.appbpol.ui.activity.assistenza.AssistenzaActivity;
import sybevel.posteapp.appbpol.ui.activity.assistenza.ExtraScontiActivity;
import sybevel.posteapp.appbpol.ui.activity.syncwallet.RichiestaSyncActivity;
import sybevel.posteapp.appbpol.ui.fragment.NavigationDrawerFragment;
import sybevel.posteapp.appbpol.ui.fragment.bacheca.BachecaFragment;
import sybevel.posteapp.appbpol.ui.fragment.carosello.CaroselloCarteFragment;
import sybevel.posteapp.appbpol.ui.fragment.carosello.CaroselloLibrettiFragment;
import sybevel.posteapp.appbpol.ui.fragment.consulente.ConsulenteFragment;
import sybevel.posteapp.appbpol.ui.fragment.landing.LandingPageFragment;
import sybevel.posteapp.appbpol.ui.fragment.profilo.ProfiloFragment;
import sybevel.posteapp.appbpol.ui.fragment.sconti.ScontiFragment;
import sybevel.posteapp.appbpol.ui.fragment.searchup.SearchUpFragment;
import sybevel.posteapp.appbpol.utils.ApiConstants;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.CooldownCache;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.SwrveManager;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.appbpol.utils.view.menuitem.MenuItem;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.PackageLauncher;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sybevel.posteapp.appbpol.utils.EnvironmentUtils;

public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Tag passed to AppLog for this activity's debug messages.
     */
    private static final String logTag = "MainActivity";
    /**
     * Public, so code outside this class can reach the drawer. It is assigned only after
     * setupToolbarButtons runs; the menu button reads it at click time, when it is already set.
     */
    public NavigationDrawerFragment drawerFragment;
    /**
     * Created once in onCreate. The drawer listener re-shows this same instance after it clears
     * the back stack, so the landing page keeps its state.
     */
    private LandingPageFragment landingFragment;
    /**
     * Reset to false and then set to true in onCreate when the first-login sync screen is started.
     */
    private boolean syncRequested = false;
    /**
     * True when onCreate passed launch extras to the landing page; logout sets it back to false.
     */
    private boolean openedFromExtra = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null instruments list sends the app through restartApp; onCreate does not return here
        // and goes on with the steps below.
        if (BancoPostaApplication.getInstance().getInstruments() == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        // Registers this activity with the shared libretti repository before any fetch made by
        // requestAuthorization.
        BfpLibrettiRepository.getInstance().attachActivity(this);

        // Drops any pending quick operation, so that request code 1501 in onActivityResult cannot
        // run one left over from an earlier screen.
        QuickOperationManager.setCurrentOperation(null);

        setupToolbarButtons();

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);

        // The drawer needs the fragment id, the DrawerLayout and the toolbar; the toolbar menu
        // button set up earlier toggles this drawer.
        drawerFragment.setUp(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), getToolbar());

        // Called for each drawer selection. A click on the drawer profile header is ignored here,
        // so only real menu items run the switch below.
        drawerFragment.setMenuItemListener((MenuItem menuItem, boolean clickDrawerProfile) ->
        {
            if (clickDrawerProfile)
                return;

            // The fragment on screen is read before any back-stack change, and the instanceof
            // checks below compare the chosen item with it.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
            // With more than one entry, the stack is emptied and the saved landing instance is put
            // back. For the home item, currentFragment is pointed at the landing page, so the home
            // case sees that it is already shown.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                //setto la LandingPageFragment come visibile
                FragmentNavigator.popAllBackStack(MainActivity.this);
                if (menuItem.getId() == R.id.home) {
                    currentFragment = landingFragment;
                }
                FragmentNavigator.addOrReplaceFragment(MainActivity.this, R.id.container,
                        LandingPageFragment.class.getName(), landingFragment, false, true);
                // onResume is called by hand so the landing page refreshes after being shown
                // again.
                landingFragment.onResume();
            }

            // Each branch returns early if its fragment is already shown. Feature-gated branches
            // show the feature's message and stop when CustomData marks the feature as not
            // enabled; a null Funzionalita lets the item through.
            switch (menuItem.getId()) {
                case R.id.home:
                    if (!(currentFragment instanceof LandingPageFragment)) {
                    }
                    break;
                case R.id.consulente:
                    if (currentFragment instanceof ConsulenteFragment)
                        break;

                    Funzionalita favConsulente = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.CONSULENTE);
                    if (favConsulente != null && !favConsulente.isAbilitata()) {
                        DialogUtils.showMessage(MainActivity.this, getString(R.string.attention), favConsulente.getMessaggio(), favConsulente.getMessaggio());
                        return;
                    }

                    ConsulenteFragment consulenteFragment = new ConsulenteFragment();
                    Bundle bundle = new Bundle();
                    // A pending meeting id from the launch intent goes to the advisor fragment
                    // once. It is then removed from the intent, so opening the item again later
                    // starts without it.
                    if (getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("EXtra_meeting"))) {
                        bundle.putString("EXtra_meeting", getIntent().getExtras().getString("EXtra_meeting", ""));
                        bundle.putSerializable("extra_meeting_is_reminder", getIntent().getExtras().getBoolean("extra_meeting_is_reminder", false));
                        getIntent().removeExtra("EXtra_meeting");
                    }
                    consulenteFragment.setArguments(bundle);
                    FragmentNavigator.switchFragment(MainActivity.this, currentFragment,
                            R.id.container, ConsulenteFragment.class.getName(), consulenteFragment, true);
                    break;
                case R.id.sconti:
                    if (currentFragment instanceof ScontiFragment)
                        break;

                    Funzionalita favSconti = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.SCONTI);
                    if (favSconti != null && !favSconti.isAbilitata()) {
                        DialogUtils.showMessage(MainActivity.this, getString(R.string.attention), favSconti.getMessaggio(), favSconti.getMessaggio());
                        return;
                    }

                    ScontiFragment scontiFragment = new ScontiFragment();
                    FragmentNavigator.switchFragment(MainActivity.this, currentFragment,
                            R.id.container, ScontiFragment.class.getName(), scontiFragment, true);
                    break;
                // The current fragment is removed unless it is the landing page. The external app
                // is opened if installed; otherwise the in-app page opens and the drawer selection
                // returns to home, since nothing changes in the container.
                case R.id.extra_sconti:
                    if (!(currentFragment instanceof LandingPageFragment))
                        FragmentNavigator.removeFragment(MainActivity.this, currentFragment);
                    if (PackageLauncher.isPackageInstalled(getString(R.string.package_name_extra_sconti), getPackageManager())) {
                        PackageLauncher.openApp(MainActivity.this, getString(R.string.package_name_extra_sconti));
                    } else {
                        startActivity(new Intent(MainActivity.this, ExtraScontiActivity.class));
                        drawerFragment.selectMenuItem(R.id.home);
                    }
                    break;
                case R.id.my_buoni:
                    if (currentFragment instanceof CaroselloLibrettiFragment)
                        break;

                    // The loading dialog stays up until requestAuthorization reports. Any status
                    // other than FAILURE_CODE shows a connection error; FAILURE_CODE shows
                    // serviceName when it is present, or else a generic connection-problem
                    // message.
                    DialogUtils.showLoading(this);
                    requestAuthorization(this, (boolean result, int status, String serviceName) ->
                            {
                                DialogUtils.hideLoading();
                                if (result) {
                                    showLibrettiCarousel();
                                } else {
                                    if (status != BfpLibrettiRepository.FAILURE_CODE) {
                                        DialogUtils.showConnectionError(this, null);
                                    } else if (!TextUtils.isEmpty(serviceName)) {
                                        DialogUtils.showSimpleMessage(this, getString(R.string.avviso), serviceName);
                                    } else {
                                        DialogUtils.showSimpleMessage(this, getString(R.string.avviso), getString(R.string.message_connection_problem_new));
                                    }
                                }
                            }
                    );
                    break;
                case R.id.my_products:
                    if (currentFragment instanceof CaroselloCarteFragment)
                        break;

                    CaroselloCarteFragment carteFragment = new CaroselloCarteFragment();
                    bundle = new Bundle();
                    // getSelectedProductPosition limits the index to the available instruments, so
                    // the carousel opens on a valid card.
                    bundle.putInt("prodotto_selezionato", getSelectedProductPosition());
                    carteFragment.setArguments(bundle);
                    FragmentNavigator.switchFragment(MainActivity.this, currentFragment,
                            R.id.container, CaroselloCarteFragment.class.getName(), carteFragment, true);
                    break;
                case R.id.showcase:
                    if (currentFragment instanceof BachecaFragment)
                        break;

                    Funzionalita favBacheca = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.BACHECA);
                    if (favBacheca != null && !favBacheca.isAbilitata()) {
                        DialogUtils.showMessage(MainActivity.this, getString(R.string.attention), favBacheca.getMessaggio(), favBacheca.getMessaggio());
                        return;
                    }

                    BachecaFragment bachecaFragment = new BachecaFragment();
                    FragmentNavigator.switchFragment(MainActivity.this, currentFragment,
                            R.id.container, BachecaFragment.class.getName(), bachecaFragment, true);
                    break;
                case R.id.search_up:
                    if (currentFragment instanceof SearchUpFragment)
                        break;

                    Funzionalita favCercaUp = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.CERCAUP);
                    if (favCercaUp != null && !favCercaUp.isAbilitata()) {
                        DialogUtils.showMessage(MainActivity.this, getString(R.string.attention), favCercaUp.getMessaggio(), favCercaUp.getMessaggio());
                        return;
                    }
                    SearchUpFragment searchUpFragment = new SearchUpFragment();
                    FragmentNavigator.switchFragment(MainActivity.this, currentFragment,
                            R.id.container, SearchUpFragment.class.getName(), searchUpFragment, true);
                    break;
                case R.id.my_profile:
                    if (currentFragment instanceof ProfiloFragment)
                        break;

                    ProfiloFragment profiloFragment = new ProfiloFragment();
                    FragmentNavigator.switchFragment(MainActivity.this, currentFragment,
                            R.id.container, ProfiloFragment.class.getName(), profiloFragment, true);
                    break;
                // Logout clears the cached PFM data, the session cookies, the libretti repository
                // and the instruments (set to an empty list, not null) and turns SCA off. It then
                // clears the activity stack and finishes this screen.
                case R.id.logout:
                    PfmDataManager.getInstance().reset();
                    SessionCookieJar.clearAll();
                    BfpLibrettiRepository.getInstance().reset();
                    BancoPostaApplication.getInstance().setInstruments(new ArrayList<>());
                    BancoPostaApplication.getInstance().setPosizioneBuoni(null);
                    openedFromExtra = false;
                    AppSession.getInstance().scaEnabled = false;
                    BancoPostaApplication.clearAllStack();
                    finish();
                    break;
                case R.id.add_friends:

                    // Inviting friends goes through a feature check, then resets the drawer to
                    // home, because nothing is shown in the container. The contact picker opens
                    // directly when READ_CONTACTS is already granted; otherwise the request uses
                    // code 12, which onRequestPermissionsResult handles.
                    Funzionalita favInvitaAmici = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.INVITAAMICI);
                    if (favInvitaAmici != null && !favInvitaAmici.isAbilitata()) {
                        DialogUtils.showMessage(MainActivity.this, getString(R.string.attention), favInvitaAmici.getMessaggio(), favInvitaAmici.getMessaggio());
                        return;
                    }

                    drawerFragment.resetToHome();
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                        //The system automatically grants permission or the permission has already been granted
                        inviteFromContacts();
                    else
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 12);
                    break;
                default:
                    AppLog.debug(logTag, "niente");
            }
        });

        // The launch intent goes through the same routing as later intents, once the drawer exists
        // and before the landing page reads the extras that routing may add. This way deep links,
        // quick operations and notifications are also handled on first start.
        if (getIntent() != null)
            onNewIntent(getIntent());

        // The landing page always replaces the container content. Launch extras are copied only
        // when extra_id is nonzero. For example, a meeting deep link relaunches with extra_id set
        // to the advisor item, so the landing page receives the meeting id and the reminder flag.
        landingFragment = new LandingPageFragment();
        Bundle args = new Bundle();
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("extra_id") != 0) {
            args.putBoolean("show_le_tue_spese", getIntent().getExtras().getBoolean("show_le_tue_spese", false));
            args.putBoolean("show_le_tue_spese_from_notifica", getIntent().getExtras().getBoolean("show_le_tue_spese_from_notifica", false));
            args.putSerializable("EXtra_meeting", getIntent().getExtras().getSerializable("EXtra_meeting"));
            args.putSerializable("extra_meeting_is_reminder", getIntent().getExtras().getBoolean("extra_meeting_is_reminder", false));
            args.putInt("extra_id", getIntent().getExtras().getInt("extra_id"));
            openedFromExtra = true;
            landingFragment.setArguments(args);
        }
        FragmentNavigator.addOrReplaceFragment(this, R.id.container, LandingPageFragment.class.getName(), landingFragment, false, true);

        // The sync screen is offered only on a username's first login, while the wallet is
        // INACTIVE, and only for account status 2 or 0. Any other status skips it.
        syncRequested = false;
        if (AppPreferences.getInstance(this).isFirstTimeLoginFor(AppPreferences.getInstance(this).getLoggedUsername())) {
            if (WalletActivation.getState() == WalletActivation.ActivationState.INACTIVE) {
                int checkAccountStatus = SecureAccountHelper.checkAccountStatus(this);
                switch (checkAccountStatus) {
                    case 2:
                        syncRequestedFlow();
                        syncRequested = true;
                        break;
                    case 0:
                        syncRequestedFlow();
                        syncRequested = true;
                        break;
                }
            }
        }
        // The autologin prompt needs all of these: PosteID not enabled, the prompt not yet shown
        // for this user, alerts not disabled, and an associated wallet. It is also skipped for
        // account status 1.
        if (!SessionManager.getInstance(this).isPosteIdEnabled() && !AppPreferences.getInstance(this).isPopupAutologinShown(AppPreferences.getInstance(this).getLoggedUsername()) && !SessionManager.getInstance(this).isAlertDisabled() && WalletActivation.isAssociated()) {
            if (SecureAccountHelper.checkAccountStatus(this) != 1) {
                // The flag is saved before the dialog opens, so the prompt appears once per
                // username even if the user picks "not now".
                AppPreferences.getInstance(this).setPopupAutologinShown(AppPreferences.getInstance(this).getLoggedUsername(), true);

                DialogUtils.showConfirmDialog(this,
                        getString(R.string.posteid_alert_ricorda_title),
                        getString(R.string.posteid_alert_ricorda_message_first),
                        getString(R.string.attiva),
                        getString(R.string.non_ora),
                        ((dialog, dialogAction) -> {
                            Intent intent = new Intent(this, AbilitaLoginPosteIDActivity.class);
                            // Request code 432 returns to onActivityResult, which completes the
                            // challenge with the returned code.
                            startActivityForResult(intent, 432);
                        }),
                        null);
            }
        }

        // Sets the analytics identifiers before SwrveManager is started and the login event is
        // sent.
        trackAppVersion();

        // Request code and API key are chosen by EnvironmentUtils.isProduction().
        SwrveManager.getInstance().initSwrve(BancoPostaApplication.getInstance(), ApiConstants.getRequestCode(EnvironmentUtils.isProduction()), ApiConstants.getApiKey(EnvironmentUtils.isProduction()), false);

        // The username goes through AppUtils.md5 before it is sent, and has_wallet_setup reports
        // the wallet association as the text "true" or "false".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("username", AppUtils.md5(AppPreferences.getInstance(this).getLoggedUsername()));
        attributes.put("login", "true");
        attributes.put("has_wallet_setup", WalletActivation.isAssociated() ? "true" : "false");

        SwrveManager.getInstance().sendUserUpdate(this, attributes);
        SwrveManager.getInstance().sendEvent(this, "login.successful", null);
    }

    /**
     * The first-login flag is cleared right after the sync screen starts, so later launches for
     * the same username skip it.
     */
    private void syncRequestedFlow() {
        Intent intent = new Intent(this, RichiestaSyncActivity.class);
        intent.putExtra("richiedi_sync_intro", true);
        startActivity(intent);
        AppPreferences.getInstance(this).setFirstTimeLoginFor(AppPreferences.getInstance(this).getLoggedUsername(), false);
    }

    /**
     * Reports through the callback whether the buoni and libretti data could be loaded. If no
     * cached data is usable, it starts both fetches and waits for both to finish.
     */
    public void requestAuthorization(Activity activity, Callbacks.StatusCodeCallback callback) {
        // When the repository is ready and available, holds no status 2 and the libretti are still
        // cached (a session end clears them), success is reported at once with NO_RESULT_CODE.
        if (!BfpLibrettiRepository.getInstance().isFirstLoad() && !BfpLibrettiRepository.getInstance().hasStatus(2) && BfpLibrettiRepository.getInstance().isAvailable()
                && !BancoPostaApplication.getInstance().getLibretti().isEmpty()) {
            callback.onStatusCode(true, BfpLibrettiRepository.NO_RESULT_CODE, null);
            return;
        }
        // Slot 0 goes to fetchBuoni and slot 1 to fetchLibretti. Both start at 0, which onMap
        // reads as still pending; a 2 in any slot reports failure, and otherwise success is
        // reported with errorCode.
        HashMap<Integer, Integer> remainingCalls = new HashMap<>();
        Callbacks.MapCallback mapCallback = new Callbacks.MapCallback() {
            @Override
            public void onMap(HashMap<Integer, Integer> resultsMap, int errorCode) {
                // onMap may run once per fetch. It does nothing until neither slot holds 0, so the
                // caller's callback runs at most once, after both fetches are done.
                if (resultsMap.containsValue(0))
                    return; // still waiting for one of the two calls

                if (resultsMap.containsValue(2)) {
                    DialogUtils.hideLoading();
                    callback.onStatusCode(false, errorCode, null);
                    return;
                }

                DialogUtils.hideLoading();
                callback.onStatusCode(true, errorCode, null);
            }
        };
        remainingCalls.put(0, 0);
        remainingCalls.put(1, 0);
        BfpLibrettiRepository.getInstance().fetchBuoni(activity, 0, remainingCalls, mapCallback);
        BfpLibrettiRepository.getInstance().fetchLibretti(activity, 1, remainingCalls, mapCallback);
    }

    /**
     * Hides the loading dialog and opens the libretti carousel on its first item, in place of
     * whatever the container holds.
     */
    void showLibrettiCarousel() {
        DialogUtils.hideLoading();
        CaroselloLibrettiFragment librettiFragment = new CaroselloLibrettiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("prodotto_selezionato", 0);
        librettiFragment.setArguments(bundle);
        FragmentNavigator.switchFragment(this, getSupportFragmentManager().findFragmentById(R.id.container),
                R.id.container, CaroselloLibrettiFragment.class.getName(), librettiFragment, true);
    }

    /**
     * Reads the carousel index from the launch extras and resets it to 0 when it falls outside the
     * available instruments. For example, position 5 with three instruments gives 0, and so does
     * -1; position 2 stays 2.
     */
    private int getSelectedProductPosition() {
        if (getIntent().getExtras() != null) {
            int position = getIntent().getExtras().getInt("EXTRA_PFM_OPENCAROSELLOPOSITION", 0);
            if (position < 0 || position >= BancoPostaApplication.getInstance().getAvailableInstruments(false).size()) {
                position = 0;
            }
            return position;
        }
        return 0;
    }

    /**
     * The version label includes the WS_LIST name when SettingsActivity reports an environment
     * other than PRODUZIONE. The user identifier is the username passed through
     * AppUtils.base64Encode, or an empty string when there is no logged username.
     */
    public void trackAppVersion() {
        String overallversion;
        if (SettingsActivity.getWsList(this) != ConstantsLogin.WS_LIST.PRODUZIONE)
            overallversion = "App_PPAY_" + SettingsActivity.getWsList(this).name() + "_13.5.7";
        else
            overallversion = "DCSext.appversion_13.5.7";
        AnalyticsTracker.setIdentifiers((AppPreferences.getInstance(MainActivity.this).getLoggedUsername() != null && AppPreferences.getInstance(MainActivity.this).getLoggedUsername().toString() != null ? AppUtils.base64Encode(AppPreferences.getInstance(MainActivity.this).getLoggedUsername().toString()) : ""), overallversion, AppUiUtils.getUserOrDeviceId(this));
    }

    /**
     * Opens the phone contact picker with request code 1603 and logs the invite-friends page to
     * both trackers. The chosen number is handled in onActivityResult.
     */
    private void inviteFromContacts() {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(i, 1603);

        AdobeTracker.getInstance().track(AppPages.inviteFriends);
        AnalyticsTracker.track("Invita_amici.app", "Invita i tuoi amici-invito inviato", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Invita i tuoi amici"));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        // 0 is returned here, meaning no secondary view id.
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity handles codes 432, 1603, 3336 and 1501 itself. Any other code is passed to
        // the fragment in the container, if it is a BaseFragment.
        switch (requestCode) {
            case 432:
                if (resultCode == Activity.RESULT_OK) {
                    // The poste_id extra from the PosteID activity is passed to ChallengeApi.
                    // Success opens the wallet-creation confirmation; a failure with a nonzero
                    // error and alert text shows that text, and any other failure shows a
                    // connection error.
                    String code = data.getStringExtra("poste_id");
                    ChallengeApi.challengeAndSign(MainActivity.this, code, new ChallengeApi.PosteIdCallback() {
                        @Override
                        public void onPosteIdResult(boolean isSuccess, int error, String alert) {

                            if (isSuccess) {

                                MainActivity.this.startActivity(new Intent(MainActivity.this, ConfirmCreateWalletActivity.class));

                            } else {
                                if (error != 0 && !TextUtils.isEmpty(alert)) {
                                    DialogUtils.showMessage(MainActivity.this, getString(R.string.avviso), alert, alert);
                                } else {
                                    DialogUtils.showConnectionError(MainActivity.this, null);
                                }
                            }
                        }
                    });
                }
                break;
            case 1603:
                if (resultCode == RESULT_OK) {
                    // The picker returns a URI for one phone row. Only the first row of the query
                    // is read, the SMS text is sent to its NUMBER, and the cursor is closed
                    // whether or not a row came back.
                    Uri contactData = data.getData();
                    Cursor cur = getContentResolver().query(contactData, null, null, null, null);
                    if (cur != null) {
                        if (cur.moveToFirst()) {
                            String phone = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            AppUtils.sendSms(MainActivity.this, phone, MainActivity.this.getString(R.string.sms_message_bp));
                        }
                        cur.close();
                    }
                }
                break;
            case 3336:
                AppLog.debug(logTag, "ConstantsBP.REQUEST_CODE_LE_TUE_SPESE_FROM_NOTIFICA");
                break;
            case 1501:
                // A pending quick operation is run once and then cleared. Without one, a
                // successful result refreshes all accounts and then activates the product with the
                // saved alias and use case.
                if (resultCode == RESULT_OK && QuickOperationManager.getCurrentOperation() != null) {
                    QuickOperationManager.executeOperation(this, QuickOperationManager.getCurrentOperation().getTipo(), QuickOperationManager.getCurrentOperation(), "home.app", null);
                    QuickOperationManager.setCurrentOperation(null);
                } else if (resultCode == RESULT_OK) {
                    DialogUtils.showLoading(this);
                    WalletSyncService.refreshAllAccounts(this, new WalletSyncService.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResult(boolean isSuccess, BaseResponse errorResult) {
                            DialogUtils.hideLoading();
                            if (isSuccess) {
                                WalletActivation.activateProduct(MainActivity.this, WalletActivation.getAlias(), WalletActivation.getUseCase());
                            } else {
                                // A server detail message in the response header is shown as it
                                // is. With no detail, a connection error is shown, and dismissing
                                // it clears the whole activity stack.
                                if (errorResult != null && errorResult.getHeaderResponse() != null && !TextUtils.isEmpty(errorResult.getHeaderResponse().getCommandResultDetails())) {
                                    DialogUtils.showActionDialog(MainActivity.this, getString(R.string.avviso), errorResult.getHeaderResponse().getCommandResultDetails(), getString(R.string.ok), (dialog, action) -> dialog.dismiss());
                                } else {
                                    DialogUtils.showConnectionError(MainActivity.this, (dialog, action) -> {
                                        dialog.dismiss();
                                        BancoPostaApplication.clearAllStack();
                                    });
                                }
                            }
                        }
                    });
                }
                break;
            default:
                // Forwarding lets fragments that started activities from this host receive their
                // own results.
                if (getSupportFragmentManager().findFragmentById(R.id.container) != null &&
                        getSupportFragmentManager().findFragmentById(R.id.container) instanceof sybevel.posteapp.melvetor.utils.view.BaseFragment) {
                    ((sybevel.posteapp.melvetor.utils.view.BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarColor(this, R.color.primary2);

        // The showcase badge is refreshed on every resume. The wallet is reloaded only when the
        // RECUPERA_WALLET cooldown, passed as 30L, has expired, which limits reloads when the
        // screen is resumed often.
        refreshUnreadCount();
        if (CooldownCache.isExpired(CooldownCache.CooldownKey.RECUPERA_WALLET, 30L)) {
            WalletSyncService.loadWallet(this, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Left button toggles the drawer; right button opens assistance unless CustomData marks that
     * feature as disabled, in which case its message is shown.
     */
    public void setupToolbarButtons() {
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerFragment.toggleDrawer();
            }
        }, R.string.acs_toolbar_menu);

        getPosteToolbar().setRightIconActionWithDescription(R.drawable.ic_question_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Funzionalita intent = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.ASSISTENZA);
                if (intent != null && !intent.isAbilitata()) {
                    DialogUtils.showMessage(MainActivity.this, getString(R.string.attention), intent.getMessaggio(), intent.getMessaggio());
                    return;
                }
                Intent assistanceActivity = new Intent(MainActivity.this, AssistenzaActivity.class);
                startActivity(assistanceActivity);
            }
        }, R.string.acs_toolbar_help);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 is the value that means no quick operation was sent.
        long quickOpId = intent.getLongExtra("EXTRA_OPERAZIONE_VELOCE_COMMAND", -1L);

        // The data is cleared so this intent will not route again. MainActivity is then restarted
        // in a new, cleared task with the meeting extras and extra_id set to the advisor item,
        // which onCreate copies into the landing arguments.
        if (intent.getData() != null && intent.getData().getQueryParameter("meetingId") != null) {
            String meetingId = intent.getData().getQueryParameter("meetingId");
            intent.setData(null);
            Intent notifica = new Intent(this, MainActivity.class);
            notifica.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notifica.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notifica.putExtra("EXtra_meeting", meetingId);
            notifica.putExtra("extra_meeting_is_reminder", true);
            notifica.putExtra("extra_id", R.id.consulente);
            startActivity(notifica);
            return;
        }

        // Nothing happens if the saved quick operations cannot be loaded or no instruments are
        // loaded yet. A matching custom operation (flag 1) runs directly; any other match opens
        // the start of that operation type.
        if (quickOpId != -1L) {
            List<OperazioneVeloce> availableOperations = QuickOperationManager.loadQuickOperations(this);
            if (availableOperations == null) return;
            if (BancoPostaApplication.getInstance().getInstruments() == null || BancoPostaApplication.getInstance().getInstruments().isEmpty()) {
                return;
            }
            for (OperazioneVeloce op : availableOperations) {
                if (op.getId() == quickOpId) {

                    if (op.getOperazioneCustom() == 1) {
                        QuickOperationManager.executeOperation(this, op.getTipo(), op, "home.app", null);
                    } else {
                        QuickOperationManager.startOperation(this, op.getTipo());
                    }
                    return;
                }
            }
            // no matching operation: go on with the notification data
        }

        NotificationData notificationData = (NotificationData) intent.getSerializableExtra(NotificationData.class.getName());
        if (notificationData != null) {//Handler for onClick push notification, entry point from the system
            // The extra is removed before handling, so routing the same intent again, as in the
            // recursive call below, cannot handle the notification twice.
            intent.removeExtra(NotificationData.class.getName());

            // With account status 1, no notification action is taken; only a warning dialog is
            // shown.
            if (SecureAccountHelper.checkAccountStatus(this) == 1) {
                DialogUtils.showActionDialog(this, getString(R.string.avviso), getString(R.string.altri_certificati_wallet), getString(R.string.ok), null);
                return;
            }

            // action_sf notifications carry a command id that opens a payment flow, the discounts
            // section or the card carousel. Ids not listed here are ignored.
            if ("action_sf".equals(notificationData.getTipoNotifica())) {
                switch (notificationData.getIdTransazione()) {
                    case "open.bollettino":
                        QuickOperationManager.startOperation(this, OperazioneVeloce.TYPE.BOLLETTINO);
                        break;
                    case "open.bonifico":
                        QuickOperationManager.startOperation(this, OperazioneVeloce.TYPE.BONIFICO);
                        break;
                    case "open.ricaricapp":
                        QuickOperationManager.startOperation(this, OperazioneVeloce.TYPE.RICARICA_POSTEPAY);
                        break;
                    case "open.ricaricasim":
                        QuickOperationManager.startOperation(this, OperazioneVeloce.TYPE.RICARICA_TELEFONICA);
                        break;
                    case "open.scontibp":
                        drawerFragment.selectMenuItem(R.id.sconti);
                        AppUiUtils.openMainActivity(this, R.id.sconti);
                        break;
                    case "open.caroselloconto":
                        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
                        if (!(currentFragment instanceof CaroselloCarteFragment)) {
                            CaroselloCarteFragment carteFragment = new CaroselloCarteFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("prodotto_selezionato", 0);
                            carteFragment.setArguments(bundle);
                            FragmentNavigator.switchFragment(this, currentFragment,
                                    R.id.container, CaroselloCarteFragment.class.getName(), carteFragment, true);
                        }
                        break;
                }
            } else if (notificationData.getTipoNotifica().equals("pren") || notificationData.getTipoNotifica().equals("meetingId")) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("extra_id", R.id.consulente);
                intent.putExtra("EXtra_meeting", notificationData.getIdTransazione());
                intent.putExtra("extra_meeting_is_reminder", false);
                onNewIntent(intent);
            } else {
                // Every other notification type opens the notification center with the same data.
                Intent notificationCenterActivity = new Intent(this, NotificationCenterActivity.class);
                notificationCenterActivity.putExtra(NotificationData.class.getName(), notificationData);
                startActivity(notificationCenterActivity);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();

        } else if (getSupportFragmentManager().findFragmentById(R.id.container) != null &&
                getSupportFragmentManager().findFragmentById(R.id.container) instanceof sybevel.posteapp.melvetor.utils.view.BaseFragment &&
                ((sybevel.posteapp.melvetor.utils.view.BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {
            // handled by the current fragment
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
                drawerFragment.selectMenuItem(R.id.home);
            }

            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof LandingPageFragment) {
                confirmExit();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Code 12 is the READ_CONTACTS request made by the add-friends item. The picker opens
            // only when the first result is granted; a denied or cancelled request does nothing.
            case 12:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    inviteFromContacts();
                break;
        }
    }

    /**
     * OK finishes the activity; cancel only closes the dialog.
     */
    private void confirmExit() {
        DialogUtils.showConfirmDialog(this, getString(R.string.avviso), getString(R.string.sei_sicuro), getString(R.string.ok), getString(R.string.annulla),
                new MaterialDialog.SingleButtonCallback() {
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

    /**
     * Asks the default services endpoint for the unread message count and shows it on the drawer's
     * showcase badge.
     */
    public void refreshUnreadCount() {
        ServiceRequests.fetchDefaultServices(this, new Callback<InfoContextResponse>() {

            @Override
            public void onResponse(Call<InfoContextResponse> call, Response<InfoContextResponse> response) {

                // A missing body, a response not marked valid, or a null returned object leaves
                // the badge as it is; network failures are ignored as well.
                if (response.body() == null || !response.body().getValid() || response.body().getReturnedObject() == null) {
                    return;
                }
                drawerFragment.setShowcaseBadge(response.body().getReturnedObject().getUnreadMessageCount());
            }

            @Override
            public void onFailure(Call<InfoContextResponse> call, Throwable t) {
            }
        });
    }
}
