/*
 * Receives the geoplace broadcast and sends the event built from its extras on an AsyncTask,
 * keeping the broadcast alive until the send ends.
 */
package com.swrve.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

public class SwrveGeoplaceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        getGeoplaceReceiverAsyncTask(context, intent).execute();
    }

    class GeoplaceReceiverTask extends AsyncTask<Void, Void, Void> {
        final BroadcastReceiver.PendingResult pendingResult;
        final GeoplaceEventSender eventSender;

        GeoplaceReceiverTask(BroadcastReceiver.PendingResult pendingResult, GeoplaceEventSender eventSender) {
            this.pendingResult = pendingResult;
            this.eventSender = eventSender;
        }

        protected Void sendGeoplaceEvent(Object[] voids) {
            try {
                SwrveLogger.i("SwrveGeoSDK: starting GeoplaceReceiverAsyncTask. threadId:%s", Thread.currentThread().getId());
                eventSender.send();
            } catch (Exception exp) {
                SwrveLogger.e("SwrveGeoSDK: SwrveGeoplaceReceiver GeoplaceReceiverAsyncTask exception", exp);
            } finally {
                SwrveLogger.i("SwrveGeoSDK: finishing GeoplaceReceiverAsyncTask. threadId:%s", Thread.currentThread().getId());
                // Sits in finally so the pending broadcast is always finished, even after an
                // exception.
                pendingResult.finish();
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void[] voids) {
            return sendGeoplaceEvent((Object[]) voids);
        }
    }

    /**
     * goAsync must be called during onReceive, which is where this runs; the returned
     * PendingResult keeps the broadcast open past onReceive until finish is called.
     */
    protected GeoplaceReceiverTask getGeoplaceReceiverAsyncTask(Context context, Intent intent) {
        return new GeoplaceReceiverTask(goAsync(), getGeoplaceEventSender(context, intent));
    }

    protected GeoplaceEventSender getGeoplaceEventSender(Context context, Intent intent) {
        return new GeoplaceEventSender(context, intent.getExtras());
    }
}
