package au.com.melmeren.application.model;

/**
 * How near a beacon is, from its received signal strength.
 */
public enum Proximity {
    Unknown,
    Immediate,
    Near,
    Far
}
