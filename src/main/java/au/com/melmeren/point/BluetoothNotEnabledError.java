package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class BluetoothNotEnabledError extends BDError {

    public BluetoothNotEnabledError() {
    }

    @Override
    public int getErrorCode() {
        return 6;
    }

    @Override
    public String getReason() {
        return "Bluetooth is not enabled";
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

    public static final Parcelable.Creator<BluetoothNotEnabledError> CREATOR = new Parcelable.Creator<BluetoothNotEnabledError>() {
        @Override
        public BluetoothNotEnabledError[] newArray(int size) {
            return new BluetoothNotEnabledError[size];
        }

        @Override
        public BluetoothNotEnabledError createFromParcel(Parcel in) {
            return new BluetoothNotEnabledError();
        }
    };
}
