/*
 * Gathers a nested JSON snapshot of the SDK, network, device, app and OS for the host device.
 * toJson is the only public entry point, and it calls one private builder per section. The
 * network, device and product builders call smaller helpers, each of which queries one Android
 * service or the package manager. Nothing is cached, so every call reads current values. Helpers
 * swallow their failures and return an empty string or "Unknown", so one unreadable value leaves
 * the rest of the snapshot intact.
 */
package au.com.melmeren.point.net.engine.events;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import au.com.melmeren.point.net.engine.PointServiceConstants;
import au.com.melmeren.point.net.engine.ServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides device info as JSON object
 */
public class DeviceInfo {
    /**
     * The name is fixed; the version is the user-visible release string from Build, not the API
     * level.
     */
    private static JSONObject osInfo() {
        JSONObject jsonOsInfo = new JSONObject();
        try {
            jsonOsInfo.put("name", "Android");
            jsonOsInfo.put("version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
        }
        return jsonOsInfo;
    }

    /**
     * Builds the top-level object with five section keys. Each section is built before it is put,
     * so a helper that returns an empty object still yields its key. A JSONException stops the
     * remaining puts and returns the object as filled so far.
     */
    public static JSONObject toJson(Context c) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("bluedot", sdkInfo(c));
            jsonData.put("network", networkInfo(c));
            jsonData.put("device", deviceInfo(c));
            jsonData.put("product", productInfo(c));
            jsonData.put("os", osInfo());
        } catch (JSONException e) {
        }

        return jsonData;
    }

    /**
     * The version code and version name come from two separate package lookups. org.json removes a
     * key that is put with null, so a null version name leaves product without a version key.
     */
    private static JSONObject productInfo(Context context) {
        JSONObject productInfo = new JSONObject();
        try {
            productInfo.put("name", appName(context));
            productInfo.put("build", appVersionCode(context));
            productInfo.put("version", appVersionName(context));
        } catch (JSONException e) {
        }
        return productInfo;
    }

    private static JSONObject deviceInfo(Context c) {
        JSONObject deviceInfo = new JSONObject();
        try {
            // The id is ServiceManager's install reference, not a hardware identifier read here.
            deviceInfo.put("id", ServiceManager.getInstance(c).getInstallRef());
            deviceInfo.put("model", Build.MODEL);
            deviceInfo.put("manufacturer", Build.MANUFACTURER);
            deviceInfo.put("name", bluetoothName(c));
        } catch (JSONException e) {
        }
        return deviceInfo;
    }

    /**
     * The wifi object holds only the SSID; when it can't be read it is an empty string, not a
     * missing key.
     */
    private static JSONObject networkInfo(Context c) {
        JSONObject networkInfo = new JSONObject();
        try {
            networkInfo.put("cell", cellInfo(c));
            JSONObject wifiJson = new JSONObject();
            wifiJson.put("ssid", wifiSsid(c));
            networkInfo.put("wifi", wifiJson);
        } catch (JSONException e) {
        }
        return networkInfo;
    }

    /**
     * All five values come from the same TelephonyManager service; mcc and mnc each read the
     * network operator string with their own call.
     */
    private static JSONObject cellInfo(Context c) {
        JSONObject cellInfo = new JSONObject();
        try {
            cellInfo.put("mcc", mobileCountryCode(c));
            cellInfo.put("country", simCountry(c));
            cellInfo.put("name", operatorName(c));
            cellInfo.put("mnc", mobileNetworkCode(c));
            cellInfo.put("radio", radioType(c));
        } catch (JSONException e) {
        }
        return cellInfo;
    }

    /**
     * The SDK version comes from a constant. The application id is read from the shared
     * preferences file named after the app's package, and is an empty value when that key was
     * never stored.
     */
    private static JSONObject sdkInfo(Context c) {
        JSONObject json = new JSONObject();
        try {
            json.put("sdkVersion", PointServiceConstants.CURRENT_VERSION.toString());
            SharedPreferences sharedPreferences =
                    c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
            json.put("applicationId", sharedPreferences.getString(
                    "BDAPIKey",
                    ""));
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Any failure, such as no Wi-Fi service or no connection info, is caught and gives an empty
     * SSID. Android returns a known SSID wrapped in double quotes, and those quotes are kept.
     */
    private static String wifiSsid(Context c) {
        String ssid = "";
        try {
            WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
        } catch (Exception e) {
        }
        return ssid;
    }

    private static String mobileCountryCode(Context c) {
        TelephonyManager mTelManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);

        String mobileCountryCode = "";
        // getNetworkOperator gives the MCC followed by the MNC as one digit string; its first
        // three digits are the MCC.
        String networkOperator = mTelManager.getNetworkOperator();
        if (!TextUtils.isEmpty(networkOperator)) {
            // parseInt drops leading zeros. A value shorter than three characters or not numeric
            // leaves the code as "".
            try {
                mobileCountryCode = String.valueOf(Integer.parseInt(networkOperator.substring(0, 3)));
            } catch (RuntimeException ignored) {
            }
        }
        return mobileCountryCode;
    }

    private static String mobileNetworkCode(Context c) {
        TelephonyManager mTelManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);

        String mobileNetworkCode = "";
        String networkOperator = mTelManager.getNetworkOperator();
        if (!TextUtils.isEmpty(networkOperator)) {
            try {
                // Everything after the first three characters is parsed as the MNC. For "50501"
                // the part "01" becomes "1". A three-character operator string leaves "" to parse,
                // which throws and keeps the code as "".
                mobileNetworkCode = String.valueOf(Integer.parseInt(networkOperator.substring(3)));
            } catch (RuntimeException ignored) {
            }
        }
        return mobileNetworkCode;
    }

    private static String simCountry(Context c) {
        TelephonyManager mTelManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryISO = "";
        try {
            // Any exception while reading leaves an empty ISO code.
            simCountryISO = mTelManager.getSimCountryIso();
        } catch (Exception ignored) {
        }
        return simCountryISO;
    }

    private static String operatorName(Context c) {
        TelephonyManager mTelManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = "";
        try {
            operatorName = mTelManager.getNetworkOperatorName();
        } catch (Exception ignored) {
        }
        return operatorName;
    }

    /**
     * Maps the TelephonyManager network type constant to a readable label. Values not listed,
     * including the unknown type, map to "Unknown". An exception while reading the type gives an
     * empty string, so the two cases can be told apart.
     */
    private static String radioType(Context c) {
        TelephonyManager mTelManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String networkType;
        try {
            int radioTypeInt = mTelManager.getNetworkType();
            switch (radioTypeInt) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkType = "1xRTT";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkType = "CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkType = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkType = "eHRPD";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    networkType = "EVDO rev. 0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    networkType = "EVDO rev. A";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkType = "EVDO rev. B";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    networkType = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    networkType = "HSDPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    networkType = "HSPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkType = "HSPA+";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkType = "HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = "iDen";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = "LTE";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkType = "UMTS";
                    break;
                default:
                    networkType = "Unknown";
                    break;
            }
        } catch (Exception e) {
            networkType = "";
        }
        return networkType;
    }

    private static String bluetoothName(Context c) {
        String bluetoothName = "";
        try {
            // getDefaultAdapter returns null on devices without Bluetooth. The resulting
            // NullPointerException is caught here, as is any other failure, leaving an empty name.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothName = bluetoothAdapter.getName();
        } catch (Exception ignored) {
        }
        return bluetoothName;
    }

    private static String appName(Context c) {
        final PackageManager pm = c.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(c.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Looks up the app's own ApplicationInfo; when that lookup fails, the label is "Unknown"
        // instead of the package label.
        return (String) (ai != null ? pm.getApplicationLabel(ai) : "Unknown");
    }

    /**
     * versionCode is the integer build number, turned into a string. A failed lookup gives an
     * empty string and prints the stack trace.
     */
    private static String appVersionCode(Context c) {
        String versionCode;
        try {
            PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            versionCode = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = "";
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Unlike the code, the name can be null when the package declares none, which drops the
     * version key in productInfo.
     */
    private static String appVersionName(Context c) {
        String versionName;
        try {
            PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            e.printStackTrace();
        }
        return versionName;
    }
}
