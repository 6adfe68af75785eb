/*
 * Looks up the FingerprintManager system service from the given Activity; the result may be null,
 * and the class is marked as requiring API level M.
 */
package sybevel.posteapp.fingerprintdialog;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintManagerProvider
{

    public FingerprintManager getFingerprintManager(Activity activity)
    {
        return activity.getSystemService(FingerprintManager.class);
    }
}
