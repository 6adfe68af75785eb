/*
 * Immutable-from-outside snapshot of a position fix: latitude, longitude, speed, bearing and
 * timestamp. Speed and bearing use -1 to mean the value is absent. The public getters turn that -1
 * into 0, and hasSpeed and hasBearing report whether a real value exists.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.point.net.engine.location.FilteredLocation;

public class LocationInfo {
    private double latitude;
    private double longitude;
    private double speed;
    private double bearing;
    private long timeStamp;

    public LocationInfo(double latitude, double longitude, double speed, double bearing, long timeStamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.bearing = bearing;
        this.timeStamp = timeStamp;
    }


    /**
     * Copies the point's coordinates plus the reported speed, bearing and timestamp from the
     * filtered fix.
     */
    protected LocationInfo(FilteredLocation filteredLocation) {
        this.latitude = filteredLocation.getPoint().getLatitude();
        this.longitude = filteredLocation.getPoint().getLongitude();
        this.speed = filteredLocation.getReportedSpeed();
        this.bearing = filteredLocation.getBearing();
        this.timeStamp = filteredLocation.getTimestamp();
    }

    public double getLatitude() {
        return latitude;
    }

    protected void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    protected void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getSpeed() {
        // An absent speed (-1) reads as 0, so callers who need to tell absence from standstill
        // must call hasSpeed first.
        return (this.speed == -1) ? 0 : this.speed;
    }

    protected void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getBearing() {
        // Like getSpeed: -1 reads as 0, so a missing bearing looks like north unless hasBearing is
        // checked.
        return (this.bearing == -1) ? 0 : this.bearing;
    }

    protected void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    protected void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean hasBearing() {
        return bearing != -1;
    }

    public boolean hasSpeed() {
        return speed != -1;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an absent speed or bearing shows as -1 here.
        return "LocationInfo{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", bearing=" + bearing +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
