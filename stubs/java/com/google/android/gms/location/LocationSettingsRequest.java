// Stand-in for com.google.android.gms.location.LocationSettingsRequest (Google Play services, play-services-location):
// the requests whose settings the host is asked to check.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        /** Whether the host may ask the person to turn location on; the stand-in host asks nothing. */
        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
