package au.com.melmeren.point.net.engine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.swrve.sdk.SwrveSDK;
import com.swrve.sdk.geo.SwrveGeoSDK;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the geo SDK as the app does: Swrve created, location permission granted, SwrveGeoSDK
 * started from an activity, against the stand-in geo server (the app's settings point at it). Work the SDK hands to JobScheduler
 * and the main looper is run by {@link #pump()}; fixes go in through LocationManager.
 */
public abstract class GeoTestBase {

    static final String[] SINGLETONS = {
            "au.com.melmeren.point.net.engine.ProximityEngine", "au.com.melmeren.point.net.engine.MotionDetector",
            "au.com.melmeren.point.net.engine.ServiceManager", "au.com.melmeren.point.net.engine.PointService",
            "au.com.melmeren.point.net.engine.LocalCacheStore", "au.com.melmeren.point.net.engine.ServiceController",
            "au.com.melmeren.point.net.engine.LocationHistory", "au.com.melmeren.point.net.engine.UserPreferencesStore",
            "au.com.melmeren.point.net.engine.SettingsStore", "au.com.melmeren.point.net.engine.CheckoutEngine",
            "au.com.melmeren.point.net.engine.events.EventQueue", "au.com.melmeren.point.net.engine.PointServiceController",
            "au.com.melmeren.point.net.engine.SensorSampleCollector", "au.com.melmeren.point.net.engine.LocationEngine",
            "au.com.melmeren.point.net.engine.ZoneInfoProvider", "au.com.melmeren.point.net.engine.CrashReporter",
            "au.com.melmeren.point.net.engine.FenceTimeTracker", "au.com.melmeren.point.net.engine.BlueDotPointService",
            "com.swrve.sdk.SwrveCommon", "com.swrve.sdk.geo.SwrveGeoSDK"};

    StubServer server;
    long fixTime;
    Application app;
    Activity activity;

    @Before
    public void startServer() throws Exception {
        resetStatics();
        JobWorkShadow.WORK.clear();
        org.robolectric.shadows.ShadowAlarmManager.setAutoSchedule(true);
        server = new StubServer();
        server.start();
        System.setProperty(SwrveGeoSDK.GEO_SERVER_URL, server.getBaseUrl() + "geo/");
        System.setProperty("swrve.events.url", server.getBaseUrl() + "geo/events");
        app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        System.clearProperty(SwrveGeoSDK.GEO_SERVER_URL);
        System.clearProperty("swrve.events.url");
        server.stop();
    }

    static void resetStatics() throws Exception {
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m)) continue;
                f.setAccessible(true);
                if (f.getType() == boolean.class) f.setBoolean(null, false);
                else if (!f.getType().isPrimitive()) f.set(null, null);
            }
        }
    }

    /** Opt-in as the app does it: Swrve created, location allowed, the SDK started from the activity. */
    void startGeo() throws Exception {
        SwrveSDK.createInstance(app, 1, "swrve-key", System.getProperty("swrve.events.url"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SwrveGeoSDK.start(activity);
        runPointService();
    }

    /** Runs the foreground service the started SDK asked for. */
    void runPointService() throws Exception {
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BlueDotPointService.class, service).create().startCommand(0, 1);
        pump();
    }

    /** Runs enqueued job work, jobs waiting for the network once it is up, and main-looper tasks until idle. */
    void pump() throws Exception {
        for (int round = 0; round < 50; round++) {
            runNetworkJobs();
            shadowOf(Looper.getMainLooper()).idle();
            if (JobWorkShadow.WORK.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (JobWorkShadow.WORK.isEmpty()) return;
            }
            Object[] item = JobWorkShadow.WORK.remove(0);
            JobInfo job = (JobInfo) item[0];
            Intent work = ((JobWorkItem) item[1]).getIntent();
            Class<?> cls = Class.forName(job.getService().getClassName());
            @SuppressWarnings("unchecked")
            Service service = Robolectric.buildService((Class<Service>) cls).create().get();
            Method handle = findHandleWork(cls);
            handle.setAccessible(true);
            handle.invoke(service, work);
        }
    }

    /** As the system does: a one-off job that needs a network runs once a network is active. */
    private void runNetworkJobs() throws Exception {
        if (((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) return;
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.isPeriodic() || job.getNetworkType() == JobInfo.NETWORK_TYPE_NONE) continue;
            scheduler.cancel(job.getId());
            @SuppressWarnings("unchecked")
            JobService service = Robolectric.buildService((Class<JobService>) Class.forName(job.getService().getClassName())).create().get();
            service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        }
    }

    private static Method findHandleWork(Class<?> cls) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod("onHandleWork", Intent.class);
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        throw new NoSuchMethodException("onHandleWork");
    }

    /** Feeds one fix through LocationManager to the listeners the SDK registered. */
    void fix(double lat, double lon, float accuracy) throws Exception {
        // fixes come a minute apart: the SDK's pacing alarms (at most 60 s) fire in between
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        pump();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        // the fix clock runs with the emulated minute between fixes
        fixTime = fixTime == 0 ? System.currentTimeMillis() : fixTime + 61000;
        location.setTime(fixTime);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
        pump();
    }

    /** Waits (pumping) for what background tasks post to the server (StubBackend.await's deadline). */
    JsonObject awaitServerLog(String list, int size) throws Exception {
        StubBackend.await(list + " posted", () -> {
            pump();
            return serverLog().getAsJsonArray(list).size() >= size;
        });
        return serverLog();
    }

    /** What the stand-in server recorded (check-ins, data logs, Swrve events). */
    JsonObject serverLog() throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + "geo/log").openStream()) {
            String text = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            return new JsonParser().parse(text).getAsJsonObject();
        }
    }
}
