// Stand-in for com.google.android.gms.location.LocationRequest (Google Play services, play-services-location): how
// often the fused provider is to hand on fixes.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000;
    private long fastestInterval = 600000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** The platform providers give what they have; the stand-in asks no more of them for a priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    /** Fixes are handed on one by one as they come, never batched. */
    public LocationRequest setMaxWaitTime(long millis) {
        return this;
    }

    /** The shortest time between two fixes handed on. */
    long getFastestInterval() {
        return Math.min(fastestInterval, interval);
    }
}
