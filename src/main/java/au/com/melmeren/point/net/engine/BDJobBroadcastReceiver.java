/*
 * Receives broadcasts, such as the restart alarm set by BDJobRegistryService, and passes every one
 * with its context to a JobSchedulerHelper held for the receiver's lifetime.
 */
package au.com.melmeren.point.net.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.RequiresApi;

public final class BDJobBroadcastReceiver extends BroadcastReceiver {

    private final JobSchedulerHelper broadCastReceiverDelegate = new JobSchedulerHelper();

    @RequiresApi(api = 22)
    @Override
    public void onReceive(Context context, Intent intent) {

        broadCastReceiverDelegate.dispatch(context, intent);
    }
}
