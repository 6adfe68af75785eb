package au.com.melmeren.application.model.geo;

import au.com.melmeren.model.geo.Location;

import java.io.Serializable;
import java.util.Date;

/**
 * A device fix as reported with a check-in.
 */
public class PositionSample implements Serializable {

    private Location location;
    private float positionAccuracy;
    private float bearing;
    private float speed;
    private Date time;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public float getPositionAccuracy() {
        return positionAccuracy;
    }

    public void setPositionAccuracy(float positionAccuracy) {
        this.positionAccuracy = positionAccuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
