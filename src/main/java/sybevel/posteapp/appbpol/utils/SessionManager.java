package sybevel.posteapp.appbpol.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login and device state kept across launches: the PosteID and SCA flags, the fingerprint
 * options, the wallet steps already shown and the push notification token. The logged-in flag
 * lives only in memory, so a new process always starts logged out.
 */
public class SessionManager {

    private static final String PREFS_NAME = "session_manager";
    private static SessionManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    private boolean loggedIn;

    private SessionManager(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application object.
     */
    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    private boolean bool(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBool(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    // ---- session

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Ends the session: logged out and SCA access no longer granted. Device enrolment, PosteID and
     * the fingerprint options stay.
     */
    public void clearSession() {
        loggedIn = false;
        setScaActive(false);
    }

    /**
     * Forgets every stored flag and the session.
     */
    public void clear() {
        loggedIn = false;
        prefs.edit().clear().apply();
    }

    /**
     * Writes the pending changes at once.
     */
    public void save() {
        prefs.edit().commit();
    }

    // ---- SCA

    /**
     * True while the current session was authorised with the SCA flow.
     */
    public boolean isScaActive() {
        return bool("sca_active", false);
    }

    public void setScaActive(boolean value) {
        putBool("sca_active", value);
    }

    public boolean isScaEnabled() {
        return bool("sca_enabled", false);
    }

    public void setScaEnabled(boolean value) {
        putBool("sca_enabled", value);
    }

    /**
     * True once the device is enrolled with the secure holder.
     */
    public boolean isSecureHolderEnabled() {
        return bool("secure_holder_enabled", false);
    }

    public void setSecureHolderEnabled(boolean value) {
        putBool("secure_holder_enabled", value);
    }

    public boolean isRegistered() {
        return isSecureHolderEnabled();
    }

    // ---- PosteID

    public boolean isPosteIdEnabled() {
        return bool("posteid_enabled", false);
    }

    public void setPosteIdEnabled(boolean value) {
        putBool("posteid_enabled", value);
    }

    public boolean isPosteIdPending() {
        return bool("posteid_pending", false);
    }

    public void setPosteIdPending(boolean value) {
        putBool("posteid_pending", value);
    }

    /**
     * Access with the PosteID code chosen in the profile: the flag the start reads to ask the code.
     */
    public boolean isPosteIdLogin() {
        return isPosteIdEnabled();
    }

    public void setPosteIdLogin(boolean value) {
        setPosteIdEnabled(value);
    }

    /** The other sign-in method, which PosteID access turns off (access-mode settings). */
    public void setSecondaryLoginEnabled(boolean value) {
        putBool("secondary_login", value);
    }

    public boolean isDirectAccessEnabled() {
        return bool("direct_access", false);
    }

    public void setDirectAccessEnabled(boolean value) {
        putBool("direct_access", value);
    }

    public boolean isAccessModeSelectionHidden() {
        return bool("access_mode_hidden", false);
    }

    public boolean isOtpRequired() {
        return bool("otp_required", false);
    }

    public boolean isAlertDisabled() {
        return bool("alert_disabled", false);
    }

    public boolean isAutologinEnabled() {
        return isPosteIdEnabled();
    }

    public boolean isResetRequired() {
        return bool("reset_required", false);
    }

    public void setResetRequired(boolean value) {
        putBool("reset_required", value);
    }

    public boolean isProdottiDisabilitati() {
        return !bool("prodotti_abilitati", true);
    }

    public void setProdottiAbilitati(boolean value) {
        putBool("prodotti_abilitati", value);
    }

    public void setSameUser(boolean value) {
        putBool("same_user", value);
    }

    public void setUserDataValid(boolean value) {
        putBool("user_data_valid", value);
    }

    public void setShowTicketConferma(boolean value) {
        putBool("show_ticket_conferma", value);
    }

    // ---- fingerprint

    public boolean isFingerprintEnabled() {
        return bool("fingerprint_enabled", false);
    }

    public void setFingerprintEnabled(boolean value) {
        putBool("fingerprint_enabled", value);
    }

    public boolean isFingerprintLogin() {
        return bool("fingerprint_login", false);
    }

    public void setFingerprintLogin(boolean value) {
        putBool("fingerprint_login", value);
    }

    public boolean isPayWithFingerprint() {
        return bool("fingerprint_pay", false);
    }

    public void setPayWithFingerprint(boolean value) {
        putBool("fingerprint_pay", value);
    }

    public boolean isFingerprintAuthorizationEnabled() {
        return bool("fingerprint_authorization", false);
    }

    public void setFingerprintAuthorizationEnabled(boolean value) {
        putBool("fingerprint_authorization", value);
    }

    /**
     * True when the fingerprint was enrolled but its PosteID is still to be confirmed.
     */
    public boolean isFingerprintPending() {
        return bool("fingerprint_pending", false);
    }

    public void setFingerprintPending(boolean value) {
        putBool("fingerprint_pending", value);
    }

    public void clearFingerprint() {
        prefs.edit().putBoolean("fingerprint_enabled", false).putBoolean("fingerprint_login", false)
                .putBoolean("fingerprint_pay", false).putBoolean("fingerprint_authorization", false)
                .putBoolean("fingerprint_pending", false).apply();
    }

    // ---- wallet

    public boolean isWalletActive() {
        return bool("wallet_active", false);
    }

    public void setWalletActive(boolean value) {
        putBool("wallet_active", value);
    }

    public void setWalletActivationShown(boolean value) {
        putBool("wallet_activation_shown", value);
    }

    public void setWalletCreateShown(boolean value) {
        putBool("wallet_create_shown", value);
    }

    public void setWalletOnboardingShown(boolean value) {
        putBool("wallet_onboarding_shown", value);
    }

    public void setWalletSyncShown(boolean value) {
        putBool("wallet_sync_shown", value);
    }

    public boolean isTutorialBollettinoShown() {
        return bool("tutorial_bollettino", false);
    }

    public void setTutorialBollettinoShown(boolean value) {
        putBool("tutorial_bollettino", value);
    }

    // ---- device and push

    /**
     * The push token the messaging service handed out, sent to the bank when the device
     * registers.
     */
    public String getNotificationToken() {
        return prefs.getString("notification_token", null);
    }

    public void saveNotificationToken(String token) {
        prefs.edit().putString("notification_token", token).apply();
    }

    public int getNotificationId() {
        return prefs.getInt("notification_id", 0);
    }

    public void saveNotificationId(int id) {
        prefs.edit().putInt("notification_id", id).apply();
    }
}
