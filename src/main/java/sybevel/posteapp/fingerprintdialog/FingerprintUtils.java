package sybevel.posteapp.fingerprintdialog;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Utility functions related to the Fingerprint user verification.
 */
public class FingerprintUtils
{
    public FingerprintUtils()
    {
    }

    /**
     * A FingerprintManager utility function to check if Android device has a hardware
     * Fingerprint sensor.
     *
     * @param activity The currently active Activity of your application
     * @return <code>true</code> if fingerprint is detected, <code>false</code> otherwise.
     */
    public static boolean isHardwareDetected(FragmentActivity activity)
    {
        // FingerprintManager exists only from API 23 (M), so older devices get false without
        // touching it.
        if (activity == null || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return false;
        }

        FingerprintManagerProvider fms = new FingerprintManagerProvider();

        // getSystemService returns null when the device offers no fingerprint service.
        if (fms.getFingerprintManager(activity) != null)
        {
            return fms.getFingerprintManager(activity).isHardwareDetected();
        }
        else
        {
            return false;
        }
    }

    public static boolean isFingerprintAvailable(FragmentActivity activity)
    {
        if (activity == null || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return false;
        }

        FingerprintManagerProvider fms = new FingerprintManagerProvider();

        // Both a manager and detected hardware are required before enrolment is checked.
        if (fms.getFingerprintManager(activity) == null || !isHardwareDetected(activity))
        {
            return false;
        }

        // Checks whether at least one fingerprint is enrolled.
        return fms.getFingerprintManager(activity). hasEnrolledFingerprints();
    }

    /**
     *
     * Utility class function to verify that the correct Android permission for using
     * a fingerprint sensor is registered to the app.
     *
     * @param context the caller's Context
     * @return <code>true</code> if permission is detected, <code>false</code> otherwise.
     */
    public static boolean hasPermission(Context context)
    {
        if (context == null)
        {
            return false;
        }

        // Below API 23 permissions are granted at install time, so true is returned there.
        boolean permission = true;
        // in sdk 23 check permission in runtime
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // From API 23 the runtime grant state decides.
            permission = ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) ==
                    PackageManager.PERMISSION_GRANTED;
        }

        return permission;
    }
}
