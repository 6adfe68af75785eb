/*
 * Thin wrappers over android.util.Log, one per level, plus a variant that attaches a Throwable.
 * Every call first asks AppUiUtils.isLoggingDisabled() and drops the message when it returns true,
 * so that one switch governs all logging that goes through here.
 */
package sybevel.posteapp.appbpol.utils;

import android.util.Log;

public class AppLog {

    public static void verbose(String logTag, String message) {
        if (!AppUiUtils.isLoggingDisabled())
            Log.v(logTag, message);
    }

    public static void info(String logTag, String message) {

        if (!AppUiUtils.isLoggingDisabled())
            Log.i(logTag, message);

    }

    public static void error(String logTag, String message) {
        if (!AppUiUtils.isLoggingDisabled())
            Log.e(logTag, message);
    }
    public static void errorWithThrowable(String logTag, String message, Throwable e) {
        if (!AppUiUtils.isLoggingDisabled())
            Log.e(logTag, message,e);

    }

    public static void debug(String logTag, String message) {
        if (!AppUiUtils.isLoggingDisabled())
            Log.d(logTag, message);
    }

    /**
     * Logs under this class's tag only when the caller's own switch is on.
     */
    public static void log(boolean enabled, String message) {
        // Two gates apply: the caller's flag here, then the global switch inside debug.
        if (enabled)
            debug("AppLog", message);
    }

    public static void warning(String logTag, String message) {
        if (!AppUiUtils.isLoggingDisabled())
            Log.w(logTag, message);
    }
}
