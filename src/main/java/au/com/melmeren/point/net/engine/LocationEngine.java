package au.com.melmeren.point.net.engine;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

import au.com.melmeren.application.model.action.checkin.TimedAction;
import au.com.melmeren.application.model.event.LocationEvent;
import au.com.melmeren.application.model.settings.TrackingSettings;
import au.com.melmeren.point.BDAuthenticationError;
import au.com.melmeren.point.BDNetworkError;
import au.com.melmeren.point.BLENotAvailableError;
import au.com.melmeren.point.LocationPermissionNotGrantedError;
import au.com.melmeren.point.LocationServiceNotEnabledError;
import au.com.melmeren.point.beacon.DiscoveryListener;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide singleton that starts tracking after authentication, reports errors as local
 * broadcasts and tears everything down in shutdown().
 */
final class LocationEngine implements AuthenticationListener {
    private static LocationEngine instance;
    private Context context;

    private ZoneInfoProvider scanner;
    private PointService pointService;
    private CopyOnWriteArrayList<LocationUpdateListener> listeners;
    private CopyOnWriteArrayList<DiscoveryListener> beacons;
    private boolean bleAvailable = false;
    private boolean notStarted;
    private ConnectivityReceiver connectivityReceiver;
    private TrackingSettings settings;

    private LocationEngine(final Context context) {
        this.context = context;
        notStarted = true;
        listeners = new CopyOnWriteArrayList<LocationUpdateListener>();
    }

    /**
     * Not synchronized. The first caller's context is kept and later contexts are ignored.
     * shutdown() clears the instance, so the next call builds a fresh engine.
     */
    static LocationEngine getInstance(Context context) {
        if (instance == null)
            instance = new LocationEngine(context);
        return instance;
    }

    /**
     * Raises a non-fatal error unless both the network and GPS providers are enabled. One enabled
     * provider alone still triggers the warning.
     */
    private void checkLocationEnabled(LocationManager location) {
        if (location.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && location.isProviderEnabled(LocationManager.GPS_PROVIDER))
            return;
        final String msg = "Location services must be enabled to provide full functionality. Please enable both GPS and network location.";
        BDError error = new LocationServiceNotEnabledError(msg, false);
        broadcastError(error);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process see the
     * error.
     */
    private void broadcastError(BDError error) {
        Intent pointIntent = new Intent("bluedot_point_service_error");
        pointIntent.putExtra("bluedot_error", error);
        LocalBroadcastManager.getInstance(context).sendBroadcast(pointIntent);
    }


    /**
     * Any exception from stopping is swallowed, so error paths can call this without further
     * handling.
     */
    private void stopPointService() {
        try {
            ServiceManager.getInstance(context).stopPointService();
        } catch (Exception e) {
        }
    }

    /**
     * notStarted makes this body run once per instance. A repeated authentication success does
     * nothing.
     */
    private void startEngine() {
        if (notStarted) {
            notStarted = false;
            ProximityEngine.getInstance(context).addModeListener(pointService);
            ProximityEngine.getInstance(context).startLocationEngine();

            // getSettings() never returns null here, but its name must be non-null for this
            // comparison. The name picks high-accuracy or fused updates.
            if(getSettings().getName().equals("Automotive")){
                pointService.requestHighAccuracyUpdates();
            }else{
                pointService.requestFusedUpdates();
            }
            PointServiceController.enabled = true;
            final IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            connectivityReceiver = new ConnectivityReceiver();
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored.
            try{
                context.unregisterReceiver(connectivityReceiver);
            }catch (IllegalArgumentException iae){
            }
            context.registerReceiver(connectivityReceiver,filter);
            // Cached check-ins and data logs are replayed only after the connectivity receiver is
            // registered and the registered services are started.
            startRegisteredServices();
            processPendingFences();
            processPendingDataLogs();
        }
    }

    /**
     * Each entry is a fully qualified class name. A name that cannot be loaded is logged and
     * skipped, and the remaining services still start.
     */
    private void startRegisteredServices() {
        Set<String> services = SettingsStore.getInstance(context).getServices();
        if (services == null)
            return;
        for (String service : services) {
            try {
                Class<?> aClass = Class.forName(service);
                final Intent myIntent = new Intent(context, aClass);
                context.startService(myIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopRegisteredServices() {
        Set<String> services = SettingsStore.getInstance(context).getServices();
        if (services == null)
            return;
        for (String service : services) {
            try {
                Class<?> aClass = Class.forName(service);
                final Intent myIntent = new Intent(context, aClass);
                context.stopService(myIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reports a non-fatal error when WiFi scanning is off. From API 18, scan-always mode also
     * counts as enabled. If querying WiFi throws, the initial message stays and is still
     * broadcast.
     */
    private void checkWifiState() {
        String msg = "Unable to assess WiFi state.";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (Build.VERSION.SDK_INT >= 18) {
                if (wifi.isWifiEnabled() || wifi.isScanAlwaysAvailable())
                    msg = null;
                else
                    msg = "Both WiFi and ScanAlwaysAvailable are disabled.";
            } else {
                if (wifi.isWifiEnabled())
                    msg = null;
                else
                    msg = "WiFi is disabled.";
            }
        } catch (Exception e) {
        }
        if (msg != null) {
            msg = msg + " It is recommended to enable WiFi or ScanAlwaysAvailable to improve location accuracy.";
            BDError error = new LocationServiceNotEnabledError(msg, false);
            broadcastError(error);
        }
    }

    /**
     * Below API 23 this always returns true. Otherwise both fine and coarse location must be
     * granted. If the check throws, the result stays true.
     */
    private boolean hasLocationPermission() {
        boolean ret = true;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                int locationFine = ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION);
                int locationCoarse = ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (locationFine != PackageManager.PERMISSION_GRANTED || locationCoarse != PackageManager.PERMISSION_GRANTED) {
                    ret = false;
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (Exception ex) {
            }
        }
        return ret;
    }

    /**
     * The scanner and point service are resolved before startEngine(), which uses pointService.
     */
    @Override
    public void onAuthenticationSuccess() {
        scanner = ZoneInfoProvider.getInstance(context);
        pointService = PointService.getInstance(context);
        startEngine();
    }

    void setSettings(TrackingSettings settings) {
        this.settings = settings;
    }

    /**
     * A network-unavailable failure keeps the service running. The match is on the exact reason
     * text, so changing that message changes this behaviour.
     */
    @Override
    public void onAuthenticationFailure(BDAuthenticationError error) {
        broadcastError(error);
        if (!error.getReason().equals("Network is not available"))
            stopPointService();
    }

    void addBeacon(final DiscoveryListener listener) {
        beacons.add(listener);
    }

    /**
     * Fatal errors stop the point service after broadcasting. Non-fatal ones are only broadcast.
     */
    void handleError(BDError error) {
        broadcastError(error);
        if (error.isFatal())
            stopPointService();
    }

    void addListener(final LocationUpdateListener listener) {
        listeners.add(listener);
    }

    public ConnectivityReceiver getConnectivityReceiver() {
        return connectivityReceiver;
    }

    void removeListener(final LocationUpdateListener listener) {
        listeners.remove(listener);
    }


    /**
     * Runs in this order: crash handler, permission check, authentication, BLE check, then the
     * WiFi and location checks. beacons is created only when the device has BLE.
     */
    void startLocationTracking() {
        //register uncaught exception handler
        CrashReporter.getInstance(context).register(Thread.getDefaultUncaughtExceptionHandler());
        final LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (location != null) {

            // Without permission the service is stopped and authentication is never attempted.
            if(!hasLocationPermission()){
                //Permission not granted
                BDError error = new LocationPermissionNotGrantedError("Permissions to use location services are not granted. Please check and request for location services permission, before authentication.");
                broadcastError(error);
                stopPointService();
            }else{
                new AuthenticationRequest(context, this).startAuthentication();
                if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    bleAvailable = false;
                    BDError error = new BLENotAvailableError();
                    broadcastError(error);
                } else {
                    bleAvailable = true;
                    beacons = new CopyOnWriteArrayList<DiscoveryListener>();
                }
                checkWifiState();
                checkLocationEnabled(location);
            }
        } else
            handleError(new BDNetworkError("Unable to start location engine Error#9912", true));
    }

    /**
     * Every cached check-in is resent, then the whole cache is cleared without waiting for the
     * send results.
     */
    void processPendingFences() {
        final ArrayList<TimedAction> checkins = LocalCacheStore.getInstance(context).getCheckins();
        if (checkins != null && checkins.size() > 0) {
            for (final TimedAction rule : checkins) {
                new CheckInManager(context, rule).sendCheckIn();
            }
            //clear old checkins
            LocalCacheStore.getInstance(context).clearCheckins();
        }
    }

    void processPendingDataLogs() {
        final ArrayList<LocationEvent> logs = LocalCacheStore.getInstance(context).getDatalogs();
        if (logs != null && logs.size() > 0) {
            for (final LocationEvent rule : logs) {
                new DataLogTask(context, rule).sendData();
            }
            //clear old data logs
            LocalCacheStore.getInstance(context).clearDatalogs();
        }
    }

    /**
     * Stops updates, releases the scanner, announces the stop, stops registered services and
     * resets the controller. Clearing instance lets getInstance() create a new engine.
     */
    void shutdown() {
        if(null != connectivityReceiver){
            this.context.unregisterReceiver(connectivityReceiver);
        }
        if (pointService != null) pointService.destroy();
        if (scanner != null) scanner.release();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("bluedot_point_service_stopped"));
        stopRegisteredServices();
        ServiceController.getInstance(context).reset();
        instance = null;
    }

    CopyOnWriteArrayList<LocationUpdateListener> getListeners() {
        return listeners;
    }

    boolean isBleAvailable() {
        return bleAvailable;
    }

    CopyOnWriteArrayList<DiscoveryListener> getBeacons() {
        return beacons;
    }


    /**
     * Lazily creates a GlobalConfig default when none was set. The stored URL becomes its label
     * when one exists.
     */
    TrackingSettings getSettings() {
        if (settings == null) {
            settings = new GlobalConfig();
            if (context != null) {
                SettingsStore store = new SettingsStore(context);
                if(store.getUrl()!=null) {
                    settings.setLabel(store.getUrl());
                }
            }

        }
        return settings;
    }
     /**
      * Runs on every connectivity change. Only a connected active network notifies the proximity
      * engine and replays cached check-ins; data logs are not replayed here.
      */
     class ConnectivityReceiver extends BroadcastReceiver {
        private ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                ProximityEngine.getInstance(context).onNetworkConnectionAvailable();
                processPendingFences();
            }
        }
    }

}
