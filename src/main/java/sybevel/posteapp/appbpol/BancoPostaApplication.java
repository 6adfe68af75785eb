/*
 * Application subclass that, when the process starts, sets up logging, view inflation, Firebase,
 * an Italian locale, the secure holder and login facade, crash reporting, the Adobe SDK and
 * marketing events. It then acts as a process-wide singleton reached through the static instance.
 * Its AppCache carries session data: instruments, libretti, balances and libretto movements keyed
 * by alias, the buoni position, wallet, config and app check. Setters feed data in, with
 * setInstruments needed before setLibretti because that call merges into it. Lookups such as
 * findInstrument read the data back, clearSession empties the session part, and restartApp
 * relaunches the launcher and ends the process.
 */
package sybevel.posteapp.appbpol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.securepreferences.SecurePreferences;
import com.tozny.crypto.android.AesCbcWithIntegrity;

import io.fabric.sdk.android.Fabric;
import io.github.inflationx.viewpump.ViewPump;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sybevel.posteapp.appbpol.cache.AppCache;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.appcheck.AppCheckResponse;
import sybevel.posteapp.appbpol.model.appconfig.AppConfigResponse;
import sybevel.posteapp.appbpol.model.appconfig.ConfigData;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataBodyResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniBodyResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaMovimentiLibrettoResponseBody;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaBodyResponse;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponseBody;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.utils.ApiConstants;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.EnvironmentUtils;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.StartupChecker;
import sybevel.posteapp.appbpol.utils.SwrveManager;
import sybevel.posteapp.appbpol.utils.meizu.TextInputEditTextInterceptor;
import sybevel.posteapp.fingerprintdialog.KeyAliasHolder;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.LoginFacade;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.SessionLogger;
import sybevel.posteapp.melvetor.utils.view.FontManager;

@SuppressWarnings("WeakerAccess")
public class BancoPostaApplication extends MultiDexApplication {

    private static final String TAG = "BancoPostaApplication";
    /**
     * Assigned in onCreate. Static helpers such as logout, clearAllStack and the analytics steps
     * reach the cache through it.
     */
    private static BancoPostaApplication instance;
    /**
     * Gates isProfileAllowed; its value is only read in this class.
     */
    private static boolean enabled = true;
    private static boolean debugMode;
    /**
     * Set back to false by clearSession and read through isLoggedIn.
     */
    private static boolean loggedIn;
    /**
     * Created in onCreate. Every cache accessor below reads and writes its fields directly, so it
     * must exist before any of them is called.
     */
    private AppCache cache;
    /**
     * Last instrument matched by {@link #findInstrument(String)}.
     */
    private Strumento selectedInstrument;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the enabled flag for the six listed session statuses; any other status falls through
     * the switch and returns false.
     */
    public static boolean isProfileAllowed() {
        AppSession session = AppSession.getInstance();
        boolean canShow = false;
        switch (session.getStatus()) {
            case FULL:
            case LIGHT:
            case FULL_LIBRETTI:
            case NO_ONBORDABLE:
            case SYNC:
            case WHITELIST_MODE:
                canShow = BancoPostaApplication.enabled;
                break;
        }
        return canShow;
    }

    public static int getOnboardingTimer() {
        return ConfigData.get().getTimerOnboarding();
    }

    public static boolean isDebugMode() {
        return debugMode;

    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void placeholder(@NonNull String string) {

    }

    /**
     * Records the screen state with the analytics SDK.
     */
    public static void trackState(String state) {
        MobileCore.trackState(state, null);
    }

    /**
     * Records a user action with the analytics SDK.
     */
    public static void trackEvent(String action) {
        MobileCore.trackAction(action, null);
    }

    /**
     * Ends the session and starts the app again from the launcher screen.
     */
    public static void logout() {
        // The null check covers a call that arrives before onCreate has set instance.
        // clearAllStack then relaunches the app and exits the process.
        if (instance != null) {
            instance.clearSession();
        }
        clearAllStack();
    }

    /**
     * Order matters here: the session logger comes first so later steps can log, and instance and
     * its cache are set before anything that calls getInstance() (the Crashlytics user lookup and
     * sendLoginAnalytics). Adobe is set up before the marketing event is sent.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        SessionLogger.initSession(this);
        SessionLogger.logVerbose(TAG, "Version: 1.0");

        ViewPump.Builder builder = ViewPump.builder();

        // The extra text-input interceptor is registered only when the manufacturer string
        // contains MEIZU; other devices get a plain ViewPump.
        if (isMeizuDevice()) {
            builder.addInterceptor(new TextInputEditTextInterceptor());
        }


        ViewPump.init(builder.build());

        // Must be set before the Crashlytics and Swrve steps further down, which call
        // getInstance().
        instance = this;
        instance.cache = new AppCache();
        KeyAliasHolder.getInstance().setKeyAlias("bancoposta_fingerprint");


        FirebaseApp.initializeApp(this);

        // Forces Italian both as the JVM default locale and in the resources configuration, so
        // formatting and resource lookup use Italian whatever the device language is.
        Locale locale = Locale.ITALIAN;
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());

        // init secure holder
        initSecureHolder();
        // init login facade
        initLoginFacade();
        // Both repository flags are reset to false on every process start.
        BfpLibrettiRepository.getInstance().setCacheStale(false);
        BfpLibrettiRepository.getInstance().setCallingFromWidget(false);

        FontManager.setDefaultFont(this.getApplicationContext(), "SERIF", "fonts/Latinotype-Texta-Regular.otf");

        new StartupChecker(this).check();
        // just print a debug line
        AppLogger.logDebug("PostePayApplication", "APP SIGNATURE: {appsignature}");
        // init Crashlytics
        Fabric.with(this, new Crashlytics());
        // The user identifier is set only when a non-empty encrypted user is stored, and it is the
        // encrypted value that is passed.
        if (!TextUtils.isEmpty(AppPreferences.getInstance(BancoPostaApplication.getInstance()).getEncryptedUser())) {
            Crashlytics.setUserIdentifier(AppPreferences.getInstance(BancoPostaApplication.getInstance()).getEncryptedUser());
        }
        // init Adobe library
        initAdobeMobile();

        sendLoginAnalytics();
    }

    /**
     * Runs only when marketing is enabled. It picks the production or non-production request code
     * and API key, then sends the stored username as an MD5 hash together with login and opt-in
     * flags both set to "true".
     */
    private void sendLoginAnalytics() {
        if (SwrveManager.getInstance().isMarketingEnabled()) {

            SwrveManager.getInstance().initSwrve(BancoPostaApplication.getInstance(), ApiConstants.getRequestCode(EnvironmentUtils.isProduction()), ApiConstants.getApiKey(EnvironmentUtils.isProduction()), false);

            Map<String, String> evento = new HashMap<>();
            evento.put("username", AppUtils.md5(AppPreferences.getInstance(this).getLoggedUsername()));
            evento.put("login", "true");
            evento.put(ApiConstants.marketingOptinKey, "true");
            SwrveManager.getInstance().sendUserUpdate(this, evento);
        }
    }

    private boolean isMeizuDevice() {
        // Upper-casing with Locale.US keeps the check independent of the default locale's case
        // rules.
        final String manufacturer = Build.MANUFACTURER.toUpperCase(Locale.US);
        return manufacturer.contains("MEIZU");
    }

    /**
     * Outside production the SDK logs verbosely. The five extensions are registered before
     * MobileCore.start. If InvalidInitException is thrown it is only logged, so startup continues
     * without analytics instead of crashing.
     */
    private void initAdobeMobile() {
        if (!(EnvironmentUtils.isProduction())) {
            //Enable debug logging
            MobileCore.setLogLevel(LoggingMode.VERBOSE);
        }
        MobileCore.setApplication(this);
        // Register extensions with the SDK

        try {
            Analytics.registerExtension();
            UserProfile.registerExtension();
            Identity.registerExtension();
            Lifecycle.registerExtension();
            Signal.registerExtension();


            MobileCore.start(new AdobeCallback() {
                @Override
                public void call(Object o) {

                    AdobeTracker.getInstance().setup(BancoPostaApplication.this, false, true);

                    // The app ID comes from the ordinal of the environment, which is PRODUZIONE in
                    // production and otherwise the list chosen in settings, passed to configure
                    // together with 0.
                    MobileCore.configureWithAppID(AdobeTracker.getInstance().configure((EnvironmentUtils.isProduction() ? ConstantsLogin.WS_LIST.PRODUZIONE : SettingsActivity.getWsList(BancoPostaApplication.this)).ordinal(), 0));
                    System.out.println("EnvironmentID : " + AdobeTracker.getInstance().configure((EnvironmentUtils.isProduction() ? ConstantsLogin.WS_LIST.PRODUZIONE : SettingsActivity.getWsList(BancoPostaApplication.this)).ordinal(), 0));
                }
            });
        } catch (InvalidInitException e) {
            AppLog.debug(TAG, e.getMessage());
        }
    }

    public static BancoPostaApplication getInstance() {
        return instance;
    }

    /**
     * Creates the preferences once and keeps them in the cache. If createSecurePreferences returns
     * null the field stays null, so the next call tries again. Logging is enabled only outside
     * production.
     */
    public SharedPreferences getSecurePreferences() {
        if (cache.preferences == null) {
            cache.preferences = createSecurePreferences();
            if (!EnvironmentUtils.isProduction())
                SecurePreferences.setLoggingEnabled(true);
        }
        return cache.preferences;
    }

    /**
     * On GeneralSecurityException it logs and returns null, and getSecurePreferences then hands
     * that null to its caller.
     */
    public SecurePreferences createSecurePreferences() {
        try {
            String serial = Build.SERIAL;
            AesCbcWithIntegrity.generateKeyFromPassword(serial, AesCbcWithIntegrity.generateSalt(), 1000);
            return new SecurePreferences(this, "YOUR_PREFS_PASSWORD", "my_prefs_1000.xml");
        } catch (GeneralSecurityException e) {
            AppLog.errorWithThrowable(TAG, "Failed to create custom key for SecurePreferences", e);
            return null;
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static void clearAllStack() {
        AppLog.debug(TAG, "Clear all stack 2");
        if (instance == null) {
            new BancoPostaApplication().onCreate();
        }
        instance.restartApp();
    }

    /**
     * Starts the launcher intent with CLEAR_TOP and then calls System.exit(0). System.exit does
     * not return, so code after a restartApp call is not reached, and all static state and the
     * cache are lost.
     */
    public void restartApp() {
        AppLog.debug(TAG, "Clear all stack");
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(i);

        System.exit(0);
    }

    /**
     * Forgets the previous user's session: the cached instruments, wallet, balances and buoni, the
     * session cookies and the session flags. App check, config and preferences stay.
     */
    public void clearSession() {
        // The network client object stays in the cache, but its session cookies are cleared by the
        // static call below. selectedInstrument is not reset.
        cache.strumenti = null;
        cache.libretti = null;
        cache.wallet = null;
        cache.saldoListas = null;
        cache.movimentiLibretti = null;
        cache.buoniPosition = null;
        SessionCookieJar.clearSessionCookies();
        SessionManager.getInstance(this).clearSession();
        loggedIn = false;
    }

    /**
     * Falls back to the copy persisted in AppPreferences without storing it in the cache, so every
     * call re-reads preferences until setAppConfig runs.
     */
    public AppConfigResponse getAppConfig() {
        if (cache.config == null) {
            return AppPreferences.getInstance(this).getAppConfig();
        }
        return cache.config;
    }

    /**
     * Writes both the in-memory copy and the persisted one, so the value survives a process
     * restart.
     */
    public void setAppConfig(AppConfigResponse config) {
        cache.config = config;
        AppPreferences.getInstance(this).setAppConfig(config);
    }

    /**
     * Created lazily, giving one cookie jar per cache that clearSession keeps.
     */
    public SessionCookieJar getNetworkClient() {
        if (cache.network == null) {
            cache.network = new SessionCookieJar();
        }
        return cache.network;
    }

    public void setInstruments(List<Strumento> list) {
        cache.strumenti = list;
    }

    /**
     * Replaces every tipo 2 entry in cache.strumenti with the given libretti. It keeps the other
     * instruments first, in their order, then appends the libretti, each retagged as tipo 2. For
     * example, [conto 0, old libretto 2, card 1] plus [B, C] becomes [conto, card, B, C].
     * cache.strumenti must already be set.
     */
    public void mergeLibretti(ArrayList<Libretto> list) {
        List<Strumento> strumentoList = new LinkedList<>();
        for (Strumento strumento : cache.strumenti) {
            if (strumento.getTipo() != 2) {
                strumentoList.add(strumento);
            }

        }

        for (Libretto libretto : list) {
            libretto.setTipo(2);
            strumentoList.add(libretto);

        }
        // A new list replaces the cached one, so a list a caller obtained earlier from
        // getInstruments does not see the merge.
        setInstruments(strumentoList);
    }

    /**
     * The map is created lazily, and a second put for the same alias overwrites the first.
     */
    public void putBalance(String alias, SaldoListaBodyResponse balance) {
        if (cache.saldoListas == null) {
            cache.saldoListas = new HashMap<>();
        }
        cache.saldoListas.put(alias, balance);
    }

    /**
     * For an unknown alias it returns a new response with an empty movimenti list. That object is
     * not stored, so changes to it are lost.
     */
    public SaldoListaBodyResponse getBalance(String alias) {

        if (cache.saldoListas == null) {
            cache.saldoListas = new HashMap<>();
        }
        if (cache.saldoListas.get(alias) == null) {
            SaldoListaBodyResponse emptylist = new SaldoListaBodyResponse();
            emptylist.setMovimenti(new ArrayList<>());
            return emptylist;
        }

        return cache.saldoListas.get(alias);
    }

    /**
     * Stores the movements, then copies the available and accounting balances and their signs onto
     * the instrument with that alias, but only when it is a libretto (tipo 2). A null sign is
     * stored as "". The lookup also updates selectedInstrument and restarts the app if no
     * instruments are cached.
     */
    public void putLibrettoMovements(String alias, ListaMovimentiLibrettoResponseBody librettoMovements) {
        if (cache.movimentiLibretti == null) {
            cache.movimentiLibretti = new HashMap<>();
        }
        cache.movimentiLibretti.put(alias, librettoMovements);
        // now update the matching libretto's balance
        Strumento conto = findInstrument(alias);
        if (conto != null && conto.getTipo() == 2) {
            conto.setSaldoDisponibile(librettoMovements.getSaldo().getSaldoDisponibile());
            conto.setSaldoContabile(librettoMovements.getSaldo().getSaldoContabile());
            String segno_dispo;
            if (librettoMovements.getSaldo().getSegnoSaldoDisponibile() == null) {
                segno_dispo = "";
            } else {
                segno_dispo = librettoMovements.getSaldo().getSegnoSaldoDisponibile();
            }

            String segno_conto = librettoMovements.getSaldo().getSegnoSaldoContabile() != null ? librettoMovements.getSaldo().getSegnoSaldoContabile() : "";

            conto.setSegnoContabile(segno_conto);
            conto.setSegnoDisponibile(segno_dispo);


        }

    }

    /**
     * Like getBalance: an unknown alias gets a new, uncached body with an empty movement list.
     */
    public ListaMovimentiLibrettoResponseBody getLibrettoMovements(String alias) {
        if (cache.movimentiLibretti == null) {
            cache.movimentiLibretti = new HashMap<>();
        }
        if (cache.movimentiLibretti.get(alias) == null) {
            ListaMovimentiLibrettoResponseBody lista = new ListaMovimentiLibrettoResponseBody();
            lista.setListaMovimentoRisparmioPostale(new ArrayList<>());
            return lista;
        }
        return cache.movimentiLibretti.get(alias);
    }

    public List<Strumento> getInstruments() {
        return cache.strumenti;
    }

    /**
     * With no cached instruments it restarts the app, which exits the process. Otherwise it
     * collects the number or alias of each instrument that is both a conto and active.
     */
    public List<String> getActiveAccountNumbers() {
        List<String> numbers = new ArrayList<>();
        if (getInstruments() == null) {
            restartApp();
        } else {
            for (Strumento strumento : getInstruments()) {
                // only consider numbers for active contos
                if (strumento.isConto() && strumento.isAttivo()) {
                    numbers.add(strumento.getNumeroContoOrAlias());
                }
            }
        }
        return numbers;
    }

    /**
     * Conti are included only when active, and other non-libretto instruments always. Libretti are
     * included only when onlyOnboardable is true and the libretto is smart and onboardable, so
     * with false no libretto is returned. For example, [active conto, inactive conto, card,
     * onboardable smart libretto] with true gives the active conto, the card and the libretto.
     */
    public List<Strumento> getAvailableInstruments(boolean onlyOnboardable) {
        List<Strumento> available = new ArrayList<>();
        if (getInstruments() == null) {
            restartApp();
        } else {
            for (Strumento strumento : getInstruments()) {
                // only consider active contos
                if (strumento.isConto()) {
                    if (strumento.isAttivo())
                        available.add(strumento);
                } else {
                    if (strumento.getTipo() != 2) {
                        available.add(strumento);
                    } else {
                        if (onlyOnboardable) {
                            // The cast expects every tipo 2 entry to be a Libretto, as
                            // mergeLibretti produces.
                            Libretto libro = (Libretto) strumento;
                            if (strumento.isLibrettoSmart() && (libro.isOnBoardable())) {
                                available.add(strumento);
                            }

                        }
                    }

                }

            }
        }
        return available;
    }

    /**
     * Returns true at the first instrument of tipo 1, 86 or 89. A null or empty list gives false.
     */
    public boolean hasCardInstrument() {
        if (getInstruments() != null && getInstruments().size() > 0)
            for (int i = 0; i < getInstruments().size(); i++) {
                if (getInstruments().get(i).getTipo() == 1 || getInstruments().get(i).getTipo() == 86 || getInstruments().get(i).getTipo() == 89)
                    return true;
            }
        return false;
    }


    /**
     * Uses the same three tipo codes as hasCardInstrument, applied to the instrument found by
     * alias. An unknown or empty alias gives false.
     */
    public boolean isCard(String aliasConto) {
        Strumento carta = findInstrument(aliasConto);
        return carta != null && (carta.getTipo() == 86 || carta.getTipo() == 89 || carta.getTipo() == 1);
    }

    /**
     * True only when the key resolves through findInstrument to an instrument of tipo 2.
     */
    public boolean isLibrettoInstrument(String bilanciabileKey) {

        return findInstrument(bilanciabileKey) != null && findInstrument(bilanciabileKey).getTipo() == 2;
    }


    /**
     * An empty alias gives null. No cached list triggers a restart, and an empty list gives null
     * even when libretti are cached. Otherwise it scans strumenti and then libretti, and the last
     * match wins, so a libretto with the same alias overrides an instrument. The result is also
     * kept in selectedInstrument.
     */
    public Strumento findInstrument(String aliasConto) {
        if (TextUtils.isEmpty(aliasConto)) {
            return null;
        }
        if (cache.strumenti == null) {
            BancoPostaApplication.getInstance().restartApp();
            return new Strumento();
        }
        if (cache.strumenti.size() == 0) {
            return null;
        }


        selectedInstrument = null;
        for (Strumento strumento : cache.strumenti) {
            if (aliasConto.equals(strumento.getNumeroContoOrAlias())) selectedInstrument = strumento;
        }

        if (cache.libretti != null) {
            for (Strumento strumento : cache.libretti) {
                if (aliasConto.equals(strumento.getNumeroContoOrAlias())) selectedInstrument = strumento;
            }
        }

        return selectedInstrument;
    }

    /**
     * Same pattern as getAppConfig: the persisted copy is read whenever the memory copy is null.
     */
    public AppCheckResponse getAppCheck() {
        if (cache.appCheck == null) {
            return AppPreferences.getInstance(this).getAppCheck();
        }
        return cache.appCheck;
    }

    public void setAppCheck(AppCheckResponse appCheck) {
        cache.appCheck = appCheck;
        AppPreferences.getInstance(this).setAppCheck(appCheck);
    }

    public WalletResponseBody getWallet() {
        return cache.wallet;
    }

    public void setWallet(WalletResponseBody wallet) {
        cache.wallet = wallet;
    }

    /**
     * Linking runs right after storing, so the libretti pick up totals from the new position.
     */
    public void setPosizioneBuoni(PosizioneBuoniAggregataBodyResponse buoni) {
        cache.buoniPosition = buoni;
        linkBuoniToLibretti();
    }

    /**
     * Skipped entirely when the position or its libretti list is null, so the flags on each
     * libretto keep their previous values. Otherwise each libretto takes the totals of the entry
     * whose numeroConto equals its number or alias, with the last match winning, and presenzaBfp
     * becomes true only if some entry matched.
     */
    public void linkBuoniToLibretti() {
        if (cache.buoniPosition != null && cache.buoniPosition.getPosizioneLibretti() != null) {
            for (Libretto libretto : getLibretti()) {
                boolean booksPresent = false;
                for (PosizioneBuoniBodyResponse buoni : cache.buoniPosition.getPosizioneLibretti()) {
                    if (libretto.getNumeroContoOrAlias().equals(buoni.getNumeroConto())) {
                        libretto.setTotaleLordo(buoni.getTotaleLordo());
                        libretto.setNumeroBuoni(buoni.getNumeroBuoni());
                        booksPresent = true;
                    }
                }
                libretto.setPresenzaBfp(booksPresent);
            }
        }
    }

    /**
     * Never returns null: it creates an empty position and stores it in the cache.
     */
    public PosizioneBuoniAggregataBodyResponse getPosizioneBuoni() {
        if (cache.buoniPosition == null)
            cache.buoniPosition = new PosizioneBuoniAggregataBodyResponse();
        return cache.buoniPosition;
    }


    /**
     * The merge reads cache.strumenti, which must already be set, before the libretti list itself
     * is cached.
     */
    public void setLibretti(ArrayList<Libretto> libretti) {
        mergeLibretti(libretti);
        cache.libretti = libretti;
    }

    /**
     * Never returns null: it creates an empty list and stores it.
     */
    public ArrayList<Libretto> getLibretti() {
        if (cache.libretti == null) {
            cache.libretti = new ArrayList<>();
        }
        return cache.libretti;
    }

    /**
     * Only tipo codes 0, 1 and 2 are ever included, each gated by its flag, so cards of tipo 86 or
     * 89 are left out even when cards is true. Unlike the other lookups it does not restart when
     * no instruments are cached, so getInstruments must be non-null.
     */
    public List<Strumento> filterInstruments(boolean contoCorrente, boolean cards, boolean books) {
        List<Strumento> strumentoList = new LinkedList<>();
        for (Strumento strumento : getInstruments()) {
            switch (strumento.getTipo()) {
                case 0:
                    if (contoCorrente) {
                        strumentoList.add(strumento);
                    }
                    break;

                case 1:
                    if (cards) {
                        strumentoList.add(strumento);
                    }
                    break;

                case 2:
                    if (books) {
                        strumentoList.add(strumento);
                    }
                    break;
            }
        }
        return strumentoList;
    }

    private void initSecureHolder() {
        AppLog.verbose(TAG, "initializing Secure Holder in BPAPP");
        // Production uses a fixed configuration path; every other environment resolves the path
        // from the list chosen in settings.
        SecureHolderClient.initSecureHolder(this, (EnvironmentUtils.isProduction() ? "conf/jod_sca_property_prod.json" : ConstantsLogin.resolverConfigurazioneSecure(SettingsActivity.getWsList(this))));
    }

    private void initLoginFacade() {
        AppLog.verbose(TAG, "initializing Login Facade in BPAPP");
        // Chooses the configuration path the same way as initSecureHolder and also passes a client
        // ID string.
        LoginFacade.init(this, (EnvironmentUtils.isProduction() ? "conf/jod_openid_property_prod.json" : ConstantsLogin.resolverConfigurazioneLogin(SettingsActivity.getWsList(this))), "YOUR_CLIENT_ID");
    }
}
