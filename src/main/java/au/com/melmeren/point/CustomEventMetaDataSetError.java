/*
 * Error code 9, never fatal, with a fixed reason text. It holds no fields, so writeToParcel writes
 * nothing.
 */
package au.com.melmeren.point;

import android.os.Parcel;

import au.com.melmeren.point.net.engine.BDError;

public class CustomEventMetaDataSetError extends BDError {

    @Override
    public int getErrorCode() {
        return 9;
    }

    @Override
    public String getReason() {
        return "Only 5 CustomEventMetaData fields are allowed";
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
    }
}
