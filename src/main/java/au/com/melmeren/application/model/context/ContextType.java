package au.com.melmeren.application.model.context;

/**
 * Constant names are used through toString() as criterion keys, such as "Beacons" and "Fences".
 * Renaming a constant changes those keys.
 */
public enum ContextType {
    /**
     * Device location context.
     */
    Location,
    /**
     * The target accuracy of the device location.
     */
    LocationTargetAccuracy,
    /**
     * The type of motion the device is undergoing.
     */
    Motion,
    /**
     * The direction the device is pointing.
     */
    Bearing,
    /**
     * The battery level of the device.
     */
    BatteryLevel,
    /**
     * Areas that have been configured so they can be used in criteria.
     */
    Fences,
    /**
     * Beacons that have been configured so they can be used in criteria.
     */
    Beacons,
    /**
     * The current time.
     */
    Time,
    /**
     * The device's speed.
     */
    Speed
}
