// Stand-in for the Swrve Geo SDK 2.2.0 (not served by Maven Central): the offline campaign download, which the stand-in events server does not offer.
package com.swrve.sdk;

import android.content.Context;

/**
 * Geo campaigns are not served by the stand-in, so there is nothing to cache: notifications of
 * offline events come from the event's own text (NotificationCacheFetcher).
 */
public class OfflineNotificationFetcher {

    private final Context context;

    public OfflineNotificationFetcher(Context context) {
        this.context = context;
    }

    public void fetch() {
        SwrveLogger.d("SwrveGeoSDK: no offline geo campaigns to fetch for %s", context.getPackageName());
    }
}
