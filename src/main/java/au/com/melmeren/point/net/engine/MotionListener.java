package au.com.melmeren.point.net.engine;

/**
 * Called with the smoothed magnitude by MotionDetector once it has been started.
 */
interface MotionListener{
    /**
     * Called with the smoothed motion magnitude when it exceeds the detector's threshold.
     * */

    public abstract void onMotion(double magnitude);
}
