package au.com.melmeren.point.net.engine;

/**
 * Static, non-final integer codes visible across this package.
 */
class ServiceCodes {
    static int codeOne = 5;
    static int codeTwo = 786;
    static int codeThree = 787;
}
