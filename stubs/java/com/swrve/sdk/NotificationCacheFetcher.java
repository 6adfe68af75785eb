// Stand-in for the Swrve Geo SDK 2.2.0 (not served by Maven Central): shows a geoplace's notification locally when the device cannot reach the server.
package com.swrve.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

/**
 * The notification text of a restricted (offline) geoplace event is shown at once from the event
 * itself, so the user is not kept waiting for the network.
 */
public class NotificationCacheFetcher {

    private final Context context;
    private final Bundle extras;

    public NotificationCacheFetcher(Context context, Bundle extras) {
        this.context = context;
        this.extras = extras;
    }

    public void fetch() {
        fetch(SwrveCommon.getInstance().getNotificationConfig());
    }

    public void fetch(SwrveNotificationConfig config) {
        String text = extras == null ? null : extras.getString(GeoEventBundles.KEY_NOTIFICATION_TEXT);
        if (text == null || text.isEmpty()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(config.getChannelId(), "Geo", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, config.getChannelId())
                .setSmallIcon(config.getIconDrawableId())
                .setContentText(text)
                .setAutoCancel(true);
        String geofenceId = extras.getString(GeoEventBundles.KEY_GEOFENCE_ID);
        manager.notify(geofenceId != null ? geofenceId.hashCode() : 0, builder.build());
    }
}
