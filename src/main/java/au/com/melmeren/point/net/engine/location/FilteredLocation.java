/*
 * Extends the model Location with provider data and with motion values derived from an earlier
 * location. deriveFrom uses distanceTo and bearingTo to fill in time delta, distance, speed,
 * acceleration and bearing from a previous fix, and reset returns these to sentinels that mean
 * unknown. BounceFilter calls deriveFrom against its last accepted location, reads these values,
 * and sets the accuracy state and filter result. The sentinel is -1 for every derived value except
 * acceleration.
 */
package au.com.melmeren.point.net.engine.location;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toRadians;

import au.com.melmeren.model.geo.Location;
import au.com.melmeren.model.geo.Point;

/**
 * Location with aditional attributes get with filters
 */
public class FilteredLocation extends Location {
    private long timestamp;
    private double reportedSpeed;
    private double bearing;
    private String provider;
    private String filterResult;


    private long timeDelta = -1; // ms
    private double distance = -1; // m
    private double speed = -1; // m/s
    /**
     * Acceleration marks unknown with -1E3 because a derived acceleration can be -1 or any other
     * negative value.
     */
    private double acceleration = -1E3; // m/s^2
    private double bearingChange = -1; // degrees
    private AccuracyState accuracyState = AccuracyState.Unknown;

    /**
     * Constructs a FilteredLocation from the given position data
     */
    public FilteredLocation(long timestamp, double latitude, double longitude, double accuracy,
                            String provider) {
        // Altitude and altitude accuracy default to 0, while reported speed and bearing use -1 for
        // unknown.
        super();
        this.setTimestamp(timestamp);
        this.setPoint(new Point(latitude, longitude));
        this.setAltitude(0);
        this.setAccuracy(accuracy);
        this.setAltitudeAccuracy(0);
        this.setReportedSpeed(-1);
        this.setBearing(-1);
        this.setProvider(provider);
    }

    /**
     * Constructs from an Android Location
     */
    public FilteredLocation(android.location.Location androidLocation) {
        super();
        if (androidLocation == null) {
            throw new IllegalArgumentException("androidLocation cannot be null");
        }

        this.setTimestamp(androidLocation.getTime());
        this.setPoint(new Point(androidLocation.getLatitude(),
                androidLocation.getLongitude()));
        this.setAltitude((float) androidLocation.getAltitude());
        this.setAccuracy(androidLocation.getAccuracy());
        // Vertical accuracy exists only from API 26 (Android O), so older devices, or fixes
        // without it, store 0.
        this.setAltitudeAccuracy(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                && androidLocation.hasVerticalAccuracy()
                ? androidLocation.getVerticalAccuracyMeters() : 0);
        // Speed and bearing fall back to -1 when the provider did not supply them.
        this.setReportedSpeed(androidLocation.hasSpeed() ? androidLocation.getSpeed() : -1);
        this.setBearing(androidLocation.hasBearing() ? androidLocation.getBearing() : -1);
        this.setProvider(androidLocation.getProvider());
    }

    /**
     * Return the initial bearing in deg from the given location to this location
     */
    private double bearingTo(FilteredLocation from) {
        final double fromLatRad = toRadians(from.getPoint().getLatitude());
        final double fromLonRad = toRadians(from.getPoint().getLongitude());
        final double thisLatRad = toRadians(this.getPoint().getLatitude());
        final double thisLonRad = toRadians(this.getPoint().getLongitude());

        // Initial great-circle bearing. atan2 returns -180 to 180 degrees, so a result of -90 (due
        // west) is shifted to 270.
        final double y = sin(thisLonRad - fromLonRad) * cos(thisLatRad);
        final double x = Math.cos(fromLatRad) * sin(thisLatRad) -
                sin(fromLatRad) * cos(thisLatRad) * cos(thisLonRad - fromLonRad);
        double bearing = Math.toDegrees(Math.atan2(y, x));
        return bearing < 0 ? bearing + 360 : bearing;
    }

    /**
     * Returns the distance in m from this location to the given location
     */
    public double distanceTo(FilteredLocation from) {
        double lat1 = this.getPoint().getLatitude();
        double lat2 = from.getPoint().getLatitude();
        double lon1 = this.getPoint().getLongitude();
        double lon2 = from.getPoint().getLongitude();

        // Haversine distance on a sphere with a mean radius of 6371 km. A latitude change of 0.001
        // degree at the same longitude gives about 111 m.
        double earthRadiusM = 6371E3;

        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double deltaPhi = Math.toRadians(lat2 - lat1);
        double deltaLam = Math.toRadians(lon2 - lon1);

        double a = sin(deltaPhi / 2) * sin(deltaPhi / 2) +
                cos(phi1) * cos(phi2) *
                        sin(deltaLam / 2) * sin(deltaLam / 2);
        double c = 2 * atan2(sqrt(a), sqrt(1 - a));
        return earthRadiusM * c;
    }

    /**
     * Returns the timestamp of this location
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Reported speed from the location provider
     */
    public void setReportedSpeed(double reportedSpeed) {
        this.reportedSpeed = reportedSpeed;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAccuracyState(AccuracyState accuracyState) {
        this.accuracyState = accuracyState;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public double getReportedSpeed() {
        return reportedSpeed;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public void setTimeDelta(long timeDelta) {
        this.timeDelta = timeDelta;
    }

    /**
     * Update this location's derived time delta, distance, speed, acceleration and bearing
     * from the given previous location
     */
    public void deriveFrom(FilteredLocation lastFiltered) {
        // Clears the previous derived values first, so nothing stale survives an early return.
        reset();

        long delta = getTimestamp() - lastFiltered.getTimestamp();
        setTimeDelta(delta);
        // With equal timestamps the time delta is stored as 0 and every other derived value stays
        // at its unknown sentinel.
        if (delta == 0) { //avoid divide by zero
            return;
        }


        double deltaSec = delta;
        deltaSec /= 1000.0; // to seconds
        double dist = distanceTo(lastFiltered);
        // Example: 20 m over 2000 ms gives 10 m/s. If the previous location's derived speed was 6
        // m/s, acceleration is (10 - 6) / 2 = 2 m/s^2. The previous value used is its derived
        // speed, not its reported speed.
        double spd = dist / deltaSec;
        double accel = -1E3; // unknown acceleration
        if (lastFiltered.getSpeed() != -1) {
            accel = (spd - lastFiltered.getSpeed()) / deltaSec;
        }
        double bearing = -1;
        // Below 0.3 m or 1 m/s the bearing stays -1, so jitter while standing still does not
        // produce a direction.
        if (dist > 0.3 && spd > 1) { // only change the bearing if we have moved
            bearing = bearingTo(lastFiltered);
        }

        setDistance(dist);
        setSpeed(spd);
        setAcceleration(accel);
        // Despite the field name, this stores the bearing from the previous location to this one,
        // not a difference between bearings.
        setBearingChange(bearing);

    }

    public void setFilterResult(String filterResult) {
        this.filterResult = filterResult;
    }

    public double getBearing() {
        return bearing;
    }

    /**
     * Distance from the previous location in m
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getProvider() {
        return provider;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public long getTimeDelta() {
        return timeDelta;
    }

    /**
     * Acceleration to reach this speed in m/s^2
     */
    public void setAcceleration(double acceleration) {
        this.acceleration = acceleration;
    }

    public double getDistance() {
        return distance;
    }

    public void setBearingChange(double bearingChange) {
        this.bearingChange = bearingChange;
    }

    /**
     * Speed in m/s
     */
    public double getSpeed() {
        // This is the speed derived by deriveFrom, not the provider's reported speed; -1 means
        // unknown.
        return speed;
    }

    public double getAcceleration() {
        return acceleration;
    }

    public double getBearingChange() {
        return bearingChange;
    }

    public String getFilterResult() {
        return filterResult;
    }

    /**
     * Sets the calculated attributes back to their default values
     */
    public void reset() {
        // Only derived values are cleared; the accuracy state and filter result keep their values.
        timeDelta = -1;
        distance = -1;
        speed = -1;
        acceleration = -1E3;
        bearingChange = -1;
    }

    public AccuracyState getAccuracyState() {
        return accuracyState;
    }
}
