package sybevel.posteapp.appbpol.utils;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.swrve.sdk.SwrveSDK;

import java.util.Map;

import sybevel.posteapp.appbpol.BancoPostaApplication;

/**
 * The app's access to Swrve marketing: created on demand, used only while the logged user has
 * opted in; geo tracking follows the same opt-in.
 */
public class SwrveManager {

    /** Setting (system property or default shared preference) with the Swrve events server URL. */
    static final String EVENTS_SERVER_URL = "swrve.events.url";

    private static SwrveManager instance;

    private SwrveSDK swrve;
    private boolean initialized;

    private SwrveManager() {
    }

    public static synchronized SwrveManager getInstance() {
        if (instance == null) {
            instance = new SwrveManager();
        }
        return instance;
    }

    /**
     * Creates the Swrve SDK once per process; later calls only mark it initialised again.
     */
    public void initSwrve(Application application, int appId, String apiKey, boolean managedMode) {
        if (swrve == null) {
            swrve = SwrveSDK.createInstance(application, appId, apiKey, eventsServer(application));
        }
        initialized = true;
    }

    public void sendUserUpdate(Context context, Map<String, String> attributes) {
        if (isEnabled()) {
            swrve.userUpdate(attributes);
        }
    }

    public void sendEvent(Context context, String name, Map<String, String> payload) {
        if (isEnabled()) {
            swrve.event(name, payload);
        }
    }

    public boolean isEnabled() {
        return initialized && swrve != null;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * @return whether the logged user opted in to marketing
     */
    public boolean isMarketingEnabled() {
        Context context = BancoPostaApplication.getInstance();
        AppPreferences preferences = AppPreferences.getInstance(context);
        return preferences.isMarketingSwrveEnabled(preferences.getLoggedUsername());
    }

    /**
     * Geo tracking needs the marketing opt-in.
     */
    public boolean isGeoEnabled() {
        return isMarketingEnabled();
    }

    private static String eventsServer(Context context) {
        String url = System.getProperty(EVENTS_SERVER_URL);
        if (url == null) {
            url = PreferenceManager.getDefaultSharedPreferences(context).getString(EVENTS_SERVER_URL, null);
        }
        return url;
    }
}
