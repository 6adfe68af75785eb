/*
 * Keeps location tracking alive from a scheduled job. When the job with id REQUEST_CODE starts, it
 * re-registers the battery and connectivity receivers, enqueues a START for
 * BlueDotPointJobService, and starts location updates on two paths. One is a fused-provider
 * request delivered by PendingIntent to LocationUpdatesReceiver once the Play Services client
 * connects. The other is a LocationManager listener, or the simulation engine when test simulation
 * is on, whose fixes reach PointService. onStopJob undoes all of this and, in restart mode with
 * the service still running, sets an alarm that re-enters through BDJobBroadcastReceiver ten
 * seconds later.
 */
package au.com.melmeren.point.net.engine;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;


@RequiresApi(api = 22)
public final class BDJobRegistryService extends JobService implements
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "BDJobRegistryService";
    /**
     * Fused request timing in milliseconds: ask for a fix about every second, accept them as often
     * as every 0.5 s, and let the provider batch them for up to 3 s before delivery.
     */
    private static final long UPDATE_INTERVAL = 1000;
    private static final long FASTEST_UPDATE_INTERVAL = 500;
    private static final long MAX_WAIT_TIME = 3000;
    /**
     * Serves both as the job id that onStartJob acts on and as the request code of the restart
     * alarm, so repeated calls to setServiceAlarm target the same PendingIntent and therefore the
     * same alarm.
     */
    public static final int REQUEST_CODE = 786;
    LocationManager mLocationManager;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Simulated location source; onStartJob assigns it instead of mLocationManager when the test
     * simulation setting is on.
     */
    private au.com.melmeren.point.net.engine.simulation.LocationEngine mTestLocationEngine;
    JobParameters params;
    /**
     * Read from the job extras on each start; onStopJob uses it to decide whether to set the
     * restart alarm, and it is passed on in that alarm's intent.
     */
    boolean restartMode;

    /**
     * Creates and connects the Play Services client; returns early whenever a client object
     * already exists on this instance.
     */
    private void buildGoogleApiClient() {
        if (mGoogleApiClient != null) {
            return;
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect() is asynchronous and onConnected later calls requestLocationUpdates, which
        // reads mLocationRequest, so the request is built here before that callback can run.
        mGoogleApiClient.connect();
        createLocationRequest();
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setMaxWaitTime(MAX_WAIT_TIME);
    }

    /**
     * Builds the same intent every time (same receiver, action and request code 0), so the
     * PendingIntent given to removeLocationUpdates matches the one registered in
     * requestLocationUpdates; FLAG_UPDATE_CURRENT keeps one live instance.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(this, LocationUpdatesReceiver.class);
        intent.setAction("au.com.melmeren.point.net.engine.PROCESS_UPDATES");
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        SessionLog.writeLog("-- GoogleApiClient connected", this, true, true);
        requestLocationUpdates();
    }

    /**
     * Failure and suspension are only logged and no retry is made, so fused updates start only
     * through onConnected.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        SessionLog.writeLog("-- GoogleApiClient onConnectionFailed", this, true, true);
    }

    @Override
    public void onConnectionSuspended(int i) {
        SessionLog.writeLog("-- GoogleApiClient onConnectionSuspended", this, true, true);
    }

    /**
     * Does nothing unless the point service is running. Each registration failure is swallowed
     * separately, so one receiver failing does not block the other or the job.
     */
    private void registerBroadcasts(Context context) {
        if (PointServiceController.serviceRunning) {
            //Register battery receiver
            try {
                getApplicationContext()
                        .registerReceiver(PointService.getInstance(context).getBatteryReceiver(),
                                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            } catch (Exception e) {
            }
            // Register connectivity receiver
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                getApplicationContext().registerReceiver(LocationEngine.getInstance(context).getConnectivityReceiver(), intentFilter);
            } catch (Exception e) {
            }
        }
    }

    @TargetApi(22)
    private void setServiceAlarm(Context ctx, long timeInMilliSeconds) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, BDJobBroadcastReceiver.class);
        intent.setAction("START");
        intent.putExtra(BlueDotPointJobService.EXTRA_BACKGROUND_MODE, restartMode);
        intent.putExtra("requestCode", REQUEST_CODE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, REQUEST_CODE, intent,
                0);

        // API 23 and later use the variant that may fire during Doze, API 19 to 22 use exact
        // timing, and older levels fall back to set, which the system may defer.
        if (Build.VERSION.SDK_INT >= 23) {
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeInMilliSeconds,
                    pendingIntent);
        } else if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeInMilliSeconds,
                    pendingIntent);
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeInMilliSeconds,
                    pendingIntent);
        }
    }

    /**
     * Each receiver is unregistered from both the application context and this service context;
     * the one that does not hold the registration throws IllegalArgumentException, which is
     * swallowed.
     */
    private void unRegisterBroadcasts(Context context) {
        if (PointServiceController.serviceRunning) {
            BroadcastReceiver receiver = PointService.getInstance(context).getBatteryReceiver();
            LocationEngine.ConnectivityReceiver connectivityReceiver = LocationEngine.getInstance(context).getConnectivityReceiver();
            if (receiver != null) {
                try {
                    getApplicationContext().unregisterReceiver(receiver);
                } catch (Exception e) {
                }
                try {
                    this.unregisterReceiver(receiver);
                } catch (Exception e) {
                }
            }
            if (connectivityReceiver != null) {
                try {
                    getApplicationContext().unregisterReceiver(connectivityReceiver);
                } catch (Exception e) {
                }
                try {
                    this.unregisterReceiver(connectivityReceiver);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Listener path for LocationManager fixes: each fix goes to PointService while it runs, and
     * once it has stopped, the next fix to arrive detaches this listener.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (PointServiceController.serviceRunning) {
            PointService.getInstance(getApplicationContext()).onLocationChanged(location);
        } else if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    /**
     * Returns true so the job keeps running until onStopJob. It returns false when neither
     * location permission is granted, after unregistering the receivers and disconnecting the
     * client; the work is already enqueued.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        this.params = params;
        int resultCode = params.getJobId();

        SessionLog.writeLog("-- onStartJob()", this, true, true);
        // getBoolean returns false when the extra is absent, so a job scheduled without it never
        // sets the restart alarm in onStopJob.
        restartMode = params.getExtras().getBoolean("restartMode");
        // Runs for every job id, so the fused path starts through onConnected even when the id is
        // not REQUEST_CODE.
        buildGoogleApiClient();

        // Only the job scheduled with REQUEST_CODE re-registers receivers, restarts the SDK worker
        // and starts the listener-based location path.
        if (resultCode == REQUEST_CODE) {
            registerBroadcasts(this);
            Intent _intent = new Intent(this, BlueDotPointJobService.class);
            _intent.putExtra(BlueDotPointJobService.EXTRA_BACKGROUND_MODE, params.getExtras().getBoolean("restartMode"));
            _intent.setAction("START");
            // Starts the SDK worker through the JobIntentService queue rather than by starting a
            // service directly.
            BlueDotPointJobService.enqueueWork(getApplicationContext(), _intent);
            SessionLog.writeLog("-- BlueDotPointService work enqueued", this, true, true);
            // With simulation off the platform LocationManager is used; otherwise the simulation
            // engine is pointed at the configured test server host.
            if (!SettingsStore.getInstance(this.getApplicationContext()).isTestLocationSimulate()) {
                mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            } else {
                mTestLocationEngine = au.com.melmeren.point.net.engine.simulation.LocationEngine.getInstance(getApplicationContext(), this);
                mTestLocationEngine.setHost(SettingsStore.getInstance(this.getApplicationContext()).getTestLocationServerIp());
            }
            if (mLocationManager != null) {
                // The criteria pick a provider with coarse accuracy and no power limit, which must
                // report bearing and speed, with high bearing accuracy.
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
                criteria.setBearingRequired(true);
                criteria.setSpeedRequired(true);
                criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);
                // A failure while requesting listener updates, such as a SecurityException, is
                // swallowed and the job still returns true.
                try {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        unRegisterBroadcasts(this);
                        mGoogleApiClient.disconnect();
                        return false;
                    }
                    // Listener updates come at most every 10 s and only after at least 20 m of
                    // movement, delivered on the main looper to onLocationChanged.
                    mLocationManager.requestLocationUpdates(10000L, 20.0F, criteria, this, this.getMainLooper());
                } catch (Exception ex) {
                }
            } else {
                if (mTestLocationEngine != null) {
                    // Simulated fixes are requested as if from the GPS provider.
                    mTestLocationEngine.startLocationUpdates(LocationManager.GPS_PROVIDER);
                }
            }
        }
        return true;
    }

    /**
     * Undoes both location paths and the receivers, disconnects the client, and in restart mode
     * sets a 10 s alarm if the point service still runs; returning true asks JobScheduler to
     * reschedule the job.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        unRegisterBroadcasts(this);
        removeLocationUpdates();
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        if (mTestLocationEngine != null) {
            mTestLocationEngine.stopLocationUpdates();
        }
        mGoogleApiClient.disconnect();
        if (restartMode) {
            if (PointServiceController.serviceRunning) {
                setServiceAlarm(getApplicationContext(), 10000L);
            }
        }
        SessionLog.writeLog("-- onStopJob()", this, true, true);
        return true;
    }

    /**
     * Removal is keyed on the PendingIntent from getPendingIntent, so a freshly obtained client
     * can cancel updates registered through another instance.
     */
    public void removeLocationUpdates() {
        SessionLog.writeLog("-- Removing location updates", this.getApplicationContext(), true, true);
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationClient.removeLocationUpdates(getPendingIntent());
    }

    /**
     * Registers the fused request built in createLocationRequest; its fixes arrive as
     * PROCESS_UPDATES broadcasts to LocationUpdatesReceiver, not in onLocationChanged. A
     * SecurityException from missing permission is only printed.
     */
    public void requestLocationUpdates() {
        try {
            SessionLog.writeLog("-- Starting location updates", this.getApplicationContext(), true, true);
            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, getPendingIntent());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
