// Stand-in for com.devicedata.sdk.core.DeviceDataCollector (device fingerprint SDK, not in Maven Central): collects this device's build, screen, locale and time zone as JSON.
package com.devicedata.sdk.core;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public final class DeviceDataCollector {

    private static final String ADD_TIMESTAMP_KEY = "Add-timestamp-key";

    private Context context;
    private final Properties configuration = new Properties();

    private DeviceDataCollector(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DeviceDataCollector getInstance(Context context) {
        return new DeviceDataCollector(context);
    }

    /** Takes the settings; "Add-timestamp-key" = 1 adds the collection time. */
    public void configure(Properties properties) {
        configuration.clear();
        configuration.putAll(properties);
    }

    /** The device data as a JSON object string. */
    public String collectDeviceInfo() {
        if (context == null) {
            throw new IllegalStateException("DeviceDataCollector was released");
        }
        try {
            JSONObject info = new JSONObject();
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("device", Build.DEVICE);
            info.put("product", Build.PRODUCT);
            info.put("fingerprint", Build.FINGERPRINT);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("packageName", context.getPackageName());
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            info.put("screenWidth", metrics.widthPixels);
            info.put("screenHeight", metrics.heightPixels);
            info.put("screenDensity", metrics.densityDpi);
            info.put("locale", Locale.getDefault().toString());
            info.put("timeZone", TimeZone.getDefault().getID());
            if ("1".equals(configuration.getProperty(ADD_TIMESTAMP_KEY))) {
                info.put("timestamp", System.currentTimeMillis());
            }
            return info.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Frees the collector; it cannot collect afterwards. */
    public void release() {
        context = null;
    }
}
