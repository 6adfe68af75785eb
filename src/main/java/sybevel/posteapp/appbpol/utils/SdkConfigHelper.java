/*
 * Runs the device-data SDK for the stored activity and returns what it collects as single-line
 * Base64. getEncodedSdkInfo takes the SDK instance, configures it with buildSdkProperties,
 * collects, logs and encodes the info, and releases the instance on every path.
 */
package sybevel.posteapp.appbpol.utils;

import android.app.Activity;
import android.util.Base64;

import com.devicedata.sdk.core.DeviceDataCollector;

import java.util.Properties;

public class SdkConfigHelper {

    public static final String logTag = "sybevel.posteapp.appbpol.utils.g";

    private final Activity activity;

    public SdkConfigHelper(Activity activity) {
        this.activity = activity;
    }

    public String getEncodedSdkInfo(){
        DeviceDataCollector sdk = null;
        try
        {
            sdk = DeviceDataCollector.getInstance(activity);

            sdk.configure(buildSdkProperties());

            String deviceInfo = sdk.collectDeviceInfo();

            AppLog.debug(logTag, deviceInfo);

            // The trimmed text is encoded with the platform default charset; NO_WRAP keeps the
            // output on one line.
            String encodedSdkInfo = Base64.encodeToString(deviceInfo.trim().getBytes(), Base64.NO_WRAP);

            return encodedSdkInfo;
        }
        catch (Exception e)
        {
            // Any failure, in configure or collect included, still returns a string, so callers
            // never see the exception.
            return Base64.encodeToString("".getBytes(), Base64.NO_WRAP);
        }
        finally
        {
            if (sdk != null) {
                sdk.release();
            }
        }

    }

    private Properties buildSdkProperties(){
        Properties sdkProperties = new Properties();
        sdkProperties.setProperty("Configuration-key", "1");
        sdkProperties.setProperty("Timeout-key", "2");
        sdkProperties.setProperty("Best-location-age-key", "3");
        sdkProperties.setProperty("Max-location-age-key", "2");
        sdkProperties.setProperty("Add-timestamp-key", 1 + "");
        sdkProperties.setProperty("Max-accuracy-key", 100 + "");

        return sdkProperties;
    }

}
