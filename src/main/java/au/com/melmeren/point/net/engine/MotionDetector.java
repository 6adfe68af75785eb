package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 'Wrapper' for the sensor services of the device.
 *
 * Uses the accelerometer and magnetometer for motion detection.<br/><br/>
 *
 * Note that the implementation uses a 'singleton' pattern. Use getInstance to retrieve an instance
 * of this class.
 */
final class MotionDetector implements SensorEventListener{
    private static final String TAG = "y";

    /**
     * Compared against the smoothed change in acceleration magnitude, which is in m/s².
     */
    private float threshold = 0.36f; // threshold of accelerometer reading to declare motion

    private Context context;
    private Sensor magnetometer;
    private Sensor accelerometer;
    private SensorManager sensorManager;
    private boolean enabled = false;
    private boolean registered;
    private MotionListener listener;

    // Smoothed, absolute change of the accelerometer magnitude between samples.

    private int sampleCount; // used to slow down logging
    private float currentMagnitude;
    private float previousMagnitude;
    private float smoothedDelta;
    private float[] accelerometerValues = new float[3];
    private float[] magneticValues = new float[3];
    private float[] rotationMatrix;
    private static MotionDetector instance;

    private SensorSampleCollector orientationTracker;

    /**
     * Motion detection is enabled only when an accelerometer exists. The magnetometer is optional
     * and only feeds the orientation matrix.
     */
    private MotionDetector(Context context){
        this.context = context;

        this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.magnetometer  = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        if (accelerometer != null){
            setEnabled(true);
        }

        orientationTracker = SensorSampleCollector.getInstance(context);
    }

    /**
     * Retrieves an instance of this class.
     * @param context -- The Context in which you are running
     * @return the shared MotionDetector
     * */
    protected static MotionDetector getInstance(Context context){
        // Not synchronized. The context from the first call is kept.
        if (instance == null){
            instance = new MotionDetector(context);
        }
        return instance;
    }

    /**
     * Stop data acquisition from the sensors.
     * */
    protected void stop(){
        // The listener is cleared only when the sensors were registered.
        if (registered){
            sensorManager.unregisterListener(this);
            registered = false;
            this.listener = null;
        }
    }

    /**
     * Start acquiring data from the sensors, and sending notification to the listener.
     * @param listener The interface to receive motion events
     * */
    protected void start(MotionListener listener){
        // Both magnitudes start at gravity, so the first sample of a device at rest gives a delta
        // near 0 instead of about 9.8. The listener is replaced even when already registered.
        // While disabled, the listener is stored but never called.
        if (isEnabled() && !registered){
            smoothedDelta = 0;
            previousMagnitude = SensorManager.GRAVITY_EARTH;
            currentMagnitude  = SensorManager.GRAVITY_EARTH;

            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            if (magnetometer != null)
                sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
            registered = true;

            sampleCount = 0;
        }
        this.listener = listener;
    }

    /**
     * Set whether start may register for sensor updates.
     * @param enabled -- whether sensor registration is allowed.
     * */
    protected void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    /**
     * May start register for sensor updates?
     * */
    protected boolean isEnabled(){
        return this.enabled;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy){
    }

    @Override
    public void onSensorChanged(SensorEvent event){
        // Logs once every 166 samples, counting events from both sensors.
        if (sampleCount % 166 == 0){
            SessionLog.writeLog("ME onSensorChanged", context, false, true);
        }
        sampleCount++;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            System.arraycopy(event.values, 0, accelerometerValues, 0, 3);

            previousMagnitude = currentMagnitude;
            currentMagnitude = (float) Math.sqrt(x * x + y * y + z * z);
            float delta = currentMagnitude - previousMagnitude;

            // Decayed sum, made positive: s = |0.9·s + delta|. For example, s = 0.2 and delta =
            // 0.2 gives 0.38, which is above 0.36, so the listener fires. A steady delta d settles
            // near 10·d, so a steady d above 0.036 triggers.
            smoothedDelta *= 0.9f;
            smoothedDelta += delta;
            smoothedDelta  = Math.abs(smoothedDelta);

            // if we're fast enough, hit the listener to let it know what's going on
            if (smoothedDelta > threshold && listener != null)
                listener.onMotion(smoothedDelta);
        }else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
            System.arraycopy(event.values, 0, magneticValues, 0, 3);
        }

        // A fresh 4x4 array each time keeps the array passed to the tracker from being overwritten
        // by later samples. getRotationMatrix returns false while gravity or the field is too weak
        // to fix orientation, for example before any magnetometer sample.
        rotationMatrix = new float[16];
        if( SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues) )
        {
            orientationTracker.onRotationVector(rotationMatrix);
        }
    }
}
