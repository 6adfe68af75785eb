/*
 * Static error and debug logging helpers that pass through to Android Log only when the
 * compile-time DEBUG constant is true; otherwise each call returns at once.
 */
package sybevel.posteapp.paymentsengine.utils;

import android.util.Log;

public class ExpandedCallback {
    // Logging through this class is switched off
    private static final boolean DEBUG = false;

    public static void logError(String tag, String message, Throwable throwable) {
        if (DEBUG) {
            Log.e(tag, message, throwable);
        }
    }

    public static void logDebug(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }
}
