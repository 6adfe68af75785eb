/*
 * Error code 7, always fatal, raised when location permission is missing. It carries a reason text
 * from the caller and supports Android parcelling.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class LocationPermissionNotGrantedError extends BDError {
    private String reason;

    public LocationPermissionNotGrantedError(String message) {
        reason = message;
    }

    @Override
    public int getErrorCode() {
        return 7;
    }

    @Override
    public String getReason() {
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
        // Only the reason is written, and the private Parcel constructor reads it back. Any added
        // field must keep the same write and read order.
        dest.writeString(reason);
    }

    public static final Parcelable.Creator<LocationPermissionNotGrantedError> CREATOR = new Parcelable.Creator<LocationPermissionNotGrantedError>() {
        @Override
        public LocationPermissionNotGrantedError[] newArray(int size) {
            return new LocationPermissionNotGrantedError[size];
        }

        @Override
        public LocationPermissionNotGrantedError createFromParcel(Parcel in) {
            // CREATOR rebuilds instances through the private constructor, which reads the reason
            // string.
            return new LocationPermissionNotGrantedError(in);
        }
    };

    private LocationPermissionNotGrantedError(Parcel in) {
        reason = in.readString();
    }
}
