package com.swrve.sdk;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

import java.util.Map;

/**
 * geofenceId is an int here, while GeoManager's trigger methods take geofence ids as Strings.
 */
public interface SwrveGeoCustomFilter {

    /**
     *  Implement this method to perform custom filtering and UI overrides on notifications.
     *  Return a new notification if you wish to show an alternative notification to the user, or return the one passed into the method.
     * @param notificationBuilder the notification builder created by the sdk which you can use to override the output.
     * @param geofenceId          the geo-fence ID that triggered this notification.
     * @param payload             the enter or exit payload attached this geo-fence.
     * @return the notification produced from the notification builder passed in, that will be shown.
     */
    Notification filterNotification(NotificationCompat.Builder notificationBuilder, int geofenceId, Map<String, String> payload);
}
