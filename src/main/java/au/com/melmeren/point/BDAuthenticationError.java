/*
 * Authentication failure with error code 3, never fatal, carrying a reason text supplied by the
 * caller that survives Android parcelling.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class BDAuthenticationError extends BDError {
    private String reason;

    public BDAuthenticationError(String message) {
        reason = message;
    }

    @Override
    public int getErrorCode() {
        return 3;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public boolean isFatal() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the reason is written, and the private parcel constructor reads it back. Any added
        // field must be written and read in the same order.
        dest.writeString(reason);
    }

    public static final Parcelable.Creator<BDAuthenticationError> CREATOR = new Parcelable.Creator<BDAuthenticationError>() {
        @Override
        public BDAuthenticationError[] newArray(int size) {
            return new BDAuthenticationError[size];
        }

        @Override
        public BDAuthenticationError createFromParcel(Parcel in) {
            // Rebuilds the error through the private Parcel constructor.
            return new BDAuthenticationError(in);
        }
    };

    private BDAuthenticationError(Parcel in) {
        reason = in.readString();
    }
}
