/*
 * Runs a repeating Bluetooth LE scan that reports which configured beacons are near and which have
 * gone missing. Clients bind through the local binder, then register beacons with addBeacon and a
 * DiscoveryListener. Every client request, timer and Bluetooth on/off broadcast is turned into a
 * BleEvent and fed to handleEvent, a synchronized state machine that is the only code changing
 * mState after onCreate. While discovering, scan callbacks collect sightings into
 * mDiscoveredBeacons; a discovery timeout stops the scan, matches sightings to configured beacons
 * by MAC address, notifies the listener and schedules a cool-off, after which discovery restarts.
 * All timers share one Handler, and each new timer first removes the pending ones, so at most one
 * is queued.
 */
package au.com.melmeren.point.beacon;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.beacon.BeaconProximity;
import au.com.melmeren.point.BluetoothNotEnabledError;
import au.com.melmeren.point.net.engine.BDError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is the entry point for bluetooth scanning for beacons and gives a callback to the listener
 * when a set of beacons (which has configured through this service) paired with their power signal
 * information (to find their proximity to the device) is available.
 *
 */
public class BlueDotBLEService extends Service {

    private static final String TAG = "BlueDotBLEService";

    /**
     * Clients bound from the same process get the service object itself and call its public
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public BlueDotBLEService getService() {
            // Return this instance so clients can call public methods
            return BlueDotBLEService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    //Number of discovery cycles a beacon may go unseen before it is reported as lost.
    private static final int CHECKOUT_CYCLES = 5;

    /**
     * Typed as Object because it holds a ScanCallback on Lollipop and later, or a LeScanCallback
     * on older versions; it is created lazily and reused, since stopping a scan needs the same
     * callback instance that started it.
     */
    private Object mScanCallback;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Public, mutable and static, so a change affects every instance; the value is read each time
     * a timer is posted, so it takes effect from the next cool-off scheduled.
     */
    public static int COOLOFF_CYCLE_ms = 10 * 1000;

    public static int DISCOVERY_CYCLE_ms = 20 * 1000;

    /**
     * Maps each configured beacon to the number of consecutive discovery cycles in which it was
     * not seen; a sighting resets it to 0.
     */
    private Map<au.com.melmeren.application.model.beacon.Beacon, Integer> mBeacons;

    private Handler mTimeoutHandler;

    /**
     * Filled by the scan callbacks during a discovery window and cleared when each new window
     * starts; Beacon equality compares addresses only, so repeated sightings of one device keep
     * just the first reading and its RSSI.
     */
    private Set<au.com.melmeren.point.beacon.Beacon> mDiscoveredBeacons;

    /**
     * States of the scan cycle: STOPPED and DISCOVERING/COOLINGOFF alternate while Bluetooth is
     * on, and the two DISABLED states remember whether a scan was requested while it was off.
     */
    private enum BleState{
        STATE_DISABLED(0x00),
        STATE_DISABLED_SCANPENDING(0x01),
        STATE_STOPPED(0x02),
        STATE_DISCOVERING(0x03),
        STATE_COOLINGOFF(0x04);
        
        private int code;

        BleState(int code){
            this.code = code;
        }
    }

    private enum BleEvent{
        EVENT_START_REQUEST(0x00),
        EVENT_RESUME_REQUEST(0x01),
        EVENT_STOP_REQUEST(0x02),
        EVENT_DISCOVERY_TIMEOUT(0x03),
        EVENT_COOLOFF_TIMEOUT(0x04),
        EVENT_BLUETOOTH_OFF(0x05),
        EVENT_BLUETOOTH_ON(0x06);
        
        private int code;

        BleEvent(int code){
            this.code = code;
        }
    }

    private BleState mState;

    private DiscoveryListener mListener;

    /**
     * Only the ACTION_STATE_CHANGED broadcast is acted on; TURNING_ON counts as off, so discovery
     * starts only once the adapter reports STATE_ON, and an ERROR or other state is ignored.
     */
    private BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
                switch(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)){
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                    case BluetoothAdapter.STATE_TURNING_ON:
                        handleEvent(BleEvent.EVENT_BLUETOOTH_OFF);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        handleEvent(BleEvent.EVENT_BLUETOOTH_ON);
                        break;
                }
            }
        }

    };


    /**
     * Ends a discovery window: stops the scan, then compares sightings against every configured
     * beacon to build found and lost sets. Below JELLY_BEAN_MR2 neither branch runs, since no scan
     * was started there.
     */
    private void eventHandlerDiscoveryDone() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
            scanner.stopScan(getScanCallback());
        }else if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getBluetoothAdapter().stopLeScan(getLeScanCallback());
        }

        Collection<BeaconProximity> found = new HashSet<BeaconProximity>();
        Collection<BeaconProximity> lost =  new HashSet<BeaconProximity>();

        // The explicit iterator is needed so lost beacons can be removed from mBeacons while it is
        // being walked.
        for(Iterator<Map.Entry<au.com.melmeren.application.model.beacon.Beacon, Integer>> ite = mBeacons.entrySet().iterator(); ite.hasNext();){
            Map.Entry<au.com.melmeren.application.model.beacon.Beacon, Integer> beacon = ite.next();

            Integer checkoutCount = beacon.getValue();
            au.com.melmeren.application.model.beacon.Beacon b = beacon.getKey();

            boolean isFound = false;
            // With no sightings, or a beacon without a MAC address, the beacon counts as missed
            // for this cycle.
            if(mDiscoveredBeacons != null && mDiscoveredBeacons.size() > 0 &&
                    b.getMacAddress() != null && b.getMacAddress().length() > 0) {
                for (au.com.melmeren.point.beacon.Beacon dBeacon : mDiscoveredBeacons) {
                    if(isEqualMACAddress(b.getMacAddress(), dBeacon.getAddress())) {
                        BeaconProximity p = new BeaconProximity();
                        p.setBeacon(b);


                        if(b.getTxPower() == 1){
                            //invalid power signal, will not be used to find proximity
                            p.setProximity(Proximity.Unknown);
                        }else{
                            // Proximity comes from the RSSI/txPower ratio: for example rssi -70
                            // and txPower -59 give a ratio of about 1.186, a distance of about
                            // 0.89976 * 1.186^7.7095 + 0.111 ≈ 3.46 and so Near, since it is
                            // between 0.5 and 4.0.
                            p.setProximity(dBeacon.getProximity(b.getTxPower()));
                        }
                        found.add(p);

                        isFound = true;
                    }
                }
            }

            if(!isFound){
                checkoutCount += 1;
                // A beacon is dropped on its sixth consecutive missed cycle: counts 1 to 5 are
                // kept, and at 6 it is reported lost as Far and removed, so it needs addBeacon
                // again to be tracked.
                if (checkoutCount > CHECKOUT_CYCLES) {
                    BeaconProximity p = new BeaconProximity();
                    p.setBeacon(b);

                    p.setProximity(Proximity.Far);
                    lost.add(p);
                    ite.remove();
                    continue;
                }
            } else {
                checkoutCount = 0;
            }

            beacon.setValue(checkoutCount);

        }

        // Listeners get a null location; each set is delivered only when it is non-empty.
        if(mListener != null){
            if(found.size() > 0){
                mListener.onBeaconsFound(found, null);
            }

            if(lost.size() > 0){
                mListener.onBeaconsLost(lost, null);
            }
        }

        // The stop request is posted rather than handled at once because this runs inside
        // handleEvent while mState is still DISCOVERING; handling it here would be overwritten
        // when the caller sets COOLINGOFF, whereas the posted task runs after the state has
        // changed.
        if (mBeacons.isEmpty()) {
            mTimeoutHandler.removeCallbacksAndMessages(null);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    handleEvent(BleEvent.EVENT_STOP_REQUEST);
                }
            };
            mTimeoutHandler.post(task);
        } else {

            mTimeoutHandler.removeCallbacksAndMessages(null);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    handleEvent(BleEvent.EVENT_COOLOFF_TIMEOUT);
                }
            };
            mTimeoutHandler.postDelayed(task, COOLOFF_CYCLE_ms);

        }
    }

    /**
     * Starts a scan window with an empty filter and default settings, so every advertising device
     * is recorded, and arms the discovery timeout that leads to eventHandlerDiscoveryDone.
     */
    private void eventHandlerStartDiscovery() {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ScanFilter> filters = new ArrayList<ScanFilter>();
            ScanSettings settings;
            BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();

            ScanFilter filter = new ScanFilter.Builder().build();
            filters.add(filter);
            settings = new ScanSettings.Builder().build();
            scanner.startScan(filters, settings, getScanCallback());

        }else if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getBluetoothAdapter().startLeScan(getLeScanCallback());
        }

        // Clearing here ensures that each window's results hold only devices seen during that
        // window.
        mDiscoveredBeacons.clear();

        mTimeoutHandler.removeCallbacksAndMessages(null);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                handleEvent(BleEvent.EVENT_DISCOVERY_TIMEOUT);
            }
        };
        mTimeoutHandler.postDelayed(task, DISCOVERY_CYCLE_ms);
    }

    /**
     * Stops any running scan and cancels every pending timer, so no timeout fires after the state
     * becomes STOPPED.
     */
    private void eventHandlerStopDiscovery() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
            scanner.stopScan(getScanCallback());
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getBluetoothAdapter().stopLeScan(getLeScanCallback());
        }

        mTimeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Used when Bluetooth goes off: it only cancels the timers, so the cycle halts until Bluetooth
     * is on again.
     */
    private void eventHandlerStopTimers() {
        mTimeoutHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Lazily fetches the adapter from the system BluetoothManager; it returns null when the
     * manager is unavailable, which onCreate treats as Bluetooth disabled.
     */
    private BluetoothAdapter getBluetoothAdapter() {
        if(mBluetoothAdapter == null) {
            BluetoothManager bm = (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            if(bm != null) {
                mBluetoothAdapter = bm.getAdapter();
            }
        }

        return mBluetoothAdapter;
    }

    public static int getCOOLOFF_CYCLE_ms() {
        return COOLOFF_CYCLE_ms;
    }

    public static int getDISCOVERY_CYCLE_ms() {
        return DISCOVERY_CYCLE_ms;
    }

    private BluetoothAdapter.LeScanCallback getLeScanCallback() {

        if(mScanCallback == null){
            mScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    au.com.melmeren.point.beacon.Beacon b = new au.com.melmeren.point.beacon.Beacon(device.getAddress(), rssi);
                    // Adds are synchronized on the service, the same lock handleEvent holds while
                    // reading the set.
                    synchronized (BlueDotBLEService.this) {
                        mDiscoveredBeacons.add(b);
                    }
                }
            };
        }

        return (BluetoothAdapter.LeScanCallback) mScanCallback;
    }

    private ScanCallback getScanCallback() {

        if(mScanCallback == null){
            mScanCallback = new ScanCallback() {
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    au.com.melmeren.point.beacon.Beacon b = new au.com.melmeren.point.beacon.Beacon(result.getDevice().getAddress(), result.getRssi());
                    mDiscoveredBeacons.add(b);
                }
            };
        }

        return (ScanCallback) mScanCallback;
    }

    /**
     * Each state handles only the events listed for it; any other pair leaves nextState null, so
     * the event is ignored and mState is unchanged. For example, a START_REQUEST while DISCOVERING
     * does nothing, and a newly added beacon is simply picked up at the next timeout.
     */
    private void handleEvent(BleEvent event){
        synchronized (this) {
            BleState nextState = null;
            switch(mState){
                case STATE_DISABLED:
                    switch(event){
                        case EVENT_START_REQUEST:
                            // The error is broadcast, and the state remembers the request so that
                            // discovery starts by itself when Bluetooth comes on.
                            reportServiceError(new BluetoothNotEnabledError());
                            nextState = BleState.STATE_DISABLED_SCANPENDING;
                            break;
                        case EVENT_BLUETOOTH_ON:
                            nextState = BleState.STATE_STOPPED;
                            break;
                    }
                    break;

                case STATE_DISABLED_SCANPENDING:
                    switch(event){
                        case EVENT_STOP_REQUEST:
                            nextState = BleState.STATE_DISABLED;
                            break;
                        case EVENT_BLUETOOTH_ON:
                            eventHandlerStartDiscovery();
                            nextState = BleState.STATE_DISCOVERING;
                            break;
                    }
                    break;

                case STATE_STOPPED:
                    switch(event){
                        case EVENT_START_REQUEST:
                            eventHandlerStartDiscovery();
                            nextState = BleState.STATE_DISCOVERING;
                            break;
                        case EVENT_BLUETOOTH_OFF:
                            nextState = BleState.STATE_DISABLED;
                            break;
                        case EVENT_RESUME_REQUEST:
                            eventHandlerStartDiscovery();
                            nextState = BleState.STATE_DISCOVERING;
                            break;
                    }
                    break;

                case STATE_DISCOVERING:
                    switch(event){
                        case EVENT_DISCOVERY_TIMEOUT:
                            eventHandlerDiscoveryDone();
                            nextState = BleState.STATE_COOLINGOFF;
                            break;
                        case EVENT_STOP_REQUEST:
                            eventHandlerStopDiscovery();
                            nextState = BleState.STATE_STOPPED;
                            break;
                        case EVENT_BLUETOOTH_OFF:
                            reportServiceError(new BluetoothNotEnabledError());
                            eventHandlerStopTimers();
                            nextState = BleState.STATE_DISABLED_SCANPENDING;
                            break;
                    }
                    break;

                case STATE_COOLINGOFF:
                    switch(event){
                        case EVENT_COOLOFF_TIMEOUT:
                            eventHandlerStartDiscovery();
                            nextState = BleState.STATE_DISCOVERING;
                            break;
                        case EVENT_STOP_REQUEST:
                            eventHandlerStopDiscovery();
                            nextState = BleState.STATE_STOPPED;
                            break;
                        case EVENT_BLUETOOTH_OFF:
                            reportServiceError(new BluetoothNotEnabledError());
                            eventHandlerStopTimers();
                            nextState = BleState.STATE_DISABLED_SCANPENDING;
                            break;
                    }
                    break;
            }
            if(nextState != null) {
                mState = nextState;
            }
        }
    }

    /**
     * Helper method to compare Mac Addresses, treating '-' and ':' separators alike and ignoring case.
     *
     * @param macAddress1
     * @param macAddress2
     * @return true if mac addresses are essentially similar otherwise false
     */
    private boolean isEqualMACAddress(String macAddress1, String macAddress2){
        // Normalising separators before a case-insensitive compare makes "AA-BB-CC-DD-EE-FF" equal
        // to "aa:bb:cc:dd:ee:ff".
        macAddress1 = macAddress1.replace("-", ":");
        macAddress2 = macAddress2.replace("-", ":");
        if(macAddress1.equalsIgnoreCase(macAddress2)){
            return true;
        }
        return false;
    }

    /**
     * The error goes out as a local broadcast with action "bluedot_point_service_error" and the
     * error under extra "bluedot_error", so only receivers in this app get it.
     */
    private void reportServiceError(BDError error){
        Intent notifyService = new Intent("bluedot_point_service_error");
        notifyService.putExtra("bluedot_error", error);
        LocalBroadcastManager.getInstance(this).sendBroadcast(notifyService);
    }

    public static void setCOOLOFF_CYCLE_ms(int COOLOFF_CYCLE_ms) {
        BlueDotBLEService.COOLOFF_CYCLE_ms = COOLOFF_CYCLE_ms;
    }

    public static void setDISCOVERY_CYCLE_ms(int DISCOVERY_CYCLE_ms) {
        BlueDotBLEService.DISCOVERY_CYCLE_ms = DISCOVERY_CYCLE_ms;
    }

    /**
     * A beacon that is already a key is ignored and triggers no request; a new one starts with a
     * missed count of 0. The start request has effect only in STOPPED or DISABLED, and in DISABLED
     * it reports the Bluetooth error.
     */
    public void addBeacon(au.com.melmeren.application.model.beacon.Beacon beacon) {
        if(!mBeacons.containsKey(beacon)){
            mBeacons.put(beacon, 0);
            this.handleEvent(BleEvent.EVENT_START_REQUEST);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts as DISABLED and moves to STOPPED only if an adapter exists and is enabled; later
        // changes arrive through the receiver registered below.
        mState = BleState.STATE_DISABLED;
        mDiscoveredBeacons = new HashSet<>();
        mBeacons = new HashMap<>();
        // The Handler binds to the looper of the thread running onCreate, so every timer event is
        // delivered on that thread.
        mTimeoutHandler = new Handler();
        if(getBluetoothAdapter() != null && getBluetoothAdapter().isEnabled()){
            mState = BleState.STATE_STOPPED;
        }else{
            Log.e(TAG, "onCreate(): Bluetooth not enabled");
        }
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.registerReceiver(mBluetoothStateReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stop request has effect only while discovering, cooling off or pending; it stops the
        // scan and timers before the receiver is unregistered.
        handleEvent(BleEvent.EVENT_STOP_REQUEST);
        this.unregisterReceiver(mBluetoothStateReceiver);
    }

    /**
     * With no configured beacons this does nothing; otherwise it acts only from STOPPED and starts
     * a new discovery window.
     */
    public void resumeDiscovery(){
        if(mBeacons.size() > 0) {
            handleEvent(BleEvent.EVENT_RESUME_REQUEST);
        }
    }
    public void setDiscoveryCallback(DiscoveryListener listener){
        mListener = listener;
    }

    public void stopDiscovery(){
        handleEvent(BleEvent.EVENT_STOP_REQUEST);
    }

}
