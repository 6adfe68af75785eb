/*
 * Runs location tracking as a single shared instance. It switches between passive, low-accuracy,
 * fused, GPS and best-provider updates, or a simulated or replayed source, and passes fixes from
 * its platform listeners into onLocationChanged. That method logs and queues each fix, drops
 * bounces, hands the rest to the sample collector, history and registered listeners, then smooths
 * the speed. Using the distance to the safe zone, it either keeps tracking or stops and sets an
 * alarm for the next check. A motion detector, the idle alarm and checkMotionState decide when
 * tracking stops for lack of motion or restarts, and onMotion and resumeLocationUpdates restore
 * the level held in modeTracker. Beacon discovery goes through a bound BLE service: beacons are
 * queued until it connects, and its results are relayed to the engine's discovery listeners.
 */
package au.com.melmeren.point.net.engine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.beacon.BeaconProximity;
import au.com.melmeren.point.LocationServiceNotEnabledError;
import au.com.melmeren.point.beacon.BlueDotBLEService;
import au.com.melmeren.point.beacon.DiscoveryListener;
import au.com.melmeren.point.net.engine.events.EventQueue;
import au.com.melmeren.point.net.engine.events.EventType;
import au.com.melmeren.point.net.engine.events.JsonBuilder;
import au.com.melmeren.point.net.engine.events.LogLevel;
import au.com.melmeren.point.net.engine.events.PayloadBuilder;
import au.com.melmeren.point.net.engine.events.SdkEvent;
import au.com.melmeren.point.net.engine.location.AccuracyState;
import au.com.melmeren.point.net.engine.location.BounceFilter;
import au.com.melmeren.point.net.engine.location.FilteredLocation;
import au.com.melmeren.point.net.engine.location.LocationFilter;
import au.com.melmeren.point.net.engine.simulation.LocationSessionPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Manages location updates, motion detection and beacon discovery.
 */
final class PointService implements LocationListener, DiscoveryListener, PointListener, MotionListener {
    /**
     * Initialise and maintain a singleton instance of PointService
     *
     * @param context Your application Context
     * @return a PointService instance
     */
    protected static PointService getInstance(final Context context) {
        // The context argument is used only on the first call. Later calls return the same object
        // until destroy sets instance back to null.
        if (instance == null) {
            instance = new PointService(context);
        }

        return instance;
    }

    /**
     * Broadcast that an error has occurred.
     *
     * @param error The SDK error that occurred
     */
    private void broadcastError(final BDError error) {
        // The error goes out through LocalBroadcastManager, so only receivers registered in this
        // app's process for this action string get it, under the "bluedot_error" extra.
        Intent serviceError = new Intent("bluedot_point_service_error");
        serviceError.putExtra("bluedot_error", error);
        LocalBroadcastManager.getInstance(context).sendBroadcast(serviceError);
    }

    private boolean isSameLocation(Location newLocation) {

        // Uses exact equality on accuracy, longitude and latitude, so a fix that differs by any
        // amount counts as new. lastLocation must not be null; both callers check that first.
        boolean sameLocation = (lastLocation.getAccuracy() == newLocation.getAccuracy()) &&
                (lastLocation.getLongitude() == newLocation.getLongitude()) &&
                (lastLocation.getLatitude() == newLocation.getLatitude());

        return sameLocation;
    }

    /**
     * Schedule the idle alarm that checks for motion.
     *
     * @param durationMillis The amount of time to wait before the alarm fires.
     */
    private void startMotionDetectionTimer(final long durationMillis) {
        // Only the idle alarm is scheduled here. Every caller passes 30000, so the alarm fires 30
        // s later and replaces the earlier idle PendingIntent held in the field.
        SessionLog.writeLog("PS startMotionDetectionTimer()", context, false, true);
        scheduleIdleAlarm(context, durationMillis);
    }

    /**
     * Cancel the idle alarm.
     */
    private void stopMotionDetectionTimer() {
        SessionLog.writeLog("PS stopMotionDetectionTimer()", context, false, true);
        // Cancels only if scheduleIdleAlarm has run at least once. The PendingIntent field is kept
        // after cancelling.
        cancelIdleAlarm(context);
    }

    private void updateLocationMode() {
        // Chooses updates by profile. "Automotive" drops passive updates and then asks for
        // GPS-grade updates. "Default" adds passive and then GPS-grade updates. Any other name,
        // such as "Retail", gets passive plus fused updates and returns before the high-accuracy
        // request.
        boolean isAutoMode = getProfileName().equals("Automotive");
        boolean isHighFrequency = getProfileName().equals("Default");

        if (isAutoMode) {
            removePassiveUpdates();
        } else if (isHighFrequency) {
            requestPassiveUpdates();
        } else {
            requestPassiveUpdates();
            requestFusedUpdates();
            return;
        }

        // Reached only for the Automotive and Default profiles. The request returns at once while
        // highAccuracyHold is set.
        requestHighAccuracyUpdates();
    }

    private static final String TAG = "PointService";

    /**
     * Holds the shared instance. destroy clears it so that the next getInstance builds a fresh
     * service.
     */
    private static PointService instance = null;

    private Context context = null;
    /**
     * Set only when the settings ask for simulated test locations. In that case locationManager
     * stays null, every platform request is skipped, and this engine is started instead.
     */
    private au.com.melmeren.point.net.engine.simulation.LocationEngine fallbackProvider;
    private LocationManager locationManager = null;
    private final String providerErrorMessage = "Location Provider is null or doesn't exist on this device";
    /**
     * Queue for SDK events. Every enqueue in this class is wrapped in a try/catch, so a failing
     * event never interrupts tracking.
     */
    private EventQueue eventRecorder = null;
    private MotionDetector motionDetector = null;
    /**
     * Wall-clock time at which the recorded-session player was created. Replay positions are
     * looked up by the time elapsed since this value.
     */
    private long startTime;
    /**
     * Holds at most one entry, for the current level: each request method clears it before storing
     * lastLocationTime under the new level, and stopLocationTracking empties it.
     */
    private Map<AccuracyLevel, Long> modeStartTimes = new HashMap<AccuracyLevel, Long>();
    /**
     * Fix time of the newest location received at each level, keyed by the level current when it
     * arrived. checkMotionState compares it with the clock to detect starving updates. It is never
     * cleared.
     */
    private Map<AccuracyLevel, Long> lastUpdateTimesByMode = new HashMap<AccuracyLevel, Long>();
    /**
     * Current accuracy level, NONE until a request method runs. stopLocationTracking leaves it
     * unchanged, which lets resumeLocationUpdates restore the previous level.
     */
    private LevelHolder modeTracker;
    /**
     * Beacons added before the BLE service connects. onServiceConnected hands them over and sets
     * this to null, so a non-null value in destroy means a bind is still outstanding.
     */
    private ArrayList<Beacon> pendingBeacons;
    private BlueDotBLEService bleService;
    /**
     * Told when discovery stops, resumes or gets a new beacon. It may be null, so each use is
     * guarded.
     */
    private StartStopCallback discoveryCallback;
    /**
     * Last fix that got past the bounce check; null until the first such fix. It is used by the
     * same-location test and by speed estimation.
     */
    private Location lastLocation;
    /**
     * Both ranges are computed once, when the instance is created, so later changes to the
     * thresholds do not reach them. Example: an accuracy threshold of 20 gives a passive range of
     * 0 to 30, and a fix with accuracy 25.7 is truncated to 25 before the check.
     */
    LongRange passiveAccuracyFilter = LongRange.of(0L, (long) (getAccuracyThreshold() + 10.0));
    LongRange fineAccuracyFilter = LongRange.of(0L, (long) getHighSpeedThreshold());
    /**
     * Count fixes whose accuracy fell outside the fine range; the fixes need not be consecutive.
     * Both are reset by removeLocationUpdates and when they trigger a provider switch.
     */
    private int gpsUpdateCounter = 0;
    private int fusedUpdateCounter = 0;
    /**
     * Fix time of the last location delivered to listeners; bounced fixes do not change it. Each
     * request method also stores it as the start time of the new level.
     */
    private long lastLocationTime;

    /**
     * Set only when a recorded location session exists. onLocationChanged then replaces every
     * incoming fix with the recorded one for the elapsed time.
     */
    private LocationSessionPlayer locationBuffer = null;

    private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(7);
    /**
     * Cancelled and removed from the scheduler in destroy.
     */
    private RunnableScheduledFuture<?> motionCheckFuture;

    /**
     * Stays -1 while motion detection is armed and no motion has been reported; onMotion stamps
     * the wall-clock time. checkMotionState treats -1 as no motion and stops tracking.
     */
    private long motionStartTime = -1;

    /**
     * True from the end of a request method until removeLocationUpdates or stopLocationTracking
     * runs. While it is true, onMotion leaves the running updates alone.
     */
    private boolean locationUpdatesActive = false;
    /**
     * While set, requestHighAccuracyUpdates returns at once. It is set only after a near-zone
     * high-accuracy request in onLocationChanged, and cleared by stopLocationTracking,
     * removeLocationUpdates and enterIdleState.
     */
    private boolean highAccuracyHold = false;

    /**
     * Smoothed speed in metres per second. Each new estimate is averaged with the previous one in
     * onLocationChanged.
     */
    private float currentSpeed;
    private float previousSpeed;

    /**
     * Counts identical HIGH-level fixes for the Retail and Default profiles. It is reset only when
     * it triggers a stop.
     */
    private int bounceCount = 0;

    /**
     * Runs only on HIGH-level fixes while recording is enabled. The state it leaves in
     * FilteredLocation decides whether a fix is dropped as a bounce.
     */
    private LocationFilter updateRecorder;

    private boolean isUsingFallbackMode() {
        // true while locations come from the simulated provider or a recorded session
        return (locationManager == null && fallbackProvider != null) || (locationManager != null && locationBuffer != null);
    }

    private boolean isRecordingEnabled() {
        // Read from the engine settings on every call, so a settings change takes effect on the
        // next fix.
        return LocationEngine.getInstance(context).getSettings().isEnabled();
    }

    /**
     * True while tracking is paused, waiting for the motion alarm scheduled by onLocationChanged.
     * The request methods, onMotion and resumeLocationUpdates clear it.
     */
    private boolean intervalPending = false;
    /**
     * Length of the current pause. It is also the limit used by the starvation check in
     * checkMotionState and by the bounce stop. resumeLocationUpdates and onMotion put it back to
     * 10000.
     */
    private long updateIntervalMs = 10000;
    /**
     * Start of the current pause. onMotion ignores motion until updateIntervalMs has passed since
     * this time.
     */
    private long intervalStartTime = -1;

    /**
     * Each alarm's PendingIntent is kept so that it can be cancelled later. Each is null until its
     * alarm is first scheduled.
     */
    private PendingIntent motionAlarm = null;
    private PendingIntent idleAlarm = null;
    private PendingIntent wakeAlarm = null;

    private PointService(final Context context) {

        this.context = context;
        this.eventRecorder = EventQueue.getInstance(context);

        // Exactly one location source is prepared: the platform LocationManager normally, or, when
        // simulation is on, the simulated engine pointed at the configured test server.
        if (SettingsStore.getInstance(context).isTestLocationSimulate() == false) {
            this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        } else {
            this.fallbackProvider = au.com.melmeren.point.net.engine.simulation.LocationEngine.getInstance(this.context, this);
            this.fallbackProvider.setHost(SettingsStore.getInstance(this.context).getTestLocationServerIp());
        }

        // Replay sits on top of either source: fixes still arrive from it, but onLocationChanged
        // swaps each one for the recorded position.
        if (LocationSessionPlayer.hasLocationSession()) {
            this.startTime = System.currentTimeMillis();
            this.locationBuffer = new LocationSessionPlayer();
        }

        // Starts at NONE, so resumeLocationUpdates does nothing until a request method sets LOW or
        // HIGH.
        this.modeTracker = new LevelHolder();
        this.modeTracker.setLevel(AccuracyLevel.NONE);

        this.motionDetector = MotionDetector.getInstance(context);

        // Unregistering first keeps a single registration. The catch absorbs the
        // IllegalArgumentException thrown when the receiver was not registered.
        try {
            this.context.unregisterReceiver(batteryReceiver);
        } catch(IllegalArgumentException iae) {
            //already unregistered or not registered
        }
        // ACTION_BATTERY_CHANGED is sticky, so the current battery state is delivered as soon as
        // the receiver is registered.
        this.context.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The Doze-mode broadcast exists only from API 23, and destroy uses the same guard
            // when unregistering.
            this.context.registerReceiver(this.deviceIdleReceiver, new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
        }

        this.updateRecorder = new BounceFilter();

        // Passive updates start as soon as a real manager exists, so fixes requested by other apps
        // are seen before any level is chosen.
        if (this.locationManager != null) {
            requestPassiveUpdates();
        }

    }

    private void removeLocationUpdates() {
        // Removes the four level listeners but not passiveListener, which only
        // removePassiveUpdates and destroy remove. Under simulation nothing happens here, and the
        // counters and flags keep their values.
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
            this.locationManager.removeUpdates(this.fusedListener);
            this.locationManager.removeUpdates(this.bestProviderListener);
            this.locationManager.removeUpdates(this.gpsListener);
            gpsUpdateCounter = 0;
            fusedUpdateCounter = 0;

            this.locationUpdatesActive = false;
            this.highAccuracyHold = false;
        }
    }

    void scheduleWakeCheck() {
        // Wake alarm ten seconds from now. It shares the motion alarm's request code.
        scheduleWakeAlarm(context, 1000 * 10);
    }

    private long getElapsedSinceStart() {
        // Meaningful only when a recorded session exists, since startTime is set only then.
        return System.currentTimeMillis() - startTime;
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // EXTRA_LEVEL is the raw level, not scaled by EXTRA_SCALE. A broadcast without it
            // reads as 0.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            SessionLog.writeLog("SDK_Battery_Level_Change," + String.valueOf(level), PointService.this.context, true, true);

            try {
                // Any failure while building or queuing the event is swallowed, so the broadcast
                // never throws.
                if (eventRecorder.shouldSend(EventType.batteryLevel)) {
                    SdkEvent event = new SdkEvent(EventType.batteryLevel, JsonBuilder.batteryJson(level));
                    eventRecorder.enqueue(event);
                }
            } catch (Exception e) {
                //ignore
            }
        }
    };

    public boolean isInMode(AccuracyLevel mode) {
        return this.modeTracker.matchesLevel(mode);
    }

    private long getTimeSinceLastUpdate() {
        // Returns the newest delivered fix time minus the value stored when the current level was
        // entered, or -1 without an entry. Example: HIGH entered when lastLocationTime was 100000
        // and the latest fix is at 103000, giving 3000.
        if (modeStartTimes.containsKey(modeTracker.getLevel())) {
            return lastLocationTime - modeStartTimes.get(modeTracker.getLevel());
        }
        return -1;
    }


    /**
     * Stop all location updates and motion detection
     */
    void stopLocationTracking() {
        try {
            if (eventRecorder.shouldSend(EventType.log)) {
                SdkEvent event = new SdkEvent(
                        EventType.log,
                        JsonBuilder.logJson(
                                LogLevel.info,
                                "Stopping Location Tracking",
                                null,
                                TAG,
                                null,
                                "stopLocationTracking()",
                                185));

                eventRecorder.enqueue(event);
            }
        } catch (Exception e) {
            //ignore
        }


        // Mode listeners are removed, but passive updates keep running unless the caller also
        // calls removePassiveUpdates.
        removeLocationUpdates();

        if (this.fallbackProvider != null) {
            this.fallbackProvider.stopLocationUpdates();
        }

        // With no start time, getTimeSinceLastUpdate returns -1 until the next request, and
        // onPointEvent ignores level changes meanwhile.
        this.modeStartTimes.clear();
        this.locationUpdatesActive = false;
        this.highAccuracyHold = false;

        // Cancels the motion alarm, stops the detector and cancels the idle alarm; enterIdleState
        // then stamps the idle time and cancels the wake alarm. A caller that wants tracking to
        // resume must reschedule, as the request methods and the stopping branches of
        // checkMotionState and onLocationChanged do right after.
        cancelScheduledMotion();
        stopMotionDetection();
        stopMotionDetectionTimer();
        enterIdleState();
    }

    /**
     * Start detecting for change in motion, using the registered MotionListener
     */
    private void startDetectingMotion() {
        MotionDetector motionDetector = this.motionDetector;
        // The flag keeps a running detector from being started twice. stopMotionDetection clears
        // it, and onMotion calls stopMotionDetection.
        if (motionDetector.isEnabled() && !motionDetecting) {
            SessionLog.writeLog("PS startDetectingMotion()", context, false, true);

            try {
                if (eventRecorder.shouldSend(EventType.log)) {
                    SdkEvent event = new SdkEvent(
                            EventType.log,
                            JsonBuilder.logJson(
                                    LogLevel.info,
                                    "Start detecting for motion",
                                    null,
                                    TAG,
                                    null,
                                    "startDetectingMotion()",
                                    360));

                    eventRecorder.enqueue(event);
                }
            } catch (Exception e) {
                //ignore
            }

            if (this.motionDetector != null) {
                // Resetting to -1 lets checkMotionState tell later whether onMotion fired after
                // detection restarted.
                this.motionStartTime = -1; // set start as off
                motionDetector.start(this);// Start Motion Detection
                this.motionDetecting = true;
            }
        }
    }

    private boolean motionDetecting;

    /**
     * Stop detecting for motion
     */
    private void stopMotionDetection() {
        SessionLog.writeLog("PS stopMotionDetection()", context, false, true);
        // The flag is cleared even without a detector, so the next startDetectingMotion may try
        // again.
        if (this.motionDetector != null) {
            this.motionDetector.stop();
        }
        this.motionDetecting = false;
    }


    void bindBleService(final Context context) {
        // Binding needs API 18 or later for BLE, and is skipped once a service reference is held.
        // Binding always uses the stored context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && bleService == null) {
            this.context.bindService(new Intent(this.context, BlueDotBLEService.class), bleConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection bleConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service object is taken from the local binder and told to report discoveries
            // back here. Queued beacons are then handed over and the queue is dropped, so none is
            // added twice.
            BlueDotBLEService.LocalBinder binder = (BlueDotBLEService.LocalBinder) service;
            if (binder != null) {
                PointService.this.bleService = binder.getService();
                if (PointService.this.bleService != null) {
                    PointService.this.bleService.setDiscoveryCallback(PointService.this);
                    if (PointService.this.pendingBeacons != null) {
                        for (Beacon pendingBeacon : PointService.this.pendingBeacons) {
                            PointService.this.bleService.addBeacon(pendingBeacon);
                        }
                        PointService.this.pendingBeacons = null;
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the next addBeacon queue its beacon and bind again.
            bleService = null;
        }
    };

    private final DeviceIdleReceiver deviceIdleReceiver = new DeviceIdleReceiver();

    /**
     * Only logs and queues the new Doze state; tracking is not changed here.
     */
    public class DeviceIdleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));

                // isDeviceIdleMode reports the state after the change that triggered this
                // broadcast.
                SessionLog.writeLog("onIdleModeChange, isDeviceIdleMode=" + powerManager.isDeviceIdleMode(), context, true, true);

                try {
                    if (eventRecorder.shouldSend(EventType.log)) {
                        SdkEvent event = new SdkEvent(
                                EventType.log,
                                JsonBuilder.logJson(
                                        LogLevel.info,
                                        "Device Idle Mode Changed, current mode: " + powerManager.isDeviceIdleMode(),
                                        null,
                                        TAG + ".DeviceIdleReceiver",
                                        null,
                                        "onReceive()",
                                        783));

                        eventRecorder.enqueue(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private long lastIdleTime = -1;

    protected void destroy() {
        // Tracking stops first, so mode listeners, alarms and motion detection end before the
        // passive listener, which stopLocationTracking leaves alone, is removed.
        stopLocationTracking();

        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this.passiveListener);
        }

        // Unbinding only happens when a service connection is held or still pending.
        if (LocationEngine.getInstance(context).isBleAvailable()) {
            stopBeaconDiscovery();

            // Unbinding happens only when a connection is held, or has been requested because
            // beacons are still queued.
            if (this.bleService != null || this.pendingBeacons != null) {
                // Release the service connection.
                this.context.unbindService(bleConnection);
            }

        }

        if (this.motionCheckFuture != null) {
            this.motionCheckFuture.cancel(true);
            this.scheduler.remove(this.motionCheckFuture);
            this.motionCheckFuture = null;
        }

        // Unregisters both receivers the constructor registered, behind the same API 23 guard.
        context.unregisterReceiver(this.batteryReceiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.unregisterReceiver(this.deviceIdleReceiver);
        }

        // After this, getInstance builds a new service on its next call.
        PointService.instance = null;
    }

    void stopBeaconDiscovery() {
        // Does nothing until the BLE service is bound; the callback hears only about discovery
        // actually stopped.
        if (this.bleService != null) {
            this.bleService.stopDiscovery();
            if (discoveryCallback != null) {
                discoveryCallback.onStop();
            }
        }
    }

    void resumeBeaconDiscovery() {
        // Called from onMotion when BLE is available, so beacon scanning restarts when movement is
        // detected.
        if (bleService != null) {
            bleService.resumeDiscovery();
            if (discoveryCallback != null) {
                discoveryCallback.onStart();
            }
        }
    }

    void enterIdleState() {
        // Only the first idle time is kept: repeated stops leave it alone until onLocationChanged
        // resets it to -1 after a high-accuracy request.
        if (lastIdleTime == -1) {
            lastIdleTime = System.currentTimeMillis();
        }
        highAccuracyHold = false;
        cancelWakeAlarm(context);
    }

    void requestPassiveUpdates() {
        if (this.locationManager != null) {
            try {
                // Passive fixes at most every 1000 ms and 1 m, delivered on the main looper. Any
                // exception, such as missing permission, is swallowed and no listener is
                // registered.
                if (this.locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                    this.locationManager.requestLocationUpdates(
                            LocationManager.PASSIVE_PROVIDER,
                            1000,
                            1,
                            passiveListener,
                            context.getMainLooper());
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    void removePassiveUpdates() {
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this.passiveListener);
        }
    }


    void requestHighAccuracyUpdates() {

        // While the hold is set the request is skipped entirely, so the current listeners, level
        // and alarms stay as they are.
        if (highAccuracyHold) {
            return;
        }

        boolean isRetail = getProfileName().equals("Retail");
        boolean isHighFrequency = getProfileName().equals("Default");
        getProfileName().equals("Automotive");

        try {
            if (eventRecorder.shouldSend(EventType.log)) {
                SdkEvent event = new SdkEvent(
                        EventType.log,
                        JsonBuilder.logJson(
                                LogLevel.info,
                                "Requesting HIGH Location Updates",
                                null,
                                TAG,
                                null,
                                "startLocationUpdateHighAccuracy()",
                                291));

                eventRecorder.enqueue(event);
            }
        } catch (Exception e) {
            //ignore
        }

        // Tearing down first leaves a single mode listener, resets both counters and all alarms,
        // and ends any pause.
        stopLocationTracking();
        intervalPending = false;

        if (this.locationManager != null) {
            // Fine accuracy with bearing and speed and no power limit, every 1000 ms with no
            // distance threshold, on the main looper.
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
            criteria.setBearingRequired(true);
            criteria.setSpeedRequired(true);
            criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);

            try {
                this.locationManager.requestLocationUpdates(
                        1000,
                        0,
                        criteria,
                        gpsListener,
                        context.getMainLooper());

            } catch (Exception e) {
                // If the criteria request throws, GPS is tried directly; this overload delivers on
                // the calling thread's looper. A disabled or failing GPS provider ends in a
                // broadcast error.
                LocationServiceNotEnabledError error;

                if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    try {
                        this.locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                1000,
                                0,
                                this.gpsListener);
                    } catch (Exception ex) {
                        error = new LocationServiceNotEnabledError(providerErrorMessage, true);
                        broadcastError(error);
                    }
                } else {
                    error = new LocationServiceNotEnabledError(providerErrorMessage, true);
                    broadcastError(error);
                }
            }
        } else if (this.fallbackProvider != null) {
            // Under simulation the simulated engine is asked for GPS-provider fixes instead.
            this.fallbackProvider.startLocationUpdates(LocationManager.GPS_PROVIDER);
        }
        // Level, start time and active flag are set even after an error broadcast.
        this.modeTracker.setLevel(AccuracyLevel.HIGH);
        this.modeStartTimes.clear();
        // The last delivered fix time, not the clock, is stored as the entry time, so
        // getTimeSinceLastUpdate measures between fix times.
        this.modeStartTimes.put(AccuracyLevel.HIGH, this.lastLocationTime);
        this.locationUpdatesActive = true;
        // Only the Retail and Default profiles get the ten-second wake alarm.
        if (isRetail || isHighFrequency) {
            scheduleWakeCheck();
        }
        // Every request method ends this way: the idle alarm is rearmed for 30 s and motion
        // detection restarts.
        startMotionDetectionTimer(30000);

        startDetectingMotion();
    }


    /**
     * Used by gpsListener after repeated imprecise fixes. Unlike requestHighAccuracyUpdates, it
     * ignores highAccuracyHold and always schedules the wake alarm.
     */
    void requestBestProviderUpdates() {
        try {
            if (eventRecorder.shouldSend(EventType.log)) {
                SdkEvent event = new SdkEvent(
                        EventType.log,
                        JsonBuilder.logJson(
                                LogLevel.info,
                                "Requesting HIGH Location Updates",
                                null,
                                TAG,
                                null,
                                "startLocationUpdateHighAccuracy()",
                                291));

                eventRecorder.enqueue(event);
            }
        } catch (Exception e) {
            //ignore
        }

        stopLocationTracking();
        intervalPending = false;

        if (this.locationManager != null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
            criteria.setBearingRequired(true);
            criteria.setSpeedRequired(true);
            criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);

            try {
                // getBestProvider with true considers only enabled providers. A null result makes
                // the request throw, which leads into the GPS fallback below.
                String provider = locationManager.getBestProvider(criteria, true);

                this.locationManager.requestLocationUpdates(
                        provider,
                        1000,
                        0,
                        this.bestProviderListener,
                        context.getMainLooper());

            } catch (Exception e) {
                LocationServiceNotEnabledError error;

                if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    try {
                        this.locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                1000,
                                0,
                                this.bestProviderListener);
                    } catch (Exception ex) {
                        error = new LocationServiceNotEnabledError(providerErrorMessage, true);
                        broadcastError(error);
                    }
                } else {
                    error = new LocationServiceNotEnabledError(providerErrorMessage, true);
                    broadcastError(error);
                }
            }
        } else if (this.fallbackProvider != null) {
            this.fallbackProvider.startLocationUpdates(LocationManager.GPS_PROVIDER);
        }
        this.modeTracker.setLevel(AccuracyLevel.HIGH);
        this.modeStartTimes.clear();
        this.modeStartTimes.put(AccuracyLevel.HIGH, this.lastLocationTime);
        this.locationUpdatesActive = true;
        scheduleWakeCheck();
        startMotionDetectionTimer(30000);

        startDetectingMotion();
    }


    /**
     * Medium accuracy every 3000 ms through fusedListener. The GPS fallback uses 1000 ms, and no
     * wake alarm is scheduled.
     */
    void requestFusedUpdates() {

        try {
            if (eventRecorder.shouldSend(EventType.log)) {
                SdkEvent event = new SdkEvent(
                        EventType.log,
                        JsonBuilder.logJson(
                                LogLevel.info,
                                "Requesting HIGH Location Updates",
                                null,
                                TAG,
                                null,
                                "startLocationUpdateHighAccuracy()",
                                291));

                eventRecorder.enqueue(event);
            }
        } catch (Exception e) {
            //ignore
        }

        stopLocationTracking();
        intervalPending = false;

        if (this.locationManager != null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
            criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
            criteria.setBearingRequired(true);
            criteria.setSpeedRequired(true);
            criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);

            try {
                this.locationManager.requestLocationUpdates(
                        3000,
                        0,
                        criteria,
                        fusedListener,
                        context.getMainLooper());

            } catch (Exception e) {
                LocationServiceNotEnabledError error;

                if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    try {
                        this.locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                1000,
                                0,
                                this.fusedListener);
                    } catch (Exception ex) {
                        error = new LocationServiceNotEnabledError(providerErrorMessage, true);
                        broadcastError(error);
                    }
                } else {
                    error = new LocationServiceNotEnabledError(providerErrorMessage, true);
                    broadcastError(error);
                }
            }
        } else if (this.fallbackProvider != null) {
            this.fallbackProvider.startLocationUpdates(LocationManager.GPS_PROVIDER);
        }
        this.modeTracker.setLevel(AccuracyLevel.HIGH);
        this.modeStartTimes.clear();
        this.modeStartTimes.put(AccuracyLevel.HIGH, this.lastLocationTime);
        this.locationUpdatesActive = true;
        startMotionDetectionTimer(30000);

        startDetectingMotion();
    }


    /**
     * Request low-accuracy, low-power location updates.
     */
    void requestLowAccuracyUpdates() {
        SessionLog.writeLog("SDK_Mode_Low", context, true, true);
        try {
            if (eventRecorder.shouldSend(EventType.log)) {
                SdkEvent event = new SdkEvent(
                        EventType.log,
                        JsonBuilder.logJson(
                                LogLevel.info,
                                "Requesting LOW Location Updates",
                                null,
                                TAG,
                                null,
                                "startLocationUpdateLowAccuracy()",
                                328));

                eventRecorder.enqueue(event);
            }
        } catch (Exception e) {
            //ignore
        }

        stopLocationTracking();
        intervalPending = false;

        if (this.locationManager != null) {
            // Medium accuracy at low power, every 10000 ms or 20 m. This class is the listener
            // itself, so these fixes reach onLocationChanged without an accuracy range check.
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
            criteria.setPowerRequirement(Criteria.POWER_LOW);

            try {
                this.locationManager.requestLocationUpdates(
                        10000,
                        20,
                        criteria,
                        this,
                        context.getMainLooper());
            } catch (Exception e) {
                LocationServiceNotEnabledError error;

                // The fallback here is the network provider, not GPS.
                if (this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    try {
                        this.locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                10000,
                                20,
                                this);
                    } catch (Exception ex) {
                        error = new LocationServiceNotEnabledError(providerErrorMessage, true);
                        broadcastError(error);
                    }
                } else {
                    error = new LocationServiceNotEnabledError(providerErrorMessage, true);
                    broadcastError(error);
                }
            }
        } else if (this.fallbackProvider != null) {
            this.fallbackProvider.startLocationUpdates(LocationManager.NETWORK_PROVIDER);
        }
        // LOW is the only level that requestLowAccuracyUpdates sets; resumeLocationUpdates later
        // restores it with passive plus low updates.
        this.modeTracker.setLevel(AccuracyLevel.LOW);
        this.modeStartTimes.clear();
        this.modeStartTimes.put(AccuracyLevel.LOW, this.lastLocationTime);
        this.locationUpdatesActive = true;
        startMotionDetectionTimer(30000);

        startDetectingMotion();
    }


    /**
     * Check whether location updates are starving or motion has stopped, then update the location mode.
     */
    void checkMotionState() {

        boolean isStarvingForLocation = false;

        // Simulated and replayed sessions skip the starvation and motion checks entirely.
        if (isUsingFallbackMode()) {
            // no check needed while locations are simulated or replayed
            return;
        }

        SessionLog.writeLog("CheckMotionTask.run()", context, true, true);

        // Starving means no fix at the current level for longer than updateIntervalMs. Example:
        // interval 10000, last LOW fix at 50000, now 62000, so 12000 exceeds 10000. Nothing is
        // flagged when that level has no timestamp yet.
        if (locationUpdatesActive &&
                isInMode(AccuracyLevel.LOW) &&
                lastUpdateTimesByMode.containsKey(AccuracyLevel.LOW)) {

            long timeSinceLastLowAccuracyUpdate = System.currentTimeMillis() - lastUpdateTimesByMode.get(AccuracyLevel.LOW);
            if (timeSinceLastLowAccuracyUpdate > updateIntervalMs) {
                isStarvingForLocation = true;
            }
        } else if (locationUpdatesActive &&
                isInMode(AccuracyLevel.HIGH) &&
                lastUpdateTimesByMode.containsKey(AccuracyLevel.HIGH)) {

            long timeSinceLastHighAccuracyUpdate = System.currentTimeMillis() - lastUpdateTimesByMode.get(AccuracyLevel.HIGH);
            if (timeSinceLastHighAccuracyUpdate > updateIntervalMs) {
                isStarvingForLocation = true;
            }
        }

        // A starving check only logs and queues an event, then falls through to
        // updateLocationMode; motion detection is left as it is.
        if (isStarvingForLocation) {
            SessionLog.writeLog("CheckMotionTask.run(): starving", context, true, true);
            try {
                if (eventRecorder.shouldSend(EventType.log)) {
                    SdkEvent event = new SdkEvent(
                            EventType.log,
                            JsonBuilder.logJson(
                                    LogLevel.info,
                                    "Starving for Location",
                                    null,
                                    TAG + ".CheckMotionTask",
                                    null,
                                    "run()",
                                    466));

                    eventRecorder.enqueue(event);
                }
            } catch (Exception e) {
                //ignore
            }


        } else {

            // No motion since detection restarted: tracking and beacon discovery stop, detection
            // and the idle alarm are rearmed, and no new request is made.
            if (motionStartTime < 0) {
                SessionLog.writeLog("SDK_Mode_NoMotion", context, true, true);

                try {
                    if (eventRecorder.shouldSend(EventType.noMotion)) {
                        SdkEvent event = new SdkEvent(EventType.noMotion, null);

                        eventRecorder.enqueue(event);
                    }
                } catch (Exception e) {
                    //ignore
                }

                stopLocationTracking();
                if (LocationEngine.getInstance(context).isBleAvailable()) {
                    stopBeaconDiscovery();
                }
                startDetectingMotion();
                startMotionDetectionTimer(30000);
                return;
            }
            // Motion was seen, so detection and the idle alarm are rearmed before updates are
            // requested again.
            startDetectingMotion();
            startMotionDetectionTimer(30000);
        }
        // Registers the profile's updates again; each request tears down and rebuilds the
        // listeners.
        updateLocationMode();
    }

    void resumeLocationUpdates() {

        // Ends any pause before re-requesting. NONE matches no case, so nothing is requested
        // before the first level is set.
        this.intervalPending = false;
        this.updateIntervalMs = 10000;

        switch (this.modeTracker.getLevel()) {
            case LOW:
                SessionLog.writeLog("PS resumeLocationUpdate Low", context, true, true);
                requestPassiveUpdates();
                requestLowAccuracyUpdates();
                break;
            case HIGH:
                SessionLog.writeLog("PS resumeLocationUpdate High", context, true, true);
                updateLocationMode();
                break;
        }
    }


    /**
     * Monitor a {@link Beacon}.
     *
     * @param beacon The beacon to monitor.
     */
    void addBeacon(final Beacon beacon) {
        // With the service bound the beacon goes straight in. Otherwise it is queued and a bind is
        // requested, and onServiceConnected adds it later.
        if (bleService != null) {
            bleService.addBeacon(beacon);
            if (discoveryCallback != null) {
                discoveryCallback.onStart();
            }
        } else {
            if (pendingBeacons == null) {
                pendingBeacons = new ArrayList<Beacon>();
            }
            pendingBeacons.add(beacon);
            bindBleService(context);
        }
    }

    @Override
    public void onBeaconAdded(final Beacon beacon) {
        // Beacons are ignored when BLE is not available.
        if (LocationEngine.getInstance(context).isBleAvailable()) {
            addBeacon(beacon);
        }
    }

    @Override
    public void onBeaconsFound(Collection<BeaconProximity> beaconsIds, Location location) {
        // Without a location, the passive provider's last known fix is used. Found events are
        // dropped if there is still none, while lost events below are forwarded with a null
        // location.
        CopyOnWriteArrayList<DiscoveryListener> beacons = LocationEngine.getInstance(context).getBeacons();
        Location lastLocation = location;
        if (lastLocation == null && this.locationManager != null) {
            try {
                lastLocation = this.locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            } catch (SecurityException ex) {
                // no permission; continue without a location
            }
        }
        if (lastLocation != null) {
            for (DiscoveryListener beacon : beacons) {
                beacon.onBeaconsFound(beaconsIds, lastLocation);
            }
        }
    }

    @Override
    public void onBeaconsLost(Collection<BeaconProximity> beaconsIds, Location location) {
        CopyOnWriteArrayList<DiscoveryListener> beacons = LocationEngine.getInstance(context).getBeacons();
        Location lastLocation = location;
        if (lastLocation == null && this.locationManager != null) {
            try {
                lastLocation = this.locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            } catch (SecurityException ex) {
                // no permission; continue without a location
            }
        }

        for (DiscoveryListener beacon : beacons) {
            beacon.onBeaconsLost(beaconsIds, lastLocation);
        }
    }

    @Override
    public void onPointEvent(AccuracyLevel accuracyMode) {
        // Ignores a request for the level already held.
        if (accuracyMode.equals(modeTracker.getLevel())) {
            return;
        }

        // Also ignores changes within 5000 ms of entering the current level, and whenever no entry
        // time exists, since -1 is below 5000. Example: entered at fix time 100000 with the latest
        // fix at 103000, giving 3000, so the change is ignored.
        if (getTimeSinceLastUpdate() < 5000) {
            return;
        }

        boolean isAutoMode = getProfileName().equals("Automotive");
        boolean isHighFrequency = getProfileName().equals("Default");

        // HIGH uses GPS-grade updates for Automotive and Default and fused updates otherwise, each
        // after passive. LOW uses low-accuracy updates only. NONE is ignored.
        switch (accuracyMode) {
            case HIGH:
                if (isAutoMode || isHighFrequency) {
                    requestPassiveUpdates();
                    requestHighAccuracyUpdates();
                } else {
                    requestPassiveUpdates();
                    requestFusedUpdates();
                }
                break;
            case LOW:
                requestLowAccuracyUpdates();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMotion(double total) {

        SessionLog.writeLog("PS onMotionDetected() aM=" + String.format("%.2f", total), context, true, true);

        // Stopping the detector makes it report at most once per arming; later checks start it
        // again.
        this.stopMotionDetection();

        if (LocationEngine.getInstance(context).isBleAvailable()) {
            resumeBeaconDiscovery();
        }

        // During a pause, motion before the interval ends is ignored and motionStartTime is left
        // alone. Example: a 30000 ms pause started at 0; motion at 12000 is ignored, motion at
        // 31000 goes on.
        if (this.intervalPending &&
                ((System.currentTimeMillis() - this.intervalStartTime) < this.updateIntervalMs)) {
            return;
        }

        // Stamping the time tells checkMotionState that motion happened since detection restarted.
        this.motionStartTime = System.currentTimeMillis();

        if (this.locationUpdatesActive) {
            return;
        } else {
            // The pause ends and the interval goes back to 10 s before the last level is requested
            // again.
            if (this.intervalPending) {
                this.updateIntervalMs = 10000;
                this.intervalStartTime = -1;
                this.intervalPending = false;
            }

            this.resumeLocationUpdates();
        }
    }

    LocationListener passiveListener = new LocationListener() {

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onLocationChanged(Location location) {
            // Only fixes whose truncated accuracy lies in the passive range are forwarded, and
            // only while the controller reports the service running.
            if (passiveAccuracyFilter.contains((long) location.getAccuracy()) && PointServiceController.serviceRunning) {
                getInstance(context).onLocationChanged(location);
            }
        }
    };

    LocationListener fusedListener = new LocationListener() {

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onLocationChanged(Location location) {

            if (fineAccuracyFilter.contains((long) location.getAccuracy()) && PointServiceController.serviceRunning) {
                getInstance(context).onLocationChanged(location);
            }

            // Two imprecise fixes, not necessarily consecutive, switch to GPS-grade updates and
            // zero the counter. The counter is zeroed even when highAccuracyHold makes that
            // request return at once.
            if (!fineAccuracyFilter.contains((long) location.getAccuracy())) {
                // accuracy outside the fine range
                SessionLog.writeLog("locationListenerFused fineUpdateCounter: " + fusedUpdateCounter, context, true, true);
                fusedUpdateCounter++;
                if (fusedUpdateCounter > 1) {
                    requestHighAccuracyUpdates();
                    fusedUpdateCounter = 0;
                }
            }
        }
    };


    LocationListener gpsListener = new LocationListener() {

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onLocationChanged(Location location) {
            boolean isAutoMode = getProfileName().equals("Automotive");

            // Under Automotive every fix is forwarded whatever its accuracy. Other profiles need
            // the fine range.
            if ((isAutoMode ? PointServiceController.serviceRunning :
                    (fineAccuracyFilter.contains((long) location.getAccuracy()) && PointServiceController.serviceRunning))) {
                getInstance(context).onLocationChanged(location);
            }

            if (!fineAccuracyFilter.contains((long) location.getAccuracy())) {
                // accuracy outside the fine range
                SessionLog.writeLog("locationListenerFine gpsUpdateCounter: " + gpsUpdateCounter, context, true, true);
                // The check comes before the increment, so fixes one to six raise the counter to 6
                // and the seventh triggers best-provider updates. The counter is then zeroed and
                // incremented, ending at 1.
                if (gpsUpdateCounter > 5) {
                    requestBestProviderUpdates();
                    gpsUpdateCounter = 0;
                }
                gpsUpdateCounter++;
            }
        }
    };

    LocationListener bestProviderListener = new LocationListener() {

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onLocationChanged(Location location) {

            // Every fix is forwarded while the service runs. This listener never switches
            // provider, so it stays until the next request.
            if (PointServiceController.serviceRunning) {
                getInstance(context).onLocationChanged(location);
            }
        }
    };


    @Override
    public void onLocationChanged(Location location) {

        Location loc = location;
        // The incoming fix is replaced by the recorded one for the elapsed time. A null result
        // skips all processing.
        if (this.locationBuffer != null) {
            // replay the recorded location for the time elapsed since start
            loc = (Location) this.locationBuffer.getLocation(getElapsedSinceStart());
        }

        boolean isRetail = getProfileName().equals("Retail");
        boolean isHighFrequency = getProfileName().equals("Default");
        getProfileName().equals("Automotive");


        // With no notification held, the accuracy is overwritten with 19 before anything reads it,
        // so filters, logs and events see that value.
        if (loc != null && ServiceController.getInstance(context).getNotification() == null) {
            loc.setAccuracy(19);
        }

        if (loc != null) {

            // Bounce handling needs a previous fix, the HIGH level and the Retail or Default
            // profile.
            if (lastLocation != null && this.isInMode(AccuracyLevel.HIGH) && (isRetail || isHighFrequency)) {
                // A fix that arrives during a pause removes the mode and passive listeners again.
                if (this.intervalPending) {
                    removeLocationUpdates();
                    removePassiveUpdates();
                }

                if (isSameLocation(loc) && !this.intervalPending) {

                    // Measured against the previous HIGH fix, because this fix's time is stored
                    // only further down. Without a HIGH timestamp 10000 is used, which does not
                    // exceed the default interval of 10000.
                    long timeSinceLocationUpdate = lastUpdateTimesByMode.containsKey(AccuracyLevel.HIGH) ? System.currentTimeMillis() - lastUpdateTimesByMode.get(AccuracyLevel.HIGH) : 10000;

                    bounceCount++;
                    // Example: the fifth identical fix, 15000 ms after the last HIGH fix with a
                    // 10000 ms interval, stops tracking and passive updates, rearms the idle alarm
                    // and motion detection, and zeroes the count.
                    if ( timeSinceLocationUpdate > this.updateIntervalMs && bounceCount > 4) {

                        stopLocationTracking();
                        removePassiveUpdates();
                        startMotionDetectionTimer(30000);
                        startDetectingMotion();
                        bounceCount = 0;
                    }
                }
            }

            // Stored under the current level even for fixes that later turn out to be bounces, so
            // starvation checks count them.
            lastUpdateTimesByMode.put(this.modeTracker.getLevel(), loc.getTime());

            FilteredLocation filteredLocation = new FilteredLocation(loc);

            // The bounce filter runs only at HIGH with recording enabled; otherwise
            // FilteredLocation keeps its own state.
            if (isRecordingEnabled()) {
                if (this.isInMode(AccuracyLevel.HIGH)) {
                    this.updateRecorder.accept(filteredLocation);
                }
            }


            // One comma-separated log line per fix: latitude, longitude, accuracy, provider,
            // filter state and result, speed, then bearing, with an empty field where a value is
            // absent.
            SessionLog.writeLog(
                    "SDK_Location_Update," +
                            String.format("%.6f,%.6f,%.2f,", loc.getLatitude(), loc.getLongitude(), loc.getAccuracy()) +
                            loc.getProvider() + "," +
                            filteredLocation.getAccuracyState() + ", " +
                            (filteredLocation.getFilterResult() == null ? "" : filteredLocation.getFilterResult()) + "," +
                            (loc.hasSpeed() ? String.format("%.2f", loc.getSpeed()) : "") + "," +
                            (loc.hasBearing() ? String.format("%.2f", loc.getBearing()) : ""),
                    context, true, true);

            // getVerticalAccuracyMeters exists only from API 26, so older devices send 0.
            double verticalAccuracy = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                verticalAccuracy = loc.getVerticalAccuracyMeters();
            }


            try {
                if (eventRecorder.shouldSend(EventType.location)) {
                    if (loc != null) {
                        JSONObject payload = PayloadBuilder.locationData(
                                loc.getLatitude(),
                                loc.getLongitude(),
                                loc.getSpeed(),
                                loc.getAccuracy(),
                                loc.getAltitude(),
                                verticalAccuracy
                        );

                        SdkEvent event = new SdkEvent(
                                EventType.location,
                                JsonBuilder.filterJson(
                                        loc.getProvider(),
                                        "",
                                        null,
                                        payload));

                        eventRecorder.enqueue(event);
                    }
                }
            } catch (Exception e) {
                //ignore
            }

            // A bounced fix has already been logged and queued, but is not delivered.
            // lastLocation, lastLocationTime and the speeds stay unchanged.
            if (filteredLocation.getAccuracyState() == AccuracyState.HighAccuracyBounce) {
                return;
            }

            this.lastLocationTime = loc.getTime();

            // Delivery order is the sample collector, then the location history, then each
            // registered update listener.
            CopyOnWriteArrayList<LocationUpdateListener> locationUpdateListeners = LocationEngine.getInstance(context).getListeners();

            //send location updates
            SensorSampleCollector.getInstance(context).onLocationChanged(loc);

            LocationHistory.getInstance().pushLocation(loc);

            for (LocationUpdateListener locationUpdateListener : locationUpdateListeners) {
                locationUpdateListener.onLocationUpdate(loc);
            }

            // Each branch below handles a distance of -1 as its own case.
            double distance = ProximityEngine.getInstance(context).getDistanceToSafeZone();

            // Speed-based pacing applies only to Retail and Default, with a previous fix and no
            // pause running.
            if (lastLocation != null && (isRetail || isHighFrequency) && !this.intervalPending) {

                // computeSpeed returns null only for a null argument, and both are non-null here.
                MovementRate rate = computeSpeed(lastLocation, loc);

                currentSpeed = rate.getSpeed();

                // Discards implausible raw speeds: NaN, negative or above 50 all become 0.
                if (Float.isNaN(currentSpeed) || currentSpeed > 50 || currentSpeed < 0) {
                    currentSpeed = 0;
                }

                // Averages with the previous smoothed speed. Example: previous 2 and raw 4 give 3;
                // previous 2 and raw 60 (set to 0) give 1.
                currentSpeed = (previousSpeed + currentSpeed) / 2;

                loc.setSpeed(currentSpeed);

                // Moved but at 0.05 m/s or less: at HIGH, tracking stops and waits for motion. An
                // identical position falls through to the slow branch instead.
                if (!isSameLocation(loc) && (loc.getSpeed() <= 0.05 || Float.isNaN(loc.getSpeed()))) {
                    if (this.isInMode(AccuracyLevel.HIGH)) {
                        stopLocationTracking();
                        removePassiveUpdates();
                        startMotionDetectionTimer(30000);
                        startDetectingMotion();
                    }
                } else if (loc.getSpeed() < 3) {

                    // Below 3 m/s. At HIGH, the pause depends on the distance to the safe zone.
                    if (this.isInMode(AccuracyLevel.HIGH)) {
                        // A distance of -1 pauses for 30 s, until the motion alarm fires.
                        if (distance == -1) {
                            stopLocationTracking();
                            removePassiveUpdates();

                            intervalPending = true;
                            updateIntervalMs = 30000;
                            intervalStartTime = System.currentTimeMillis();
                            scheduleMotionAlarm(context, updateIntervalMs);

                        } else if (distance < getAccuracyThreshold() && isHighFrequency &&
                                (System.currentTimeMillis() - lastIdleTime) > 10000) {
                            // Close to the zone under Default, more than 10 s after the last idle
                            // stamp: high accuracy is kept. The hold is set only after the
                            // request, or the request would return at once, and lastIdleTime is
                            // reset because the request's own stop stamped it.
                            requestHighAccuracyUpdates();
                            highAccuracyHold = true;
                            lastIdleTime = -1;
                        } else {
                            stopLocationTracking();
                            removePassiveUpdates();
                            intervalPending = true;
                            // Pause for half the distance in seconds plus 5 s, capped at 60 s.
                            // Example: 40 gives 20000 + 5000 = 25000 ms; 200 gives 105000, capped
                            // to 60000.
                            updateIntervalMs = (long)(distance / 2 * 1000) + 5000;
                            updateIntervalMs = Math.min(updateIntervalMs, 60000);
                            intervalStartTime = System.currentTimeMillis();
                            scheduleMotionAlarm(context, updateIntervalMs);
                        }
                    } else {

                        // Slow and not at HIGH: -1 pauses for 2 minutes, far from the zone pauses
                        // for 100 s, and otherwise the current updates keep running.
                        if (distance == -1) {
                            stopLocationTracking();
                            removePassiveUpdates();
                            intervalPending = true;
                            updateIntervalMs = 120000; //2 Minutes
                            intervalStartTime = System.currentTimeMillis();
                            scheduleMotionAlarm(context, updateIntervalMs);

                        } else if (distance > getMovingSpeedThreshold()) {
                            stopLocationTracking();
                            removePassiveUpdates();
                            intervalPending = true;
                            updateIntervalMs = 100000;
                            intervalStartTime = System.currentTimeMillis();
                            scheduleMotionAlarm(context, updateIntervalMs);
                        }
                    }
                } else {
                    // 3 m/s or more, so the division by currentSpeed below cannot be by zero.
                    if (this.isInMode(AccuracyLevel.HIGH)) {
                        if (distance == -1) {
                            stopLocationTracking();
                            removePassiveUpdates();

                            intervalPending = true;
                            updateIntervalMs = 60000; //1 minute
                            intervalStartTime = System.currentTimeMillis();
                            scheduleMotionAlarm(context, updateIntervalMs);
                        } else if (distance < getMovingSpeedThreshold() && isHighFrequency &&
                                (System.currentTimeMillis() - lastIdleTime) > 10000) {
                            requestHighAccuracyUpdates();
                            lastIdleTime = -1;
                        } else {
                            stopLocationTracking();
                            removePassiveUpdates();

                            intervalPending = true;
                            // time to cover the distance at the current speed
                            updateIntervalMs = (long)(distance / currentSpeed * 1000);
                            updateIntervalMs = Math.min(updateIntervalMs, 10000);
                            intervalStartTime = System.currentTimeMillis();
                            scheduleMotionAlarm(context, updateIntervalMs);
                        }
                    } else {
                        // Fast and not at HIGH: -1 pauses for 60 s. Far from the zone pauses for
                        // the travel time capped at 60 s; for example, 150 at 5 m/s gives 30000.
                        // Otherwise updates continue.
                        if (distance == -1) {
                            stopLocationTracking();
                            removePassiveUpdates();

                            intervalPending = true;
                            updateIntervalMs = 60000; //1 minute
                            intervalStartTime = System.currentTimeMillis();
                            scheduleMotionAlarm(context, updateIntervalMs);

                        } else if (distance > getMovingSpeedThreshold()) {
                            stopLocationTracking();
                            removePassiveUpdates();

                            intervalPending = true;
                            // time to cover the distance at the current speed
                            updateIntervalMs = (long)(distance / currentSpeed * 1000);
                            updateIntervalMs = Math.min(updateIntervalMs, 60000); //1 minute
                            intervalStartTime = System.currentTimeMillis();
                            scheduleMotionAlarm(context, updateIntervalMs);
                        }
                    }

                }
            }

            // Also runs when pacing was skipped, carrying the last smoothed value forward to the
            // next average.
            previousSpeed = currentSpeed;

            // Only fixes that pass the bounce check become the reference for the next comparison.
            this.lastLocation = loc;
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }


    /**
     * Compute the speed of movement based on two locations.
     *
     * @param locationA The initial location.
     * @param locationB The current location.
     * @return The movement rate, or null if either location is null.
     */
    public synchronized MovementRate computeSpeed(final Location locationA, final Location locationB) {
        if (locationA == null || locationB == null) {
            return null;
        }

        // Identical or reversed timestamps are clamped to 1 ms. Example: 2 m with equal times
        // gives 2000 m/s, which the caller's limit of 50 turns into 0.
        long elapsedMillis = locationB.getTime() - locationA.getTime();

        if (elapsedMillis < 1) {
            elapsedMillis = 1;
        }

        float distance = locationA.distanceTo(locationB);
        // Example: 100 m over 20000 ms gives (100 * 1000) / 20000 = 5 m/s.
        float speed = (distance * 1000) / elapsedMillis; // meters per second
        float confidence = -1;
        if (locationA.hasAccuracy() && locationB.hasAccuracy()) {
            // Example: accuracies of 10 and 15 give a confidence of 12.5. It stays -1 when either
            // fix lacks accuracy.
            confidence = (locationA.getAccuracy() + locationB.getAccuracy()) / 2;
        }

        MovementRate rate = new MovementRate(speed, confidence);

        SessionLog.writeLog("PS getSpeed: " + rate.getSpeed(), context, true, true);

        return rate;
    }

    void cancelScheduledMotion() {
        // Cancels the pending pause alarm; stopLocationTracking calls this on every stop.
        cancelMotionAlarm(this.context);
    }

    void scheduleMotionTimer(final long timeToScheduleCheckMotion) {
        // Convenience wrapper that always uses the stored context.
        scheduleMotionAlarm(this.context, timeToScheduleCheckMotion);
    }

    public void cancelWakeAlarm(final Context context) {
        // Does nothing until a wake alarm has been scheduled. The field keeps the cancelled
        // PendingIntent.
        if (this.wakeAlarm != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(this.wakeAlarm);
        }
    }


    public void cancelMotionAlarm(final Context context) {
        if (this.motionAlarm != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(this.motionAlarm);
        }
    }

    public void cancelIdleAlarm(final Context context) {
        if (this.idleAlarm != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(this.idleAlarm);
        }
    }

    public void scheduleMotionAlarm(final Context context, final long timeToScheduleCheckMotion) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The alarm delivers LOCATION_ALARM to the location service by way of the job-service
        // receiver's broadcast intent.
        Intent eventIntent = new Intent(context, BluedotLocationService.class);
        eventIntent.putExtra("location_service_code", ServiceCodes.LOCATION_ALARM);

        // Same request code plus FLAG_UPDATE_CURRENT reuses one PendingIntent. Rescheduling
        // therefore replaces the earlier alarm instead of adding a second one.
        this.motionAlarm = PendingIntent.getBroadcast(
                context.getApplicationContext(),
                ServiceCodes.LOCATION_ALARM,
                StartJobIntentServiceReceiver.getIntent(
                        context,
                        eventIntent,
                        1002),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // API 23+ uses an exact alarm that also fires in Doze, API 19 to 22 setExact, and older
        // versions set, which is exact there. Elapsed-realtime wakeup counts time asleep and wakes
        // the device; for example, 30000 fires 30 s after the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeToScheduleCheckMotion,
                    this.motionAlarm);

        } else if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeToScheduleCheckMotion,
                    this.motionAlarm
            );
        } else {
            alarmManager.set(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeToScheduleCheckMotion,
                    this.motionAlarm);
        }
    }

    public void scheduleIdleAlarm(final Context context, final long timeToScheduleCheckMotion) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent eventIntent = new Intent(context, BluedotLocationService.class);
        eventIntent.putExtra("location_service_code", ServiceCodes.IDLE_ALARM);

        // IDLE_ALARM is a separate request code, so the idle alarm coexists with the motion alarm
        // and is cancelled on its own.
        this.idleAlarm = PendingIntent.getBroadcast(
                context.getApplicationContext(),
                ServiceCodes.IDLE_ALARM,
                StartJobIntentServiceReceiver.getIntent(
                        context,
                        eventIntent,
                        1002),
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeToScheduleCheckMotion,
                    this.idleAlarm);

        } else if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeToScheduleCheckMotion,
                    this.idleAlarm
            );
        } else {
            alarmManager.set(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeToScheduleCheckMotion,
                    this.idleAlarm);
        }
    }

    public void scheduleWakeAlarm(final Context context, final long timeToScheduleCheckMotion) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent eventIntent = new Intent(context, BluedotLocationService.class);
        eventIntent.putExtra("location_service_code", ServiceCodes.LOCATION_ALARM);

        // Uses the same request code and service code as the motion alarm, so the wake alarm ends
        // in the same location service handling.
        this.wakeAlarm = PendingIntent.getBroadcast(
                context.getApplicationContext(),
                ServiceCodes.LOCATION_ALARM,
                StartJobIntentServiceReceiver.getIntent(
                        context,
                        eventIntent,
                        1002),
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeToScheduleCheckMotion,
                    this.wakeAlarm);

        } else if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeToScheduleCheckMotion,
                    this.wakeAlarm
            );
        } else {
            alarmManager.set(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeToScheduleCheckMotion,
                    this.wakeAlarm);
        }
    }

    private double getHighSpeedThreshold() {
        // Taken from the settings' minimum speed. It sets the upper end of the fine accuracy range
        // used by the fused and GPS listeners.
        return LocationEngine.getInstance(context).getSettings().getMinSpeed();
    }

    private double getMovingSpeedThreshold() {
        // Taken from the settings' max age. onLocationChanged compares it with the safe-zone
        // distance.
        return LocationEngine.getInstance(context).getSettings().getMaxAge();
    }

    private String getProfileName() {
        // A null or empty name becomes "Default". For example, an unnamed profile gets the Default
        // pacing and the GPS-grade requests.
        String name = LocationEngine.getInstance(context).getSettings().getName();
        if (name != null) {
            if (name.isEmpty()) {
                return "Default";
            }
        } else {
            return "Default";
        }
        return name;
    }


    private double getAccuracyThreshold() {
        // Used for the passive accuracy range, which is this value plus 10, and for the near-zone
        // test on slow HIGH fixes.
        return LocationEngine.getInstance(context).getSettings().getAccuracyThreshold();
    }

    /**
     * Get the timestamp at which a particular SDK AccuracyLevel was entered.
     *
     * @param level The SDK level to query
     * @return The timestamp in milliseconds; or -1 if no timestamp is recorded
     */
    public long getModeTimestamp(final AccuracyLevel level) {
        // Only the current level can have an entry, because every request clears the map before
        // storing one.
        if (modeStartTimes.containsKey(level)) {
            return modeStartTimes.get(level);
        }

        return -1;
    }

    public BroadcastReceiver getBatteryReceiver() {
        // Returns the receiver registered in the constructor, so callers can unregister it.
        return batteryReceiver;
    }
}
