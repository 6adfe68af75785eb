package au.com.melmeren.application.model.beacon;

/**
 * A type of device; iOS, Android or both.
 */
public enum DevicePlatform {
    /**
     * Device platform for Apple iOS mobile devices.
     */
    IOS,
    /**
     * Device platform for Android mobile devices.
     */
    Android,
    /**
     * A cross platform device type.
     */
    Both
}
