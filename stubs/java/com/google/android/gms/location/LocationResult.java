// Stand-in for com.google.android.gms.location.LocationResult (Google Play services, play-services-location): the
// fixes the fused provider delivers to a PendingIntent, carried as an extra of the intent.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationResult implements Parcelable {

    static final String EXTRA = "com.google.android.gms.location.EXTRA_LOCATION_RESULT";

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(new ArrayList<>(locations));
    }

    public static LocationResult extractResult(Intent intent) {
        return intent == null ? null : (LocationResult) intent.getParcelableExtra(EXTRA);
    }

    public List<Location> getLocations() {
        return locations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(locations);
    }

    public static final Creator<LocationResult> CREATOR = new Creator<LocationResult>() {
        @Override
        public LocationResult createFromParcel(Parcel in) {
            return new LocationResult(in.createTypedArrayList(Location.CREATOR));
        }

        @Override
        public LocationResult[] newArray(int size) {
            return new LocationResult[size];
        }
    };
}
