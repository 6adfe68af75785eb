/*
 * Models a circle as a center point and a radius in metres. Its GeoJSON form is a Polygon that
 * approximates the circle with 16 points placed every 22.5 degrees of bearing on a spherical
 * Earth, closed by repeating the first point. The exact center and radius travel in the metadata,
 * and reading GeoJSON restores the shape from that metadata alone, ignoring the polygon.
 */
package au.com.melmeren.model.geo;

import au.com.melmeren.model.geo.json.IGeoJSONGeometry;
import au.com.melmeren.internal.model.geojson.GeoJsonContext;
import au.com.melmeren.internal.model.geojson.GeoJsonType.GeoJsonKind;
import au.com.melmeren.data.container.DataStore;
import au.com.melmeren.util.ApiAnnotations.GeoJsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Circle extends Geometry implements IGeoJSONGeometry {
    public Circle() {
        this(Point.Origin, 0.0);
    }

    public Circle(double centerLatitude, double centerLongitude, double radius) {
        this(new Point(centerLatitude, centerLongitude), radius);
    }

    public Circle(Point center, double radius) {
        type="circle";
        setCenter(center);
        setRadius(radius);
    }

    // Point reached from center after travelling distance (metres) along bearing (radians) on a spherical Earth.
    private Point destinationPoint(Point center, double bearing, double distance) {
        // Mean Earth radius in metres, so distance / R is the angular distance in radians.
        final double R = 6371E3;

        double phi1 = Math.toRadians(center.getLatitude());
        double lambda1 = Math.toRadians(center.getLongitude());

        double sinPhi1 = Math.sin(phi1);
        double distToRadius = distance / R;
        double t = Math.sin(distToRadius) * Math.cos(phi1);

        // Example: going 1000 m due north (bearing 0) from the equator gives atan2(0, ...) = 0, so
        // longitude is unchanged, and latitude becomes 1000 / 6371000 rad, about 0.009 degrees.
        double phi2 = Math.asin(sinPhi1 * Math.cos(distToRadius) + t * Math.cos(bearing));
        double lambda2 = lambda1 + Math.atan2(Math.sin(bearing) * Math.sin(distToRadius) * Math.cos(phi1),
                Math.cos(distToRadius) - Math.sin(phi1) * Math.sin(phi2));

        double lat2 = Math.toDegrees(phi2);
        // Longitude is not wrapped, so a point that crosses the 180 degree meridian can lie
        // outside -180..180.
        double lon2 = Math.toDegrees(lambda2);

        return new Point(lat2, lon2);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Circle)) {
            return false;
        }

        Circle circle = (Circle) o;

        // Double.compare treats NaN radii as equal and 0.0 and -0.0 as different, matching
        // doubleToLongBits in hashCode. The center must be non-null here, or the comparison throws
        // NullPointerException.
        if (Double.compare(circle.radius, this.radius) != 0) {
            return false;
        }

        return this.center.equals(circle.center);
    }

    public Point getCenter() {
        return this.center;
    }

    @Override
    @GeoJsonProperty
    public List<Object> getGeoJSONCoordinates(GeoJsonContext context) {

        final List<Point> centralPoints = new ArrayList<>();
        Point startPoint = null;

        int steps = 16;

        for (int i = 0; i < steps; i++) {

            // The bearing is i * 2π / 16, so i = 0 points due north and each step turns 22.5
            // degrees clockwise.
            Point point = this.destinationPoint(this.center,
                    i * 2 * Math.PI / steps, this.radius);

            centralPoints.add(point);

            if (i == 0) {
                startPoint = point;
            }
        }

        if (startPoint != null) {
            // Repeats the first point so the ring closes with 17 positions; a zero radius yields
            // 17 points at the center.
            centralPoints.add(startPoint);
        }

        DataStore data = context.getBuilder().getCollectionFactory();
        List<Object> coordinates = data.newList();
        // Wrapped once more because Polygon coordinates are a list of rings.
        coordinates.add(context.toCoordinateList(centralPoints));
        return coordinates;
    }

    @Override
    @GeoJsonProperty
    public Map<String, Object> getGeoJSONMetadata(GeoJsonContext context) {
        DataStore data = context.getBuilder().getCollectionFactory();
        Map<String, Object> hash = data.newMap();
        // Writes the center as coordinates and the radius as a raw double, which
        // setGeoJSONMetadata reads back.
        hash.put("center", context.toCoordinates(this.center));
        hash.put("radius", this.radius);
        return hash;
    }

    @Override
    public GeoJsonKind getGeoJSONType() {
        return GeoJsonKind.Polygon;
    }

    public double getRadius() {
        return this.radius;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(this.radius);
        result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + this.center.hashCode();
        return result;
    }

    public void setCenter(Point center) {
        this.center = center;
    }

    /**
     * Empty, so the polygon is discarded and the shape comes only from setGeoJSONMetadata.
     */
    @Override
    @GeoJsonProperty
    public void setGeoJSONCoordinates(List<Object> coordinates) {
    }

    @Override
    @GeoJsonProperty
    public void setGeoJSONMetadata(Map<String, Object> metadata) {
        // Expects a position list under "center" and a Number under "radius"; a missing radius
        // throws NullPointerException.
        this.center = GeoJsonContext.fromPosition((List) metadata.get("center"));
        this.radius = ((Number) metadata.get("radius")).doubleValue();
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    private Point center;

    private double radius;
}
