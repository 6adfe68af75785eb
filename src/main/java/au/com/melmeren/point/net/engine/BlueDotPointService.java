/*
 * A plain started service that drives the same PointServiceController worker: STOP destroys the
 * worker and stops the service, while other commands start it and set the foreground flag from the
 * background-mode extra. Binding is refused, and the string constants name service status
 * broadcasts and an error extra.
 */
package au.com.melmeren.point.net.engine;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public final class BlueDotPointService extends Service {
    public static final String TAG = "BlueDotPointService";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";

    public static final String SERVICE_STARTED_SUCCESSFUL =
            "bluedot_point_service_started_successful";
    public static final String SERVICE_ERROR = "bluedot_point_service_error";
    public static final String EXTRA_ERROR = "bluedot_error";
    public static final String SERVICE_STOPPED = "bluedot_point_service_stopped";
    private PointServiceController blueDotPointWorker;
    /**
     * Static, so the mode read from the latest start command is readable through isBackgroundMode
     * without a service instance.
     */
    private static boolean backgroundMode = false;

    public static boolean isBackgroundMode() {
        return backgroundMode;
    }

    public static void setBackgroundMode(boolean backgroundMode) {
        BlueDotPointService.backgroundMode = backgroundMode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service runs only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        blueDotPointWorker = PointServiceController.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SessionLog.writeLog("-- Service destroyed" + SessionLog.getCallerTrace(10), this, true, true);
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
                SessionLog.writeLog("-- Stop SDK and stopSelf Called 1", this, true, true);
                blueDotPointWorker.onDestroy();
                stopSelf();
                return START_NOT_STICKY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ServiceController.getInstance(this).getNotification() == null) {
                return super.onStartCommand(intent, flags, startId);
            }

            blueDotPointWorker.onStart();
            backgroundMode = intent.getBooleanExtra(EXTRA_BACKGROUND_MODE, false);
            // A missing extra counts as false: the app is marked as not in the foreground and
            // NOT_STICKY is returned, so the system does not recreate the service.
            if (!backgroundMode) {
                PointServiceController.setAppInForeground(false);
                return START_NOT_STICKY;
            } else {
                PointServiceController.setAppInForeground(true);
                SessionLog.writeLog("BlueDot service started as STICKY onStartCommand", this, true, true);
            }
        } else {
            // A null intent means the system recreated the sticky service, so foreground mode is
            // assumed.
            PointServiceController.setAppInForeground(true);
            SessionLog.writeLog("BlueDot service started as STICKY intent is null", this, true, true);
        }
        return START_STICKY;
    }

}
