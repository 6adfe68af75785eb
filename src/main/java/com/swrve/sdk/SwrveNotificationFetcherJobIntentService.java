/*
 * Queued work that builds a NotificationCacheFetcher from the intent's extras and fetches on the
 * service's worker thread; errors are logged and dropped.
 */
package com.swrve.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;

public class SwrveNotificationFetcherJobIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        try {
            NotificationCacheFetcher notificationFetcher = getSwrveNotificationFetcher(intent.getExtras());
            notificationFetcher.fetch();
        } catch (Exception exp) {
            SwrveLogger.e("SwrveNotificationFetcherJobIntentService exception (intent: %s): ", exp, intent);
        }
    }

    protected NotificationCacheFetcher getSwrveNotificationFetcher(Bundle jobExtras) {
        return new NotificationCacheFetcher(this, jobExtras);
    }
}
