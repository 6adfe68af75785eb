/*
 * Receives batched fused-location broadcasts and hands each location to PointService. Each
 * location is posted on a Handler to run 10 seconds later. At that time it is delivered only if
 * the service is still marked running, so fixes that arrive while the service stops are dropped.
 */
package au.com.melmeren.point.net.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;

import com.google.android.gms.location.LocationResult;

import java.util.List;

public class LocationUpdatesReceiver extends BroadcastReceiver {

    private static final String TAG = "LUBroadcastReceiver";

    public static final String LOGS_DIR = "bluelogs";
    static final String ACTION_PROCESS_UPDATES =
            "au.com.melmeren.point.net.engine.PROCESS_UPDATES";

    private Handler mHandler;
    Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PROCESS_UPDATES.equals(action)) {
                // Returns null when the intent holds no location result, in which case nothing is
                // posted.
                LocationResult result = LocationResult.extractResult(intent);
                if (result != null) {
                    // A new Handler binds to the looper of the calling thread, which for onReceive
                    // is the main thread; a new one replaces the field on each broadcast.
                    mHandler = new Handler();
                    List<Location> locations = result.getLocations();
                    for (final Location location : locations) {

                        // Every location in a batch gets the same 10 s delay, so they run in their
                        // original order.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked when the delayed task runs, not when it was posted.
                                if (PointServiceController.serviceRunning) {
                                    PointService.getInstance(context).onLocationChanged(location);
                                }
                            }
                        }, 10000);

                    }
                }
            }
        }
    }

}
