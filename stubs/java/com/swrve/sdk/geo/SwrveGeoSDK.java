// Stand-in for the Swrve Geo SDK 2.2.0 (not served by Maven Central): starts the location-rules SDK and turns its check-ins and check-outs into Swrve geoplace events.
package com.swrve.sdk.geo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.point.ApplicationNotificationListener;
import au.com.melmeren.point.ServiceStatusListener;
import au.com.melmeren.point.net.engine.BDError;
import au.com.melmeren.point.net.engine.BeaconInfo;
import au.com.melmeren.point.net.engine.FenceInfo;
import au.com.melmeren.point.net.engine.LocationInfo;
import au.com.melmeren.point.net.engine.ServiceManager;
import au.com.melmeren.point.net.engine.ZoneInfo;

import com.swrve.sdk.GeoManager;
import com.swrve.sdk.GeoManagerImp;
import com.swrve.sdk.SwrveLogger;

import java.util.List;
import java.util.Map;

/**
 * Geo tracking follows the marketing opt-in: {@link #start} after the location permission,
 * {@link #stop} on opt-out.
 */
public final class SwrveGeoSDK {

    /** Manifest meta-data holding the location-rules SDK's API key. */
    public static final String POINT_API_KEY = "au.com.melmeren.pointapi.key";
    /** Setting (system property or default shared preference) with the base URL of the geo server. */
    public static final String GEO_SERVER_URL = "geo.server.url";

    private static GeoListener listener;

    private SwrveGeoSDK() {
    }

    public static synchronized void start(Activity activity) {
        Context context = activity.getApplicationContext();
        String apiKey = pointApiKey(context);
        if (apiKey == null) {
            SwrveLogger.e("SwrveGeoSDK: no %s meta-data, geo tracking not started", POINT_API_KEY);
            return;
        }
        ServiceManager serviceManager = ServiceManager.getInstance(context);
        if (listener == null) {
            listener = new GeoListener(new GeoManagerImp(context), serviceManager);
            serviceManager.subscribeForApplicationNotification(listener);
        }
        // From Android 8 the location service runs in the foreground, under this notification.
        serviceManager.setForegroundServiceNotification(foregroundNotification(context), false);
        String base = geoServerUrl(context);
        String configUrl = base == null ? null : base + "config/" + apiKey + ".json";
        serviceManager.sendAuthenticationRequest(apiKey, listener, false, configUrl);
    }

    public static synchronized void stop(Activity activity) {
        ServiceManager serviceManager = ServiceManager.getInstance(activity.getApplicationContext());
        if (listener != null) {
            serviceManager.unsubscribeForApplicationNotification(listener);
            serviceManager.removeBlueDotPointServiceStatusListener(listener);
            listener = null;
        }
        if (serviceManager.isBlueDotPointServiceRunning()) {
            serviceManager.stopPointService();
        }
    }

    private static Notification foregroundNotification(Context context) {
        String channel = "swrve_geo_location";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channel, "Location", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, channel)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle("Location services active")
                .setOngoing(true)
                .build();
    }

    static String pointApiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(POINT_API_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return the geo server base URL ending in "/", or null to use the SDK's own host
     */
    static String geoServerUrl(Context context) {
        String url = System.getProperty(GEO_SERVER_URL);
        if (url == null) {
            url = PreferenceManager.getDefaultSharedPreferences(context).getString(GEO_SERVER_URL, null);
        }
        if (url != null && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    /**
     * Hands check-ins and check-outs to the geo manager as geoplace enter/exit events (geofence =
     * fence or beacon id, geoplace = zone id).
     */
    static final class GeoListener implements ApplicationNotificationListener, ServiceStatusListener {

        private final transient GeoManager geoManager;
        private final transient ServiceManager serviceManager;

        GeoListener(GeoManager geoManager, ServiceManager serviceManager) {
            this.geoManager = geoManager;
            this.serviceManager = serviceManager;
        }

        private static String notificationText(Map<String, String> data) {
            return data == null ? null : data.get(GeoManager.NOTIFICATION_TEXT_PROPERTIES_KEY);
        }

        @Override
        public void onCheckIntoFence(FenceInfo fenceInfo, ZoneInfo zoneInfo, LocationInfo locationInfo,
                                     Map<String, String> customData, boolean isCheckOut) {
            geoManager.triggerEnter(fenceInfo.getId(), zoneInfo.getZoneId(), customData, notificationText(customData));
        }

        @Override
        public void onCheckIntoBeacon(BeaconInfo beaconInfo, ZoneInfo zoneInfo, LocationInfo locationInfo,
                                      Proximity proximity, Map<String, String> customData, boolean isCheckOut) {
            geoManager.triggerEnter(beaconInfo.getId(), zoneInfo.getZoneId(), customData, notificationText(customData));
        }

        @Override
        public void onCheckedOutFromFence(FenceInfo fenceInfo, ZoneInfo zoneInfo, int dwellTime, Map<String, String> customData) {
            geoManager.triggerExit(fenceInfo.getId(), zoneInfo.getZoneId(), customData, notificationText(customData));
        }

        @Override
        public void onCheckedOutFromBeacon(BeaconInfo beaconInfo, ZoneInfo zoneInfo, int dwellTime, Map<String, String> customData) {
            geoManager.triggerExit(beaconInfo.getId(), zoneInfo.getZoneId(), customData, notificationText(customData));
        }

        @Override
        public void onBlueDotPointServiceStartedSuccess() {
            geoManager.deviceUpdate(serviceManager.getSdkVersion());
        }

        @Override
        public void onBlueDotPointServiceError(BDError error) {
            SwrveLogger.e("SwrveGeoSDK: location service error %s: %s", error.getErrorCode(), error.getReason());
        }

        @Override
        public void onBlueDotPointServiceStop() {
            SwrveLogger.i("SwrveGeoSDK: location service stopped");
        }

        @Override
        public void onRuleUpdate(List<ZoneInfo> zoneInfos) {
            SwrveLogger.i("SwrveGeoSDK: %s zones loaded", zoneInfos == null ? 0 : zoneInfos.size());
        }
    }
}
