/*
 * Abstract Parcelable error whose subclasses supply a numeric code, a reason text and whether the
 * error is fatal. The ERROR_CODE constants run from 0x0 to 0x9 and name the categories, such as
 * network, authentication, Bluetooth, location permissions or missing notification.
 */
package au.com.melmeren.point.net.engine;

import android.os.Parcelable;

public abstract class BDError implements Parcelable {

    public static final int ERROR_CODE_GENERIC = 0x0;

    public static final int ERROR_CODE_NETWORK = 0x1;

    public static final int ERROR_CODE_LOCATION_SERVICE_NOT_ENABLED = 0x2;

    public static final int ERROR_CODE_AUTHENTICATION_ERROR = 0x3;

    public static final int ERROR_CODE_RULE_DOWNLOAD_ERROR = 0x4;

    public static final int ERROR_CODE_BLE_NOT_AVAILABLE = 0x5;

    public static final int ERROR_CODE_BLUETOOTH_NOT_ENABLED = 0x6;

    public static final int ERROR_CODE_LOCATION_SERVICE_PERMISSIONS = 0x7;

    public static final int ERROR_CODE_FOREGROUND_NOTIFICATION_NOT_SET = 0x8;

    public static final int ERROR_CODE_CUSTOM_METADATA_NOT_SET = 0x9;

    public abstract int getErrorCode();

    public abstract String getReason();

    public abstract boolean isFatal();



}
