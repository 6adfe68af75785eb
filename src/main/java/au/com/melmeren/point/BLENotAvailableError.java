package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class BLENotAvailableError extends BDError {

    public BLENotAvailableError() {
    }

    @Override
    public int getErrorCode() {
        return 5;
    }

    @Override
    public String getReason() {
        return "Bluetooth Low Energy is not available on this device";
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

    public static final Parcelable.Creator<BLENotAvailableError> CREATOR = new Parcelable.Creator<BLENotAvailableError>() {
        @Override
        public BLENotAvailableError[] newArray(int size) {
            return new BLENotAvailableError[size];
        }

        @Override
        public BLENotAvailableError createFromParcel(Parcel in) {
            return new BLENotAvailableError();
        }
    };
}
