package au.com.melmeren.model.geo;

import au.com.melmeren.util.ApiAnnotations;
import au.com.melmeren.internal.model.geojson.GeoJsonContext;
import au.com.melmeren.internal.model.geojson.GeoJsonType;
import au.com.melmeren.model.geo.json.IGeoJSONGeometry;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A point represents a single geographical point on the Earth.
 * It is specified by a single longitude, latitude (in decimal degrees) pair.
 */
public class Point extends Geometry implements IGeoJSONGeometry, Serializable, Cloneable {
    /**
     * Shared instance at (0, 0). The class has setters, so any change to it is seen by every
     * holder of this reference.
     */
    public static final Point Origin = new Point(0.0, 0.0);


    private double latitude;

    private double longitude;



    /**
     * Initialize a point with the geo coordinate of (0, 0).
     *
     */
    public Point() {
        // Same coordinates as Origin, but a separate instance.
        this(0.0, 0.0);
    }



    /**
     * Initialize a point with specified latitude and longitude
     *
     * @param latitude  in decimal degrees
     * @param longitude in decimal degrees
     */
    public Point(double latitude,
                 double longitude) {
        // The constructor takes latitude first, while GeoJSON arrays hold longitude first.
        super();

        this.type = "Point";

        this.longitude = longitude;
        this.latitude = latitude;
    }



    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The constructor does not run on deserialization, so the geometry type is set here.
        in.defaultReadObject();
        this.type = "Point";
    }



    /**
     * Make a deep copy of this Point.
     *
     * @return A deep copy of this Point
     */
    public Object clone() {
        // Built through the constructor rather than super.clone(). Both fields are primitive
        // doubles, so the copy is independent of this point.
        return new Point(latitude, longitude);
    }

    /**
     * Compare the equality of the specified Point
     *
     * @param other the other Point to be compared
     * @return  True if both points are geometrically identical; otherwise false
     */

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof Point))
            return false;

        Point point = (Point) other;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // hashCode, which uses doubleToLongBits.
        if (Double.compare(point.latitude, latitude) != 0)
            return false;

        return Double.compare(point.longitude, longitude) == 0;
    }

    /**
     * Calculate the distance between this point and the point provided, using the Haversine Formula.
     *
     * @param point destination point
     * @return distance in meters
     */
    public double getDistanceTo(Point point) {
        // Haversine with a mean Earth radius. Example: (0, 0) to (1, 0) gives Δ = 0.0174533 rad
        // and a = 7.615e-5, so c = 0.0174533 and d ≈ 111195 m.
        double R = 6371000.0;  // radius of earth in meters
        double varΔLatitude = Math.toRadians(this.getLatitude() - point.getLatitude());
        double varΔLongitude = Math.toRadians(this.getLongitude() - point.getLongitude());

        double a = Math.sin(varΔLatitude / 2) * Math.sin(varΔLatitude / 2) +
                Math.cos(Math.toRadians(this.getLatitude())) * Math.cos(Math.toRadians(point.getLatitude())) *
                        Math.sin(varΔLongitude / 2) * Math.sin(varΔLongitude / 2);

        double c = 2 * Math.asin(Math.sqrt(a));
        double d = R * c;

        return d;
    }


    @Override
    @ApiAnnotations.GeoJsonProperty
    public List<Object> getGeoJSONCoordinates(GeoJsonContext ctx) {
        // The coordinate layout is decided by the context.
        return ctx.toCoordinates(this);
    }


    @Override
    @ApiAnnotations.GeoJsonProperty
    public Map<String, Object> getGeoJSONMetadata(GeoJsonContext ctx) {
        // A point carries no GeoJSON metadata, so callers get null rather than an empty map.
        return null;
    }


    @Override
    public GeoJsonType.GeoJsonKind getGeoJSONType() {
        return GeoJsonType.GeoJsonKind.Point;
    }


    public double[] getGeoJsonCoordinates() {
        // GeoJSON order is [longitude, latitude].
        return new double[]{getLongitude(), getLatitude()};
    }


    public double getLatitude() {
        return latitude;
    }


    public double getLongitude() {
        return longitude;
    }


    /**
     * Create an offset point based on the current location. The latitudinal/longitudinal offset is
     * calculated from a specified offset distance from the current location.
     *
     * @param offsetInMetersEast  The longitudinal offset (in meter)
     * @param offsetInMetersNorth The latitudinal offset (in meter)
     *
     * @return A new point with a specified offset distance from the current location
     */
    public Point getPointAtMetersOffset(float offsetInMetersEast, float offsetInMetersNorth) {
        // Flat-earth offset, suited to short distances. Example at latitude 60: r = 3185500 m, so
        // 1000 m east adds 0.017986° and 1000 m north adds 0.0089932°. At latitude ±90, r is 0 and
        // the new longitude is infinite or NaN. Results are not wrapped into ±90 or ±180.
        double x_diff = offsetInMetersEast;
        double y_diff = offsetInMetersNorth;

        // radius of the circle of latitude at the current location
        double r = Math.cos(this.latitude * Math.PI / 180) * 6371000.0;

        // calculate the new latitudinal point
        double new_latitude = this.latitude + Math.toDegrees(y_diff / 6371000.0);

        //calculate the new longitudinal point
        double new_longitude = this.longitude + Math.toDegrees(x_diff / r);

        return new Point(new_latitude, new_longitude);
    }


    @Override
    public int hashCode() {
        int result;
        long temp;
        // Longitude is hashed first, then latitude, from the same bit patterns equals compares.
        temp = Double.doubleToLongBits(longitude);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        return result;
    }


    @Override
    @ApiAnnotations.GeoJsonProperty
    public void setGeoJSONCoordinates(List<Object> coordinates) {
        // Expects [longitude, latitude] as Double elements; an Integer element throws
        // ClassCastException. This writes the field directly, bypassing the reduction in
        // setLongitude.
        this.longitude = (double) coordinates.get(0);
        this.latitude = (double) coordinates.get(1);
    }


    /**
     * Metadata is ignored for points.
     */
    @Override
    @ApiAnnotations.GeoJsonProperty
    public void setGeoJSONMetadata(Map<String, Object> metadata) {
    }


    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }


    public void setLongitude(double longitude) {
        // Exactly 360.0 is kept. Other values are reduced by %, which keeps the sign: 370 → 10,
        // -370 → -10, 720 → 0.
        this.longitude = longitude != 360.0 ? longitude % 360.0 : 360.0;
    }

}
