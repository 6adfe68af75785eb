// Stand-in for the Swrve SDK Firebase push handling (com.swrve.sdk.android, not served by Maven Central).
package com.swrve.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Map;

public final class SwrvePushServiceDefault {

    /** Every Swrve push carries its push id under this key. */
    static final String SWRVE_TRACKING_KEY = "_p";

    private SwrvePushServiceDefault() {
    }

    /**
     * Shows a Swrve push as a notification.
     *
     * @return false when the message is not a Swrve push, so the app handles it
     */
    public static boolean handle(Context context, Map<String, String> data) {
        if (data == null || !data.containsKey(SWRVE_TRACKING_KEY)) {
            return false;
        }
        String text = data.get("text");
        if (text == null || text.isEmpty()) {
            return true;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = "swrve_default";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, "Swrve", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentText(text)
                .setAutoCancel(true);
        String title = data.get("title");
        if (title != null) {
            builder.setContentTitle(title);
        }
        manager.notify(data.get(SWRVE_TRACKING_KEY).hashCode(), builder.build());
        return true;
    }
}
