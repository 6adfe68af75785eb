package sybevel.posteapp.appbpol.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.model.appcheck.AppCheckResponse;
import sybevel.posteapp.appbpol.model.appconfig.AppConfigResponse;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.prenotazioneticket.richiestaticket.RichiestaTicketResponse;
import sybevel.posteapp.appbpol.model.sconti.FiltriSconti;

/**
 * Persistent app settings: the logged user, per-user flags (keyed by username), tutorials shown,
 * the last app check/config and the saved lists (quick operations, discount filters, tickets).
 */
public class AppPreferences {

    public interface ResultCallback {
        void onResult(boolean result);
    }

    private static final String PREFS_NAME = "app_preferences";
    private static AppPreferences instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private AppPreferences(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application object.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public void clearPreferences() {
        prefs.edit().clear().apply();
    }

    // ---- plain values

    private boolean bool(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBool(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private <T> T readJson(String key, Type type) {
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void writeJson(String key, Object value) {
        prefs.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    public String getLoggedUsername() {
        return prefs.getString("logged_username", null);
    }

    /**
     * Also records the access time of that user, shown as the last access on the home page.
     */
    public void setLoggedUsername(String username) {
        SharedPreferences.Editor editor = prefs.edit().putString("logged_username", username);
        if (username != null) {
            editor.putLong("last_access_" + username, System.currentTimeMillis());
        }
        editor.apply();
    }

    public long getLastAccess(String username) {
        return prefs.getLong("last_access_" + username, System.currentTimeMillis());
    }

    /**
     * The customer id the sign-in answers (X-PI) is stored as the logged username.
     */
    public String getCustId() {
        return getLoggedUsername();
    }

    public String getEncryptedUser() {
        return prefs.getString("encrypted_user", null);
    }

    public void setEncryptedUser(String user) {
        prefs.edit().putString("encrypted_user", user == null ? null : sybevel.posteapp.melvetor.utils.AppUtils.md5(user)).apply();
    }

    public String getDeviceId() {
        return prefs.getString("device_id", null);
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString("device_id", deviceId).apply();
    }

    public boolean isRegistered() {
        return bool("registered", false);
    }

    public void setRegistered(boolean registered) {
        putBool("registered", registered);
    }

    public boolean isFirstTimeLogin() {
        return bool("first_time_login", true);
    }

    public void setFirstTimeLogin(boolean value) {
        putBool("first_time_login", value);
    }

    public boolean isFirstTimeLoginFor(String username) {
        return bool("first_time_login_" + username, true);
    }

    public void setFirstTimeLoginFor(String username, boolean value) {
        putBool("first_time_login_" + username, value);
    }

    public int getLoginType() {
        return prefs.getInt("login_type", 0);
    }

    public void setLoginType(int type) {
        prefs.edit().putInt("login_type", type).apply();
    }

    public boolean getFingerprintEnabled() {
        return bool("fingerprint_enabled", false);
    }

    public void setFingerprintEnabled(boolean value) {
        putBool("fingerprint_enabled", value);
    }

    public int getSkipRemaining(String username) {
        return prefs.getInt("skip_remaining_" + username, 0);
    }

    public void setSkipRemaining(String username, int value) {
        prefs.edit().putInt("skip_remaining_" + username, value).apply();
    }

    public boolean isPopupAutologinShown(String username) {
        return bool("popup_autologin_" + username, false);
    }

    public void setPopupAutologinShown(String username, boolean value) {
        putBool("popup_autologin_" + username, value);
    }

    public boolean isHomeCardShown(String card) {
        return bool("home_card_" + card, true);
    }

    public void setHomeCardShown(String card, boolean value) {
        putBool("home_card_" + card, value);
    }

    public boolean isMarketingSwrveEnabled(String username) {
        return bool("marketing_swrve_" + username, false);
    }

    public void setMarketingSwrveEnabled(String username, boolean value) {
        putBool("marketing_swrve_" + username, value);
    }

    public boolean isMarketingSwrveTutorialShown(String username) {
        return bool("marketing_swrve_tutorial_" + username, true);
    }

    public void setMarketingSwrveTutorialShown(String username, boolean value) {
        putBool("marketing_swrve_tutorial_" + username, value);
    }

    public String getSavedUsername() {
        return prefs.getString("saved_username", null);
    }

    public void setSavedUsername(String value) {
        prefs.edit().putString("saved_username", value).apply();
    }

    public boolean isSaveUsername() {
        return bool("save_username", false);
    }

    public void setSaveUsername(boolean value) {
        putBool("save_username", value);
    }

    public String getSavedEmail() {
        return prefs.getString("saved_email", null);
    }

    public void setSavedEmail(String value) {
        prefs.edit().putString("saved_email", value).apply();
    }

    public boolean isSaveEmail() {
        return bool("save_email", false);
    }

    public void setSaveEmail(boolean value) {
        putBool("save_email", value);
    }

    public void setLastWallet(String walletId) {
        prefs.edit().putString("last_wallet", walletId).apply();
    }

    // ---- rate dialog

    public boolean shouldShowRateDialog() {
        return !bool("rate_dialog_shown", false);
    }

    public void setRateDialogShown(boolean value) {
        putBool("rate_dialog_shown", value);
    }

    // ---- tutorials and one-time cards: "enabled" means not shown yet

    public boolean isAssociateIbanTutorialEnabled() {
        return !bool("tutorial_associa_iban", false);
    }

    public void setAssociateIbanTutorialShown(boolean value) {
        putBool("tutorial_associa_iban", value);
    }

    public boolean isBuonoTutorialEnabled() {
        return !bool("tutorial_buono", false);
    }

    public void setBuonoTutorialShown(boolean value) {
        putBool("tutorial_buono", value);
    }

    public boolean isSuperSmartTutorialEnabled() {
        return !bool("tutorial_supersmart", false);
    }

    public void setSuperSmartTutorialShown(boolean value) {
        putBool("tutorial_supersmart", value);
    }

    public boolean isLandingMoneyEnabled() {
        return !bool("landing_money", false);
    }

    public void setLandingMoneyShown(boolean value) {
        putBool("landing_money", value);
    }

    public boolean isPayWithFingerprintTutorialShown() {
        return bool("tutorial_pay_fingerprint", true);
    }

    public void setPayWithFingerprintTutorialShown(boolean value) {
        putBool("tutorial_pay_fingerprint", value);
    }

    public boolean isPfmBudgetTutorialShown() {
        return bool("tutorial_pfm_budget", false);
    }

    public void setPfmBudgetTutorialShown(boolean value) {
        putBool("tutorial_pfm_budget", value);
    }

    public boolean isPfmHashtagTutorialShown() {
        return bool("tutorial_pfm_hashtag", false);
    }

    public void setPfmHashtagTutorialShown(boolean value) {
        putBool("tutorial_pfm_hashtag", value);
    }

    /** True while the spending tutorial is still to be shown: the tutorial sets it false. */
    public boolean isPfmLetuespeseTutorialShown() {
        return bool("tutorial_pfm_letuespese", true);
    }

    public void setPfmLetuespeseTutorialShown(boolean value) {
        putBool("tutorial_pfm_letuespese", value);
    }

    public boolean isPfmSogliaTutorialShown() {
        return bool("tutorial_pfm_soglia", false);
    }

    public void setPfmSogliaTutorialShown(boolean value) {
        putBool("tutorial_pfm_soglia", value);
    }

    public boolean isPfmNotificationsEnabled() {
        return bool("pfm_notifications", true);
    }

    public void setPfmNotificationsEnabled(boolean value) {
        putBool("pfm_notifications", value);
    }

    public boolean isPfmUnavailable() {
        return bool("pfm_unavailable", false);
    }

    public void setSuggestCardBudgetShown(boolean value) {
        putBool("suggest_card_budget", value);
    }

    public void setSuggestCardSogliaShown(boolean value) {
        putBool("suggest_card_soglia", value);
    }

    public void setSuggestCardBudgetSogliaShown(boolean value) {
        putBool("suggest_card_budget_soglia", value);
    }

    /** True until the user hides the budget suggestion card of the spending feed. */
    public boolean isSuggestCardBudgetDue() {
        return bool("suggest_card_budget", true);
    }

    /** True until the user hides the threshold suggestion card of the spending feed. */
    public boolean isSuggestCardSogliaDue() {
        return bool("suggest_card_soglia", true);
    }

    /** True until the user hides the budget-and-threshold suggestion card of the spending feed. */
    public boolean isSuggestCardBudgetSogliaDue() {
        return bool("suggest_card_budget_soglia", true);
    }

    // ---- stored objects

    public AppCheckResponse getAppCheck() {
        return readJson("app_check", AppCheckResponse.class);
    }

    public void setAppCheck(AppCheckResponse appCheck) {
        writeJson("app_check", appCheck);
    }

    public AppConfigResponse getAppConfig() {
        return readJson("app_config", AppConfigResponse.class);
    }

    public void setAppConfig(AppConfigResponse config) {
        writeJson("app_config", config);
    }

    /**
     * Null when nothing was stored for the user.
     */
    public ArrayList<OperazioneVeloce> getQuickOperations(String username) {
        return readJson("quick_operations_" + username, new TypeToken<ArrayList<OperazioneVeloce>>() {
        }.getType());
    }

    public void setQuickOperations(String username, List<OperazioneVeloce> operations) {
        writeJson("quick_operations_" + username, operations);
    }

    public ArrayList<FiltriSconti> getDiscountFilters(String username) {
        ArrayList<FiltriSconti> list = readJson("discount_filters_" + username, new TypeToken<ArrayList<FiltriSconti>>() {
        }.getType());
        return list != null ? list : new ArrayList<FiltriSconti>();
    }

    public void setDiscountFilters(String username, ArrayList<FiltriSconti> filters) {
        writeJson("discount_filters_" + username, filters);
    }

    public ArrayList<Integer> getFavoriteDiscounts(String key) {
        ArrayList<Integer> list = readJson("favorite_discounts_" + key, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        return list != null ? list : new ArrayList<Integer>();
    }

    public void setFavoriteDiscounts(String key, ArrayList<Integer> ids) {
        writeJson("favorite_discounts_" + key, ids);
    }

    /**
     * The booked tickets of the logged user, never null.
     */
    public List<RichiestaTicketResponse> getTicketRequests() {
        List<RichiestaTicketResponse> list = readJson("tickets_" + getLoggedUsername(), new TypeToken<ArrayList<RichiestaTicketResponse>>() {
        }.getType());
        return list != null ? list : new ArrayList<RichiestaTicketResponse>();
    }

    public void saveTicketRequests(List<RichiestaTicketResponse> tickets, ResultCallback callback) {
        writeJson("tickets_" + getLoggedUsername(), tickets);
        if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * Adds the ticket, or replaces the stored one with the same notification id.
     */
    public void saveTicketRequest(RichiestaTicketResponse ticket, ResultCallback callback) {
        List<RichiestaTicketResponse> tickets = getTicketRequests();
        for (int i = 0; i < tickets.size(); i++) {
            if (tickets.get(i).getNotificationId() == ticket.getNotificationId()) {
                tickets.remove(i);
                break;
            }
        }
        tickets.add(ticket);
        saveTicketRequests(tickets, callback);
    }

    /**
     * The reminder chosen for a meeting, kept until the meeting is scheduled again or its reminder
     * is removed.
     */
    public void saveMeetingInfo(String meetingId, Serializable reminder) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(reminder);
            out.close();
            prefs.edit().putString("meeting_" + meetingId, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            AppLog.errorWithThrowable("AppPreferences", "meeting not saved", e);
        }
    }

    public void removeMeetingInfo(String meetingId) {
        prefs.edit().remove("meeting_" + meetingId).apply();
    }

    /**
     * Null when no reminder was saved for the meeting.
     */
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getMeetingInfo(String meetingId) {
        String stored = prefs.getString("meeting_" + meetingId, null);
        if (stored == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

}
