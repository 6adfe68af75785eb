/*
 * Network failure with error code 1 whose fatality comes from the caller's isKillSwitch flag. The
 * reason and the flag both survive Android parcelling.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class BDNetworkError extends BDError {
    private String reason;
    private boolean isFatal;

    public BDNetworkError(String message, boolean isKillSwitch) {
        reason = message;
        isFatal = isKillSwitch;
    }

    @Override
    public int getErrorCode() {
        return 1;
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
        // The flag follows the reason as one byte, 1 for true and 0 for false. The private
        // constructor must read the two values in this same order.
        dest.writeByte((byte) (isFatal ? 1 : 0));
    }

    public static final Parcelable.Creator<BDNetworkError> CREATOR = new Parcelable.Creator<BDNetworkError>() {
        @Override
        public BDNetworkError[] newArray(int size) {
            return new BDNetworkError[size];
        }

        @Override
        public BDNetworkError createFromParcel(Parcel in) {
            return new BDNetworkError(in);
        }
    };

    private BDNetworkError(Parcel in) {
        reason = in.readString();
        // Any nonzero byte reads back as fatal.
        isFatal = in.readByte() != 0;
    }
}
