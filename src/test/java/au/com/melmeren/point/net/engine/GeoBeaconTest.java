package au.com.melmeren.point.net.engine;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;

import au.com.melmeren.point.beacon.BlueDotBLEService;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import sybevel.posteapp.appbpol.StubBackend;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobWorkShadow.class, application = Application.class)
public class GeoBeaconTest extends GeoTestBase {

    @Test
    public void aRuleSetBeaconSeenByTheBleScanChecksIn() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // the BLE service the point service binds to
        Intent bind = new Intent(app, BlueDotBLEService.class);
        BlueDotBLEService ble = Robolectric.buildService(BlueDotBLEService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BlueDotBLEService.class), ble.onBind(bind));

        // an accelerometer, so the device can be seen moving (no motion pauses beacon discovery)
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        startGeo();
        assertEquals(3, ServiceManager.getInstance(app).getZonesAndFences().size());
        fix(40.8519, 14.2681, 10);  // by the Napoli ATM, which has no fence

        ScanResult seen = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), null, -59,
                SystemClock.elapsedRealtimeNanos());
        // the device walks by the beacon, seen at each scan, until the check-in is posted
        int[] step = {0};
        StubBackend.await("beacon check-in", () -> {
            float g = step[0]++ % 2 == 0 ? 9.8f : 12f;  // walking
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, g}).build());
            for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, seen);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            pump();
            return serverLog().getAsJsonArray("checkIns").size() > 0;
        });

        JsonArray checkIns = serverLog().getAsJsonArray("checkIns");
        assertEquals(1, checkIns.size());
        JsonObject checkIn = checkIns.get(0).getAsJsonObject();
        assertEquals("beacon-napoli", checkIn.get("beaconId").getAsString());
        assertEquals("zone-napoli-atm", checkIn.get("zoneId").getAsString());
    }
}
