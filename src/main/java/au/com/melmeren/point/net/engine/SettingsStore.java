package au.com.melmeren.point.net.engine;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.preference.PreferenceManager;

import au.com.melmeren.point.net.engine.location.FilteredLocation;

import java.util.HashSet;
import java.util.Set;

/**
 * This class allows to access and persist settings.
 */
class SettingsStore {

    /**
     * The isAuthenticatedKey.
     */
    private final String isAuthenticatedKey = "IsBDAuthenticated";

    /**
     * The urlKey.
     */
    private final String urlKey = "BDUrl";

    /**
     * The endPointUrlKey.
     */
    private final String endPointUrlKey = "BDEndPointUrl";

    /**
     * The testServerIpKey.
     */
    private final String testServerIpKey = "BDTestLocationServerIP";

    /**
     * The testSimulateKey.
     */
    private final String testSimulateKey = "BDTestLocationSimulate";

    /**
     * The maxPageNumberKey.
     */
    private final String maxPageNumberKey = "BDMaximumPageNumber";

    /**
     * The usernameKey.
     */
    private final String usernameKey = "username";

    /**
     * The servicesKey.
     */
    private final String servicesKey = "Services";

    /**
     * The apiKeyKey.
     */
    private final String apiKeyKey = "BDAPIKey";

    /**
     * The latitudeKey.
     */
    private final String latitudeKey = "latitude";

    /**
     * The longitudeKey.
     */
    private final String longitudeKey = "longitude";

    /**
     * The timestampKey.
     */
    private final String timestampKey = "timestamp";

    /**
     * The providerKey.
     */
    private final String providerKey = "provider";

    /**
     * The accuracyKey.
     */
    private final String accuracyKey = "accuracy";

    /**
     * The singleton instance of the class.
     */
    private static SettingsStore instance = null;

    /**
     * The preferences.
     */
    private SharedPreferences preferences;

    /**
     * The Constructor.
     *
     * @param context Application Context.
     */
    public SettingsStore(Context context) {
        // On Android N and later, settings live in device-protected storage so they can be read
        // before the user first unlocks the device. UserPreferencesStore uses the same storage.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        && !context.isDeviceProtectedStorage()
                        ? context.createDeviceProtectedStorageContext()
                        : context);
    }

    /**
     * Returns the instance of this class
     *
     * @param context application context
     * @return instance of current class
     */
    public static SettingsStore getInstance(Context context) {

        // The first caller's context is kept for the life of the process, and later contexts are
        // ignored.
        if (instance == null) {
            instance = new SettingsStore(context);
        }

        return instance;
    }

    /**
     * Get the API key.
     *
     * @return The API key.
     */
    public String getApiKey () {

        // Returns null until a key has been stored with setApiKey.
        return this.preferences.getString(this.apiKeyKey, null);
    }

    /**
     * Store location to settings
     *
     * @param location the {@link FilteredLocation} object to be stored.
     */
    void saveLocation(FilteredLocation location){

        // A null location leaves the previously stored values in place.
        if (location != null){
            SharedPreferences.Editor editor = preferences.edit();
            // Doubles and floats are stored as strings. getLastLocation parses them back with
            // Double.parseDouble.
            editor.putString(latitudeKey, String.valueOf(location.getPoint().getLatitude()));
            editor.putString(longitudeKey, String.valueOf(location.getPoint().getLongitude()));
            editor.putLong(timestampKey, location.getTimestamp());
            editor.putString(providerKey, location.getProvider());
            editor.putString(accuracyKey, String.valueOf(location.getAccuracy()));
            // commit() writes synchronously, so the location is persisted before this method
            // returns.
            editor.commit();
        }
    }

    /**
     * Add a service to the services set.
     *
     * @param serviceClass The service to add.
     * @return True if the service has been added, or False.
     */
    public boolean addService (Class serviceClass) {

        boolean added = false;

        try {

            // Only classes that load and that give an instance of Service through their
            // no-argument constructor are recorded.
            Class serviceObject = Class.forName(serviceClass.getName());
            Object objectInstance = serviceObject.newInstance();

            if (objectInstance instanceof Service) {

                // The set holds class names, so adding the same class twice leaves a single entry.
                Set<String> stored = this.preferences.getStringSet(this.servicesKey, null);
                Set<String> services = new HashSet<>();

                if (stored != null) {
                    services.addAll(stored);
                }

                services.add(serviceClass.getName());

                this.preferences.edit().putStringSet(this.servicesKey, services)
                        .commit();

                added = true;
            }
        } catch (InstantiationException e) { }
        catch (IllegalAccessException e) { }
        catch (ClassNotFoundException e) { }

        // Load or instantiation failures are swallowed and return false without touching the
        // stored set.
        return added;
    }

    /**
     * Set the Point API Key.
     *
     * @param apiKey The Point API Key.
     * @return True if the apiKey has been set, or False.
     */
    public boolean setApiKey (String apiKey) {

        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(this.apiKeyKey, apiKey);
        // Storing any key, even the same one, clears the authenticated flag, so the key has to be
        // authenticated again.
        editor.putBoolean(this.isAuthenticatedKey, false);

        return editor.commit();
    }

    /**
     * Get the server Url.
     *
     * @return the server URL.
     */
    public String getUrl () {

        return this.preferences.getString(this.urlKey, null);
    }

    /**
     * Set the server Url.
     *
     * @param url The server URL.
     * @return True if the url has been set.
     */
    public boolean setUrl (String url) {

        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(this.urlKey, url);
        return editor.commit();
    }

    /**
     * Gets the EndPoint Url.
     *
     * @return the EndPoint url
     */
    public String getEndPointUrl () {

        return this.preferences.getString(this.endPointUrlKey, null);
    }

    /**
     * Sets the EndPoint Url.
     *
     * @param endPointUrl the EndPoint Url to set
     * @return True if the endPointUrl has been set.
     */
    public boolean setEndPointUrl (String endPointUrl) {

        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(this.endPointUrlKey, endPointUrl);
        return editor.commit();
    }

    /**
     * Get the test location server IP.
     *
     * @return the server IP.
     */
    public String getTestLocationServerIp () {

        return this.preferences.getString(this.testServerIpKey, null);
    }

    /**
     * Check if the test location should be simulated.
     *
     * @return True if test location should be simulated.
     */
    public boolean isTestLocationSimulate () {

        // Defaults to false when the flag has never been written.
        return this.preferences.getBoolean(this.testSimulateKey, false);
    }

    /**
     * Get the maximum page number.
     *
     * @return the maximum page number.
     */
    public int getMaximumPageNumber () {

        // Defaults to 500 when no value has been stored.
        return this.preferences.getInt(this.maxPageNumberKey, 500);
    }

    /**
     * Get the services.
     *
     * @return the services.
     */
    public Set<String> getServices () {

        // Null, not an empty set, when no service has been added yet.
        return this.preferences.getStringSet(servicesKey, null);
    }

    /**
     * Retrieve the last location which persists on the device. Returns a location
     * of zero for first time startup.
     */
    FilteredLocation getLastLocation() {

        // On first start, every field falls back to zero and the provider to NETWORK_PROVIDER. A
        // zero timestamp marks a location that was never saved.
        FilteredLocation lastLocation = new FilteredLocation(
                preferences.getLong(timestampKey,
                        0),
                Double.parseDouble(preferences.getString(latitudeKey, "0")),
                Double.parseDouble(preferences.getString(longitudeKey,
                        "0")),
                Double.parseDouble(preferences.getString(accuracyKey, "0")),
                preferences.getString(providerKey, LocationManager.NETWORK_PROVIDER));

        return lastLocation;
    }
}
