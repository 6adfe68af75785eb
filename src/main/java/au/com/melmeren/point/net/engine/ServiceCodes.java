package au.com.melmeren.point.net.engine;

/**
 * Static, non-final integer codes visible across this package.
 */
class ServiceCodes {
    static int DB_VERSION = 5;
    static int LOCATION_ALARM = 786;
    static int IDLE_ALARM = 787;
}
