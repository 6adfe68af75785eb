/*
 * Severity levels; logJson writes the constant's name as the level value.
 */
package au.com.melmeren.point.net.engine.events;

public enum LogLevel {
    debug,
    info,
    notice,
    warn,
    error,
    critical;
}
