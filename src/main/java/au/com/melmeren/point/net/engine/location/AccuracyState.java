package au.com.melmeren.point.net.engine.location;

/**
 * The alleged accuracy of the location
 */
public enum AccuracyState {
    Unknown(-1), // The state of uninitialised or invalid locations
    LowAccuracy(0), // The location accuracy is bad (~> 30m + ve)
    HighAccuracyBounce(1), // The location accuracy is good (<= 30m + ve) but the location has some
    // questionable properties (unexpected distance or speed from
    // last good location)
    HighAccuracyReliable(2); // The location accuracy is good (<= 30m + ve) and appears to be a
    // real position

    private final int level;

    /**
     * Levels rise with confidence: -1 for Unknown, 0 for low accuracy, 1 for a bounce and 2 for a
     * reliable fix.
     */
    AccuracyState(int l) {
        level = l;
    }
}
