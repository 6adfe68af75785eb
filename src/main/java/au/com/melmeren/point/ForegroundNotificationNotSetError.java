/*
 * Fatal error with code 8, reported when the foreground service notification has not been set. It
 * holds no fields, so nothing is parcelled.
 */
package au.com.melmeren.point;

import android.os.Build;
import android.os.Parcel;

import au.com.melmeren.point.net.engine.BDError;

public class ForegroundNotificationNotSetError extends BDError {

    @Override
    public int getErrorCode() {
        return 8;
    }

    @Override
    public String getReason() {
        // On API level 26 (O) and above, the message adds the channel-id and background-trigger
        // phrases. Below that level, only the base sentence is returned.
        String reason = "Foreground Service Notification ";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            reason += "with a Channel Id ";
        }
        reason += "should be set using ServiceManager.setForegroundServiceNotification() ";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            reason += "in order to trigger from background on Android O and above.";
        }
        return reason;
    }

    @Override
    public boolean isFatal() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
