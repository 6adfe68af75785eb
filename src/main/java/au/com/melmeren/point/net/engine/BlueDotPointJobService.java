/*
 * Runs the SDK worker, PointServiceController, as a JobIntentService. START work, queued through
 * enqueueWork by the job registry service, starts the worker and uses the intent's background-mode
 * extra to set whether the app counts as in the foreground. STOP work tears the worker down and
 * stops the service. onStartCommand applies the same START and STOP rules when the service is
 * started directly and also chooses whether the system should recreate it.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

public final class BlueDotPointJobService extends JobIntentService {
    public static final String TAG = "BlueDotPointJobService";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";
    private PointServiceController blueDotPointWorker;
    /**
     * Static, so the mode read from the latest START intent is visible through isBackgroundMode
     * without an instance.
     */
    private static boolean backgroundMode = false;
    /**
     * One fixed id for all work enqueued here, as JobIntentService expects a single job id per
     * service class.
     */
    static final int JOB_ID = 1001;

    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, BlueDotPointJobService.class, JOB_ID, work);
    }

    public static boolean isBackgroundMode() {
        return backgroundMode;
    }

    public static void setBackgroundMode(boolean backgroundMode) {
        BlueDotPointJobService.backgroundMode = backgroundMode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The worker is fetched in onCreate, before onStartCommand or onHandleWork can use it.
        blueDotPointWorker = PointServiceController.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SessionLog.writeLog("BDPS onDestroy() -- Service destroyed " + SessionLog.getCallerTrace(10), this, true, true);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        SessionLog.writeLog("-- onTaskRemoved service", this, true, true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("STOP".equals(intent.getAction())) {
                SessionLog.writeLog("BlueDot service created. -- Stop SDK and stopSelf Called 1", this, true, true);
                blueDotPointWorker.onDestroy();
                stopSelf();
                return START_NOT_STICKY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ServiceController.getInstance(this).getNotification() == null) {
                return super.onStartCommand(intent, flags, startId);
            }

            blueDotPointWorker.onStart();
            backgroundMode = intent.getBooleanExtra(EXTRA_BACKGROUND_MODE, false);
            // A false or missing extra marks the app as not in the foreground and returns
            // NOT_STICKY, so the system does not recreate the service after killing it; true
            // returns STICKY.
            if (!backgroundMode) {
                PointServiceController.setAppInForeground(false);
                SessionLog.writeLog("BlueDot service started as NOT_STICKY onStartCommand", this, true, true);
                return START_NOT_STICKY;
            } else {
                PointServiceController.setAppInForeground(true);
                SessionLog.writeLog("BlueDot service started as STICKY onStartCommand", this, true, true);
            }
        } else {
            // A null intent arrives when the system recreates a STICKY service, so foreground mode
            // is assumed again.
            PointServiceController.setAppInForeground(true);
            SessionLog.writeLog("BlueDot service started as STICKY intent is null", this, true, true);
        }
        return START_STICKY;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Runs on JobIntentService's background thread; any action string other than START or STOP
        // is ignored.
        if (intent.getAction().equals("START")) {
            blueDotPointWorker.onStart();
            backgroundMode = intent.getBooleanExtra(EXTRA_BACKGROUND_MODE, false);
            if (!backgroundMode) {
                PointServiceController.setAppInForeground(false);
                SessionLog.writeLog("BlueDot service started as NOT_STICKY", this, true, true);
            } else {
                PointServiceController.setAppInForeground(true);
                SessionLog.writeLog("BlueDot service started as STICKY", this, true, true);
            }
        } else if (intent.getAction().equals("STOP")) {
            SessionLog.writeLog("-- Stopping the SDK 2", this, true, true);
            blueDotPointWorker.onDestroy();
            stopSelf();
        }
    }
}
