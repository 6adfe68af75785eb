package au.com.melmeren.point.net.engine.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

/**
 * Battery level and a one-line device description for logs.
 */
public final class DeviceInfoProvider {

    private DeviceInfoProvider() {
    }

    /**
     * @return the battery charge in percent, or -1 when unknown
     */
    public static int getBatteryLevel(Context context) {
        Intent battery = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public static String getDeviceInfo(Context context) {
        return "battery=" + getBatteryLevel(context) + "%, model=" + Build.MANUFACTURER + " " + Build.MODEL
                + ", android=" + Build.VERSION.RELEASE;
    }
}
