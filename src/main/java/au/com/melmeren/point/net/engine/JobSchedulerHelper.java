/*
 * Turns an intent into a JobScheduler call for BDJobRegistryService. The action START schedules
 * the job under the registry's request code, and any other action cancels jobs. dispatch is the
 * only entry point and passes the intent straight to handleRequest. The outcome of scheduling is
 * written to SessionLog.
 */
package au.com.melmeren.point.net.engine;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
class JobSchedulerHelper {

    /**
     * Acts only on BDJobRegistryService.REQUEST_CODE; any other code is ignored. The intent's
     * action must be non-null.
     */
    private void handleRequest(Context context, Intent intent) {


        // A missing extra reads as 0, which is ignored unless it equals the registry code.
        int code = intent.getIntExtra("requestCode", 0);
        String action = intent.getAction();

        if(code == BDJobRegistryService.REQUEST_CODE) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            if (action.equals("START")) {

                ComponentName serviceName = new ComponentName(context, BDJobRegistryService.class);

                PersistableBundle bundle = new PersistableBundle();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    bundle.putBoolean("restartMode", intent.getBooleanExtra("background_mode", false));
                }

                // The 1000 ms override deadline makes the job run within about a second, whatever
                // the other constraints. background_mode sets both the restartMode extra and
                // whether the job survives a reboot.
                int result = jobScheduler.schedule(new JobInfo.Builder(code, serviceName)
                        .setOverrideDeadline(1000)
                        .setRequiresCharging(false)
                        .setRequiresDeviceIdle(false)
                        .setPersisted(intent.getBooleanExtra("background_mode", false))
                        .setExtras(bundle)
                        .build());
                // JobScheduler returns RESULT_SUCCESS (1) when the job is accepted and
                // RESULT_FAILURE (0) when it is not.
                if (result > 0) {
                    SessionLog.writeLog("-- Job Scheduling successfully", context.getApplicationContext(),true,true);
                } else {

                    SessionLog.writeLog("-- Job Scheduling failed", context.getApplicationContext(),true,true);
                }

            } else {

                jobScheduler.cancel(code);
                // cancelAll also removes every other job this app has scheduled, not just this
                // code.
                jobScheduler.cancelAll();


            }
        }
    }

    void dispatch(Context context, Intent intent) {
        handleRequest(context, intent);


    }
}
