// Stand-in for the Swrve SDK core (com.swrve.sdk.android, not served by Maven Central): logcat logger with printf arguments.
package com.swrve.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class SwrveLogger {

    private static final String TAG = "SwrveSDK";

    private SwrveLogger() {
    }

    public static void v(String message, Object... args) {
        log(Log.VERBOSE, message, args);
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, message, args);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, message, args);
    }

    /**
     * A Throwable among the arguments is logged as the cause; a message that does not format is
     * logged as given.
     */
    private static void log(int priority, String message, Object... args) {
        Throwable cause = null;
        List<Object> rest = new ArrayList<>();
        for (Object arg : args) {
            if (arg instanceof Throwable && cause == null) {
                cause = (Throwable) arg;
            } else {
                rest.add(arg);
            }
        }
        String text;
        try {
            text = rest.isEmpty() ? message : String.format(message, rest.toArray());
        } catch (RuntimeException e) {
            text = message + " " + rest;
        }
        if (cause != null) {
            text = text + "\n" + Log.getStackTraceString(cause);
        }
        Log.println(priority, TAG, text);
    }
}
