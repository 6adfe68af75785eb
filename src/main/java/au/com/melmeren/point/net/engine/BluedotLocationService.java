/*
 * Handles alarm-driven location work on a background thread: the location_service_code extra
 * chooses between resuming PointService location updates and checking its motion state, and
 * nothing happens unless the point service is running.
 */
package au.com.melmeren.point.net.engine;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

public class BluedotLocationService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent != null && PointServiceController.serviceRunning) {
            // A missing extra reads as 0; codes other than the two alarm codes are ignored.
            if (intent.getIntExtra("location_service_code", 0) == ServiceCodes.LOCATION_ALARM) {
                PointService.getInstance(this.getApplicationContext()).resumeLocationUpdates();
                SessionLog.writeLog("JobIntentService: Resume Update ", this, true, true);
            } else if (intent.getIntExtra("location_service_code", 0) == ServiceCodes.IDLE_ALARM) {
                PointService.getInstance(this.getApplicationContext()).checkMotionState();
                SessionLog.writeLog("JobIntentService: Check starvation", this, true, true);
            }
        }
    }
}
