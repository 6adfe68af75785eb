/*
 * Declares the geo module's contract: the oldest host SDK version it accepts (6.1.0), its own
 * version, timeouts and notification parameter keys. It also declares the calls a host makes to
 * report the provider version, hook session starts to offline fetches, schedule or cancel a
 * periodic fetch job (API 23+), and report geofence enter and exit.
 */
package com.swrve.sdk;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.Map;

public interface GeoManager {
    int MIN_SWRVE_SDK_MAJOR_VERSION = 6;
    int MIN_SWRVE_SDK_MINOR_VERSION = 1;
    int MIN_SWRVE_SDK_PATCH_VERSION = 0;

    /**
     * The fetcher timeout is in seconds and the HTTP ones in milliseconds, so 15000 is 15 s and
     * 60000 is one minute.
     */
    int FETCHER_OFFLINE_ASSETS_CAMPAIGNS_TIMEOUT_SECS = 120;
    int GEO_HTTP_TIMEOUT_MILLIS = 15000;
    int GEO_HTTP_IMAGE_TIMEOUT_MILLIS = 60000;
    String SWRVE_GEO_SDK_VERSION = "2.2.0";

    String NOTIFICATION_TEXT_PROPERTIES_KEY = "notification_text_properties";
    String NOTIFICATIONS_PARAM_ACTION_TYPE = "action_type";
    String NOTIFICATIONS_PARAM_GEOFENCE_ID = "geofence_id";
    String NOTIFICATIONS_PARAM_GEOPLACE_ID = "geoplace_id";

    void deviceUpdate(String geoProviderVersion);

    void setSessionListener();

    void clearSessionListener();

    void fetchOfflineNotifications();

    @RequiresApi(api = Build.VERSION_CODES.M)
    void schedulePeriodicOfflineFetcherJob(int periodMillis);

    @RequiresApi(api = Build.VERSION_CODES.M)
    void cancelPeriodicOfflineFetcherJob();

    void triggerEnter(String geofenceId, String geoplaceId, Map<String, String> eventContext, String notificationText);

    void triggerExit(String geofenceId, String geoplaceId, Map<String, String> eventContext, String notificationText);
}
