/*
 * Compile-time switches and identifiers for the engine. DataIntentService reads
 * USE_TLS12_SOCKET_FACTORY to choose its HTTPS socket factory.
 */
package au.com.melmeren.point.net.engine;

import android.os.Build;

import au.com.melmeren.util.SdkVersion;

public final class PointServiceConstants
{
    public static final String PLATFORM = "Android";
    public static final boolean MOTION_TRACK_ENABLED = true;

    public static final boolean USE_SAFE_TOGGLE_DISTANCE = true;
    /**
     * Avoids repeating the maker: manufacturer "M" with model "M X1" gives "M X1", while model
     * "X1" gives "M X1" too.
     */
    public static final String DEVICE_MODEL = Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " "
            + Build.MODEL;

    public static final SdkVersion CURRENT_VERSION = new SdkVersion(1, 13, 1);

    public static final boolean USE_TLS12_SOCKET_FACTORY = true;

    public static final boolean USE_STARVATION_CONTROL = true;
}
