/*
 * Logging entry points with empty bodies, so every call discards its tag and message.
 */
package sybevel.posteapp.fingerprintdialog;

public class FingerprintLog
{
    public static void logError(String TAG, String message)
    {
    }

    public static void logDebug(String TAG, String message) {
    }

    public static void logWarning(String TAG, String message) {
    }
}
