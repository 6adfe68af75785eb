/*
 * Handles geoplace events queued with enqueueWork. On the service's worker thread it hands the
 * intent's extras to a GeoplaceEventSender and sends, logging any exception instead of rethrowing.
 * Subclasses can override getGeoplaceEventSender to supply another sender.
 */
package com.swrve.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;

public class SwrveGeoplaceJobIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        try {
            Bundle jobExtras = intent.getExtras();
            GeoplaceEventSender eventSender = getGeoplaceEventSender(SwrveGeoplaceJobIntentService.this, jobExtras);
            eventSender.send();

        } catch (Exception exp) {
            SwrveLogger.e("SwrveGeoplaceJobIntentService exception (intent: %s): ", exp, intent);
        }
    }

    protected GeoplaceEventSender getGeoplaceEventSender(Context context, Bundle jobExtras) {
        return new GeoplaceEventSender(context, jobExtras);
    }
}
