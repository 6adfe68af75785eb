package au.com.melmeren.point.net.engine;

/**
 * Receives the SDK's session log lines.
 */
public interface LogListener {
    void onLog(String message);
}
