/*
 * Error code 4, never fatal, for a failed rule download. It carries a reason text from the caller
 * and supports Android parcelling through CREATOR.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class RuleDownloadError extends BDError {
    private String reason;

    public RuleDownloadError(String message) {
        reason = message;
    }

    @Override
    public int getErrorCode() {
        return 4;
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
        // The reason is the only parcelled value, and the private constructor reads it back. Any
        // added field must be written and read in the same order.
        dest.writeString(reason);
    }

    public static final Parcelable.Creator<RuleDownloadError> CREATOR = new Parcelable.Creator<RuleDownloadError>() {
        @Override
        public RuleDownloadError[] newArray(int size) {
            return new RuleDownloadError[size];
        }

        @Override
        public RuleDownloadError createFromParcel(Parcel in) {
            return new RuleDownloadError(in);
        }
    };

    private RuleDownloadError(Parcel in) {
        reason = in.readString();
    }
}
