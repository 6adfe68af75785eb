package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * This class allows to access and persist settings.
 */
final class UserPreferencesStore {

    /**
     * The preferencesName.
     */
    private final String preferencesName = "UserPreferences";

    /**
     * The checkedInFencesKey.
     */
    private final String checkedInFencesKey = "BD_checked_in_fences";

    /**
     * The singleton instance of the class.
     */
    private static UserPreferencesStore instance = null;

    /**
     * The preferences.
     */
    private SharedPreferences preferences;

    private SettingsStore settings;

    /**
     * The Constructor.
     *
     * @param context Application Context.
     */
    private UserPreferencesStore(Context context) {
        settings = SettingsStore.getInstance(context);
        // Uses its own private file, mode 0 being MODE_PRIVATE, apart from the default preferences
        // used by SettingsStore.
        preferences = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !context.isDeviceProtectedStorage()
                ? context.createDeviceProtectedStorageContext()
                : context).getSharedPreferences(preferencesName, 0);
    }

    /**
     * Returns the instance of this class
     *
     * @param context application context
     * @return instance of current class
     */
    public static UserPreferencesStore getInstance(Context context) {

        if (null == instance) {
            instance = new UserPreferencesStore(context);
        }

        return instance;
    }

    /**
     * Get the Point API key.
     *
     * @return The API key.
     */
    public String getApiKey () {
        // The API key and URLs are read through SettingsStore, so both stores see the same values.
        return settings.getApiKey();
    }

    /**
     * Get the server Url.
     *
     * @return the server URL.
     */
    protected String getUrl () {
        return settings.getUrl();
    }

    /**
     * Gets the EndPoint Url.
     *
     * @return the EndPoint url
     */
    protected String getEndPointUrl (){
        return settings.getEndPointUrl();
    }
}
