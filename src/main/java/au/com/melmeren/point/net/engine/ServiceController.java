/*
 * Keeps one process-wide controller that holds the application context, the status and
 * notification listeners, the notification, the zones and the metadata. startService saves the API
 * key and endpoint, enables or disables the boot receiver component, registers a local status
 * receiver, and then starts the service in one of three ways: directly, as a foreground service,
 * or through an alarm. Status broadcasts arrive in statusReceiver, which stores them in lastIntent
 * and passes them to all listeners. If no listener is registered yet, the next listener added gets
 * that pending status replayed. Most methods use appContext, so a context with the required
 * permissions must have been kept first.
 */
package au.com.melmeren.point.net.engine;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import au.com.melmeren.point.ApplicationNotificationListener;
import au.com.melmeren.point.CustomEventMetaDataSetError;
import au.com.melmeren.point.ServiceStatusListener;
import au.com.melmeren.point.net.engine.events.EventQueue;
import au.com.melmeren.point.net.engine.events.EventType;
import au.com.melmeren.point.net.engine.events.JsonBuilder;
import au.com.melmeren.point.net.engine.events.LogLevel;
import au.com.melmeren.point.net.engine.events.SdkEvent;
import au.com.melmeren.point.net.engine.util.PermissionChecker;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class ServiceController {
    private final static String logTag = ServiceController.class.getSimpleName();
    private static ServiceController instance;
    /**
     * The listener lists are static and copy-on-write. Iteration works on a snapshot, so a
     * listener may add or remove listeners during a callback without a
     * ConcurrentModificationException.
     */
    private final static CopyOnWriteArrayList<ServiceStatusListener> serviceStatusListeners = new CopyOnWriteArrayList<>();
    private final static CopyOnWriteArrayList<ApplicationNotificationListener> appNotificationListeners = new CopyOnWriteArrayList<>();
    /**
     * Kept so that stopService can send STOP through the same intent that startService built.
     */
    private static Intent serviceIntent;
    private static Context appContext;
    private Class serviceClass;
    private Notification notification;
    private boolean backgroundMode;
    private Map<String, String> metaData;
    private ArrayList<ZoneInfo> zones = new ArrayList<>();
    /**
     * Holds the most recent status broadcast until it is delivered. It is cleared after handling
     * or replay, so each status reaches listeners once.
     */
    private Intent lastIntent;
    private String location;

    private ComponentName componentName;

    /**
     * Stays -1 until setState is called.
     */
    int state = -1;

    private ServiceController(Context context) {
        keepContext(context);
    }

    /**
     * Only the first call that has a non-null context and the required permissions sets appContext
     * and the boot receiver component. Once appContext is set, later calls change nothing.
     */
    private void keepContext(Context context) {
        if (appContext == null && context != null && PermissionChecker.hasRequiredPermissions(context)) {
            appContext = context.getApplicationContext();
            componentName = new ComponentName(appContext, BluedotBootReceiver.class);
        }
    }

    /**
     * A controller built before the permission was granted takes the context of a later call.
     */
    static ServiceController getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceController(context);
        } else {
            instance.keepContext(context);
        }
        return instance;
    }

    /**
     * If e is null, e.getErrorCode() throws before anything is appended. The builder then stays
     * empty and no log is sent.
     */
    private void logError(BDError e) {
        StringBuilder errorLog = new StringBuilder();
        try {
            errorLog.append("Error Code: " + e.getErrorCode());
            errorLog.append("\nError Reason: " + e.getReason());
            errorLog.append("\nisFatal: " + e.isFatal());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (errorLog.length() > 0) {
            new DataLogTask(appContext, errorLog.toString(), null).sendData();
        }
    }

    /**
     * Used on API 26+ when no notification is set. Instead of starting the service directly, it
     * has an alarm fire BDJobBroadcastReceiver about one second later. BDJobRegistryService.REQUEST_CODE
     * is used both as the PendingIntent request code and as an extra.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private void scheduleJob(boolean backgroundMode) {
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        assert alarmManager != null;
        Intent startIntent = new Intent(appContext, BDJobBroadcastReceiver.class);
        startIntent.setAction("START");
        startIntent.putExtra("background_mode", backgroundMode);
        startIntent.putExtra("requestCode", BDJobRegistryService.REQUEST_CODE);
        // Uses the same request code as sendStopJob, and the receiver also gets that code as an
        // extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, BDJobRegistryService.REQUEST_CODE, startIntent, 0);
        // Fires one second after the current elapsed realtime. From API 23 the alarm also fires
        // while the device is idle, from API 19 it is exact, and on older releases the plain set
        // is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                   SystemClock.elapsedRealtime() + 1000, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                   SystemClock.elapsedRealtime() + 1000, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 1000, pendingIntent);
        }
    }

    /**
     * Sends the error through the local broadcast manager under the error action, so
     * statusReceiver handles it like a service error when it is registered.
     */
    private void broadcastError(BDError e) {
        Intent statusIntent = new Intent("bluedot_point_service_error");
        statusIntent.putExtra("bluedot_error", e);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(statusIntent);
    }

    /**
     * Replays the pending status to this one listener only and then clears it, so listeners added
     * later do not receive it. Unlike handleIntent, this path queues no event and does not
     * unregister on stop.
     */
    private void dispatchLastIntent(ServiceStatusListener serviceStatusListener) {
        if (lastIntent != null) {
            String action = lastIntent.getAction();
            if ("bluedot_point_service_started_successful".equals(action)) {
                serviceStatusListener.onBlueDotPointServiceStartedSuccess();
            } else if ("bluedot_point_service_error".equals(action)) {
                BDError error = lastIntent.getParcelableExtra("bluedot_error");
                logError(error);
                serviceStatusListener.onBlueDotPointServiceError(error);
            } else if ("bluedot_point_service_stopped".equals(action)) {
                serviceStatusListener.onBlueDotPointServiceStop();
            }
            lastIntent = null;
        }
    }

    /**
     * Sends the STOP broadcast straight to the job receiver instead of through an alarm.
     */
    private void sendStopJob() {
        Intent startIntent = new Intent(appContext, BDJobBroadcastReceiver.class);
        startIntent.setAction("STOP");
        startIntent.putExtra("requestCode", BDJobRegistryService.REQUEST_CODE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, BDJobRegistryService.REQUEST_CODE, startIntent, 0);
        appContext.sendBroadcast(startIntent);
    }

    /**
     * Delivers the pending status to every registered listener, choosing the callback by the
     * intent action.
     */
    private void handleIntent() {
        if (lastIntent != null) {
            String action = lastIntent.getAction();
            if ("bluedot_point_service_started_successful".equals(action)) {
                for (ServiceStatusListener l : serviceStatusListeners) {
                    l.onBlueDotPointServiceStartedSuccess();
                }
            } else if ("bluedot_point_service_error".equals(action)) {
                final BDError error = lastIntent.getParcelableExtra("bluedot_error");
                // Event-queue failures are caught here so that the error is still logged and
                // listeners are still notified.
                try {
                    EventQueue eventQueue = EventQueue.getInstance(appContext);
                    if (eventQueue.shouldSend(EventType.log)) {
                        SdkEvent e = new SdkEvent(EventType.log, JsonBuilder.logJson(LogLevel.error, "An error has occured and is fatal: " + error.isFatal(), error.getReason(),
                                "ServiceManager", null, "handleIntent()", 381));
                        eventQueue.enqueue(e);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                logError(error);

                for (ServiceStatusListener l : serviceStatusListeners) {
                    l.onBlueDotPointServiceError(error);
                }
            } else if ("bluedot_point_service_stopped".equals(action)) {
                // As with errors, a failure to queue the stop event does not stop the listeners
                // from being notified.
                try {
                    EventQueue eventQueue = EventQueue.getInstance(appContext);
                    if (eventQueue.shouldSend(EventType.log)) {
                        SdkEvent e = new SdkEvent(EventType.log, JsonBuilder.logJson(LogLevel.info, "Bluedot Service Stopped", null, "ServiceManager", null, "handleIntent()", 389));
                        eventQueue.enqueue(e);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                for (ServiceStatusListener l : serviceStatusListeners) {
                    l.onBlueDotPointServiceStop();
                }
                // This also clears all status listeners. No status broadcast arrives until
                // registerReceiver runs again.
                getInstance(appContext).unregisterReceiver();
            }
            lastIntent = null;
        }
    }

    /**
     * Returns the live shared list, not a copy.
     */
    protected CopyOnWriteArrayList<ApplicationNotificationListener> getAppNotificationListeners() {
        return appNotificationListeners;
    }

    void setState(int state) {
        this.state = state;
    }

    @Deprecated
    void showNotification(int icon, String title, String content, PendingIntent intent, boolean backgroundMode) {

        // An icon of -1 selects the platform overlay drawable as the default.
        int newIcon = icon;

        if (newIcon == -1) {
            newIcon = android.R.drawable.ic_notification_overlay;
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
        builder.setContentTitle(title);
        builder.setSmallIcon(newIcon);
        // Content under 50 characters becomes the single-line text. Content of 50 or more
        // characters is shown only through BigTextStyle, with no content text set. A null content
        // throws here.
        if (content.length() < 50) {
            builder.setContentText(content);
        } else {
            NotificationCompat.BigTextStyle b = new NotificationCompat.BigTextStyle().bigText(content);
            builder.setStyle(b);
        }

        if (intent != null) {
            builder.setContentIntent(intent);
        }

        // Only stores the built notification; nothing is posted here.
        setNotification(builder.build(), backgroundMode);
    }

    /**
     * On API 26 and later, a non-null notification makes startService use startForegroundService.
     * A null notification makes it schedule the alarm job instead.
     */
    void setNotification(Notification notification, boolean backgroundMode) {
        this.notification = notification;
        this.backgroundMode = backgroundMode;
    }


    //Adding listeners

    void addAppNotificationListener(ApplicationNotificationListener appNotificationListener) {
        if (appNotificationListener != null && !appNotificationListeners.contains(appNotificationListener)) {
            appNotificationListeners.add(appNotificationListener);
        }
    }

    /**
     * Ignores null and duplicate listeners. The pending status is replayed before the listener is
     * added, so it gets that status exactly once.
     */
    void addServiceStatusListener(final ServiceStatusListener serviceStatusListener) {
        if (serviceStatusListener != null && !serviceStatusListeners.contains(serviceStatusListener)) {
            dispatchLastIntent(serviceStatusListener);
            serviceStatusListeners.add(serviceStatusListener);
        }
    }

    void setServiceClass(Class serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * The listener is added first so it can receive any pending status. The receiver is registered
     * before the service starts, so the service's first status broadcast is not missed.
     */
    void startService(String apiKey, final ServiceStatusListener serviceStatusListener, boolean backgroundMode, String endPointUrl) {

        addServiceStatusListener(serviceStatusListener);

        SettingsStore settingsStore = SettingsStore.getInstance(appContext);

        settingsStore.setApiKey(apiKey);
        if (endPointUrl != null) {
            settingsStore.setEndPointUrl(endPointUrl);
        } else {
            // With no endpoint given, the endpoint is built as the configured label followed by
            // the key and ".json". For example, the key "abc" gives label + "abc.json".
            GlobalConfig globalConfig = new GlobalConfig();
            endPointUrl = globalConfig.getLabel() + apiKey + ".json";
            settingsStore.setEndPointUrl(endPointUrl);
        }


        // Background mode enables the boot receiver component; otherwise it is disabled.
        // DONT_KILL_APP keeps the process alive while the setting changes.
        if (backgroundMode) {
            PackageManager pm = appContext.getPackageManager();
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            PackageManager pm = appContext.getPackageManager();
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        registerReceiver();

        // Below API 26 the service is started directly. From API 26 it is started as a foreground
        // service if a notification is set, or through scheduleJob if not.
        if (Build.VERSION.SDK_INT < 26) {
            serviceIntent = new Intent(appContext, BlueDotPointService.class);
            serviceIntent.putExtra("background_mode", backgroundMode);
            appContext.startService(serviceIntent);
        }
        else {
            if (notification != null) {
                serviceIntent = new Intent(appContext, BlueDotPointService.class);
                serviceIntent.putExtra("background_mode", backgroundMode);
                appContext.startForegroundService(serviceIntent);
            }
            else {
                scheduleJob(backgroundMode);
            }
        }
    }

    /**
     * Does nothing unless the service is running and at least one zone is held.
     */
    void updateSession(String bluedotId, boolean isDisabled) {
        if (isSdkRunning() && zones.size() > 0) {
            ZoneInfoProvider.getInstance(appContext).setZoneDisabledByApplication(bluedotId, isDisabled);
        }

    }

    protected void setZones(ArrayList<ZoneInfo> zones) {
        this.zones = zones;
    }


    /**
     * The values reach the proximity engine only while the service runs; otherwise they are
     * dropped.
     */
    void setMetaDataValues(Map<String, String> metaDataValues) {
        if (isSdkRunning()) {
            ProximityEngine.getInstance(appContext).handleRulesParams(metaDataValues);
        }
    }

    boolean hasKey(String key) {
        LocalCacheStore localCacheStore = LocalCacheStore.getInstance(appContext);
        return localCacheStore.isZoneDisabled(key);
    }


    protected CopyOnWriteArrayList<ServiceStatusListener> getServiceStatusListeners() {
        return serviceStatusListeners;
    }


    void removeAppNotificationListener(ApplicationNotificationListener appNotificationListener) {
        if (appNotificationListener != null) {
            appNotificationListeners.remove(appNotificationListener);
        }
    }

    void removeServiceStatusListener(ServiceStatusListener serviceStatusListener) {
        serviceStatusListeners.remove(serviceStatusListener);
    }

    void setStoredServiceClass(Class serviceClass) {
        SettingsStore settingsStore = SettingsStore.getInstance(appContext);
        settingsStore.addService(serviceClass);
    }

    /**
     * More than five entries, for example six, broadcasts an error and keeps the previous
     * metadata. Five or fewer entries replace it.
     */
    void setMetaData(Map<String, String> metaDataValues) {
        if (metaDataValues.size() > 5) {
            broadcastError(new CustomEventMetaDataSetError());
        } else {
            metaData = metaDataValues;
        }

    }

    ArrayList<ZoneInfo> getZones() {
        return zones;
    }

    /**
     * The running flag is cleared first, so repeated calls after the first do nothing. The stop
     * path matches the start path: the job service on API 26 and later without a notification,
     * otherwise the regular service.
     */
    void stopService() {

        if (PointServiceController.serviceRunning) {
            PointServiceController.serviceRunning = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notification == null) {
                serviceIntent = new Intent(appContext.getApplicationContext(), BlueDotPointJobService.class);
                BlueDotPointJobService.setBackgroundMode(false);
                serviceIntent.setAction("STOP");
                appContext.startService(serviceIntent);
                sendStopJob();
            } else {
                // Builds a service intent when none was stored by startService in this process.
                if (serviceIntent == null) {
                    serviceIntent = new Intent(appContext.getApplicationContext(), BlueDotPointService.class);
                }
                BlueDotPointService.setBackgroundMode(false);
                serviceIntent.setAction("STOP");
                appContext.startService(serviceIntent);
            }
        }
    }


    boolean isSdkRunning() {
        return PointServiceController.serviceRunning;
    }

    Class getServiceClass() {
        return serviceClass;
    }

    int getState() {
        return state;
    }

    /**
     * The check-in id a check-out refers to, when one is held here instead of the stored
     * check-in's own.
     */
    String getLocation() {
        return location;
    }


    /**
     * Unregistering first means repeated calls leave exactly one registration.
     */
    void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("bluedot_point_service_stopped");
        filter.addAction("bluedot_point_service_started_successful");
        filter.addAction("bluedot_point_service_error");
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(statusReceiver);
        LocalBroadcastManager.getInstance(appContext).registerReceiver(
                statusReceiver, filter);
    }

    /**
     * This also empties the status listener list, so listeners must be added again after a stop.
     */
    void unregisterReceiver() {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(statusReceiver);
        if (serviceStatusListeners != null) {
            serviceStatusListeners.clear();
        }
    }

    /**
     * Always stores the broadcast. If no listener is registered it stays pending, and the next
     * addServiceStatusListener replays it.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            lastIntent = intent;


            synchronized (serviceStatusListeners) {
                if (serviceStatusListeners.size() > 0) {
                    handleIntent();
                }
            }


        }


    };


    /**
     * Disables the boot receiver and clears the zones, the pending status and the notification
     * listeners. Status listeners and the notification are left as they are.
     */
    void reset() {

        if (appContext != null) {
            PackageManager pm = appContext.getPackageManager();
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        if (instance != null) {
            instance.setZones(new ArrayList<ZoneInfo>());
            instance.lastIntent = null;
            if (appNotificationListeners != null) {
                appNotificationListeners.clear();
            }
        }
    }

    /**
     * The id is generated only once and cached, so later calls return the same value.
     */
    String getDeviceId() {
        LocalCacheStore cacheStore = LocalCacheStore.getInstance(appContext);
        String bluedotId = cacheStore.getBluedotId();
        if (bluedotId == null) {
            EngineBase engineBase = new EngineBase();
            bluedotId = engineBase.getID();
            cacheStore.storeBluedotId(bluedotId);
        }

        return bluedotId;
    }

    String getVersion() {
        return PointServiceConstants.CURRENT_VERSION.toString();
    }

    Notification getNotification() {
        return notification;
    }

    boolean isBackgroundMode() {
        return backgroundMode;
    }

    Map<String, String> getMetaData() {
        return metaData;
    }
}
