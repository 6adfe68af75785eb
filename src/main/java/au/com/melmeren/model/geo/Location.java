/*
 * Serializable position fix made of a point, altitude, horizontal accuracy and altitude accuracy.
 * Equality and hashing cover the point, altitude and accuracy only; altitudeAccuracy takes no
 * part.
 */
package au.com.melmeren.model.geo;

import java.io.Serializable;

public class Location implements Serializable {
    private double accuracy;
    private float altitude;
    private double altitudeAccuracy;
    private Point point;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof Location)) {
            return false;
        }

        Location that = (Location) other;

        if (this.point != null ? !this.point.equals(that.point) : that.point != null) {
            return false;
        }
        // Float.compare and Double.compare count NaN as equal to itself and tell 0.0 apart from
        // -0.0.
        if (Float.compare(that.altitude, this.altitude) != 0) {
            return false;
        }

        return Double.compare(that.accuracy, this.accuracy) == 0;
    }

    public double getAccuracy() {
        return this.accuracy;
    }

    public float getAltitude() {
        return this.altitude;
    }

    public double getAltitudeAccuracy() {
        return this.altitudeAccuracy;
    }

    public Point getPoint() {
        return this.point;
    }

    @Override
    public int hashCode() {
        int hash = this.point != null ? this.point.hashCode() : 0;
        // In Java -0.0f == +0.0f is true, so both zeros hash to 0; equal objects still get equal
        // hashes.
        hash = 31 * hash + (this.altitude != +0.0f ? Float.floatToIntBits(this.altitude) : 0);

        long temp = Double.doubleToLongBits(this.accuracy);
        hash = 31 * hash + (int) (temp ^ (temp >>> 32));

        return hash;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public void setAltitudeAccuracy(double altitudeAccuracy) {
        this.altitudeAccuracy = altitudeAccuracy;
    }

    public void setPoint(Point position) {
        this.point = position;
    }
}
