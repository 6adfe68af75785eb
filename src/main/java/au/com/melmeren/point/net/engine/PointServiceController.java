/*
 * Runs the lifetime of the location service on behalf of an Android Service. getInstance builds
 * one controller per service life. Its constructor starts location tracking, takes the shared
 * event queue and may enter the foreground. onStart registers application listeners and queues
 * start events. onDestroy queues stop and battery events, leaves the foreground, flushes events,
 * shuts down tracking, clears cached checkouts, closes the log streams and clears the singleton,
 * so the next getInstance builds a fresh controller.
 */
package au.com.melmeren.point.net.engine;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;

import au.com.melmeren.point.ApplicationNotificationListener;
import au.com.melmeren.point.ServiceStatusListener;
import au.com.melmeren.point.net.engine.device.DeviceInfoProvider;
import au.com.melmeren.point.net.engine.events.EventQueue;
import au.com.melmeren.point.net.engine.events.EventType;
import au.com.melmeren.point.net.engine.events.JsonBuilder;
import au.com.melmeren.point.net.engine.events.LogLevel;
import au.com.melmeren.point.net.engine.events.SdkEvent;

final class PointServiceController {

    /**
     * Cleared at the end of handleDestroy. Until then, getInstance returns this controller and
     * ignores its Service argument.
     */
    private static PointServiceController instance;
    /**
     * Set from the background-mode flag in startForegroundIfNeeded and read by
     * stopForegroundIfNeeded. It is static, so it outlives any one controller.
     */
    private static boolean foregroundActive;

    private Service service;

    private Context context;
    private EventQueue eventDispatcher;
    private LocationEngine sessionManager;

    /**
     * Written through setAppInForeground. It is static, so it is shared across controller
     * instances.
     */
    static boolean appInForeground;
    /**
     * Set true in the constructor.
     */
    static boolean serviceRunning;
    static boolean restartConfigured;
    static boolean enabled;

    private PointServiceController(Service service) {

        serviceRunning = true;
        this.service = service;
        context = service.getApplicationContext();


        sessionManager = LocationEngine.getInstance(context);
        sessionManager.startLocationTracking();
        eventDispatcher = EventQueue.getInstance(context);

        startForegroundIfNeeded();

        SessionLog.writeLog("BlueDot service created.", context, true, true);

    }

    public static PointServiceController getInstance(Service service) {
        if (instance == null) {
            instance = new PointServiceController(service);
        }
        return instance;


    }


    /**
     * A null application does nothing. A listener is taken only when the Application itself
     * implements that interface; otherwise null is passed on. context is refilled from the
     * application when it is null.
     */
    private void registerListeners(Application application) {
        if (application != null) {

            if (context == null) {
                context = application.getApplicationContext();
            }


            ApplicationNotificationListener appNotificationListener = application instanceof ApplicationNotificationListener
                    ? (ApplicationNotificationListener) application : null;

            ServiceStatusListener serviceStatusListener = application instanceof ServiceStatusListener
                    ? (ServiceStatusListener) application : null;

            // Each logged value tests for null, so it is true when the application does not
            // implement that interface.
            SessionLog.writeLog("-- IN SERVICE ApplicationNotificationListener: " + (appNotificationListener == null) + " ServiceStatusListener: " + (serviceStatusListener == null), context, true, true);
            ServiceManager.getInstance(context).subscribeForApplicationNotification(appNotificationListener);
            ServiceManager.getInstance(context).addBlueDotPointServiceStatusListener(serviceStatusListener);

            ServiceController.getInstance(context).registerReceiver();
        }
    }

    public static void setAppInForeground(boolean state) {
        appInForeground = state;
    }


    /**
     * Each event step has its own try/catch, so a failure while queuing the start event does not
     * stop the battery log.
     */
    private void handleStartCommand() {
        registerListeners(service.getApplication());

        SessionLog.writeLog("SDK_Session_Begin" + " onStartCommand", context, true, true);

        try {
            if (eventDispatcher.shouldSend(EventType.sdkStarted)) {
                SdkEvent event = new SdkEvent(EventType.sdkStarted, null);
                eventDispatcher.enqueue(event);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        SessionLog.writeLog("SDK_Device_Battery_Level_Begin," + DeviceInfoProvider.getBatteryLevel(context), context, true, true);

        try {
            if (eventDispatcher.isEnabled()) {
                SdkEvent event = new SdkEvent(EventType.log,
                        JsonBuilder.logJson(LogLevel.info, "SDK_Device_Battery_Level_Begin," + DeviceInfoProvider.getBatteryLevel(context), null, "BlueDotPointService", null, "onStartCommand",
                                103));

                eventDispatcher.enqueue(event);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Order matters here: events are queued before flushNow, and the final session log line is
     * written before closeStreams and the singleton reset. Each queue step catches its own
     * exceptions, so shutdown continues past failures.
     */
    private void handleDestroy() {
        registerListeners(service.getApplication());

        try {
            if (eventDispatcher.shouldSend(EventType.log)) {
                SdkEvent event = new SdkEvent(EventType.log,
                        JsonBuilder.logJson(LogLevel.info, "BlueDotPointService onDestroy() invoked," + DeviceInfoProvider.getBatteryLevel(context), null, "BlueDotPointService", null, "onDestroy",
                                131));
                eventDispatcher.enqueue(event);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }




        stopForegroundIfNeeded();

        SessionLog.writeLog("SDK_Device_Battery_Level_End," + DeviceInfoProvider.getBatteryLevel(context), context, true, true);

        SessionLog.writeLog("SDK_Session_End", context, true, true);

        try {
            if (eventDispatcher.shouldSend(EventType.log)) {
                SdkEvent event = new SdkEvent(EventType.log,
                        JsonBuilder.logJson(LogLevel.info, "Battery level when SDK was stopped: " + DeviceInfoProvider.getBatteryLevel(context), null, "BlueDotPointService", null, "onDestroy()",
                                141));

                eventDispatcher.enqueue(event);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The stop event, the flush and the shutdown run only when a LocationEngine was obtained
        // in the constructor.
        if (null != sessionManager) {

            try {
                if (eventDispatcher.shouldSend(EventType.sdkStopped)) {
                    SdkEvent event = new SdkEvent(EventType.sdkStopped, null);
                    eventDispatcher.enqueue(event);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            try {
                if (eventDispatcher.isEnabled()) {
                    // Runs after the sdkStopped enqueue, so that event is already queued when the
                    // flush happens. It is skipped when the queue is disabled.
                    eventDispatcher.flushNow();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            sessionManager.shutdown();

        }

        LocalCacheStore.getInstance(context).clearCheckouts();


        SessionLog.writeLog("BlueDot service destroyed. onDestroy()", context, true, true);
        SessionLog.closeStreams();
        // Clearing the singleton lets the next service start build a new controller bound to the
        // new Service.
        instance = null;
    }

    /**
     * Before Oreo, the foreground is entered only in background mode; from Oreo on it is always
     * attempted. A null notification skips startForeground. foregroundActive records the
     * background-mode flag, not whether startForeground ran.
     */
    private void startForegroundIfNeeded() {

        foregroundActive = ServiceController.getInstance(context).isBackgroundMode();
        if (!isOreoOrLater() && !foregroundActive) return;

        Notification notification = ServiceController.getInstance(context).getNotification();
        if (notification != null) {

            service.startForeground(10001, notification);
        }
    }

    /**
     * Acts only when background mode was on at creation. The flag is then reset, so a second call
     * does nothing.
     */
    private void stopForegroundIfNeeded() {
        if (!foregroundActive) return;

        service.stopForeground(true);
        foregroundActive = false;
    }

    public void onStart() {
        handleStartCommand();
    }

    public void onDestroy() {
        handleDestroy();
    }


    /**
     * Returns false below API 25 (N_MR1) and true above it. On API 25, a positive PREVIEW_SDK_INT
     * read by reflection counts as Oreo, so a preview value of 1 returns true. A missing or
     * unreadable field returns false.
     */
    public boolean isOreoOrLater() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return true;
        }

        try {
            Field previewSdkIntField = Build.VERSION.class.getField("PREVIEW_SDK_INT");
            int previewSdkInt = previewSdkIntField.getInt(null);
            return previewSdkInt > 0;
        } catch (NoSuchFieldException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

}
