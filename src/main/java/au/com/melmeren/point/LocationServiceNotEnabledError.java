/*
 * Error code 2, reported when location services are off, with fatality taken from the caller's
 * isKillSwitch flag. The reason and the flag both survive Android parcelling.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class LocationServiceNotEnabledError extends BDError {
    private String reason;
    private boolean isFatal;

    public LocationServiceNotEnabledError(String message, boolean isKillSwitch) {
        reason = message;
        isFatal = isKillSwitch;
    }

    @Override
    public int getErrorCode() {
        return 2;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public boolean isFatal() {
        return isFatal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reason);
        // The flag is written as an int 1 or 0 after the reason, whereas BDNetworkError writes a
        // byte. Each class's reader matches its own writer.
        dest.writeInt(isFatal ? 1 : 0);
    }

    public static final Parcelable.Creator<LocationServiceNotEnabledError> CREATOR = new Parcelable.Creator<LocationServiceNotEnabledError>() {
        @Override
        public LocationServiceNotEnabledError[] newArray(int size) {
            return new LocationServiceNotEnabledError[size];
        }

        @Override
        public LocationServiceNotEnabledError createFromParcel(Parcel in) {
            return new LocationServiceNotEnabledError(in);
        }
    };

    private LocationServiceNotEnabledError(Parcel in) {
        reason = in.readString();
        // Only the value 1 reads back as fatal.
        isFatal = in.readInt() == 1;
    }
}
