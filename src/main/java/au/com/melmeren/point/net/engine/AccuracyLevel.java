package au.com.melmeren.point.net.engine;

/**
 * Enum for the accuracy level of the service
 */
enum AccuracyLevel {
    /**
     * Order here is NONE, LOW, HIGH.
     */
    NONE,

    LOW,

    HIGH
}
