/*
 * Represents a latitude/longitude rectangle stored as two corner points, north-east and
 * south-west; the other two corners are built on demand from their coordinates. For GeoJSON it
 * writes a Polygon with one closed five-position ring. It reads the corners back from positions 1
 * and 3 of that ring, so the writer and reader must keep the same vertex order. The north, east,
 * south and west accessors read and modify the stored corner points in place.
 */
package au.com.melmeren.model.geo;

import au.com.melmeren.model.geo.json.IGeoJSONGeometry;
import au.com.melmeren.internal.model.geojson.GeoJsonContext;
import au.com.melmeren.internal.model.geojson.GeoJsonType.GeoJsonKind;
import au.com.melmeren.data.container.DataStore;
import au.com.melmeren.util.ApiAnnotations.GeoJsonProperty;
import au.com.melmeren.util.MutableValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BoundingBox extends Geometry implements IGeoJSONGeometry, Cloneable {
    private Point northEast;

    private Point southWest;

    public BoundingBox() {
        // A zero-size box at latitude 0, longitude 0.
        this(0, 0, 0, 0);
    }

    /**
     * Argument order is north, east, south, west; for example (10, 20, 0, 5) gives north-east (10,
     * 20) and south-west (0, 5) as (latitude, longitude).
     */
    public BoundingBox(double northLat, double eastLng, double southLat, double westLng) {
        this(new Point(northLat,eastLng), new Point(southLat, westLng));
    }
    public BoundingBox(Point northEast, Point southWest){
        type = "boundingBox";
        this.northEast = northEast;
        this.southWest = southWest;
    }

    public static BoundingBox createGlobalBounds() {
        return new BoundingBox( 90.0, 180.0, -90.0, -180.0);
    }

    @Override
    public Object clone() {
        // Builds a new box from Point.clone of each corner rather than sharing the corner
        // references.
        return new BoundingBox((Point) this.northEast.clone(), (Point) this.southWest.clone());
    }

    public void enumerateVertices(IPolygonal.IVertexHandler handler) {
        final MutableValue<Boolean> stopSwitch = new MutableValue<>(false);

        // Visits NW, NE, SE, SW in getVertices order. The switch is checked after each call, so
        // the vertex during which the handler sets it is still handled and only the rest are
        // skipped.
        for (final Point vertex : getVertices()) {
            handler.handleVertex(vertex, stopSwitch);

            if (stopSwitch.get()) {
                break;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Uses instanceof rather than a class check, so an instance of a subclass can equal a
        // BoundingBox.
        if (!(o instanceof BoundingBox)) {
            return false;
        }

        BoundingBox that = (BoundingBox) o;

        if (this.northEast != null ? !this.northEast.equals(that.northEast) : that.northEast != null) {
            return false;
        }

        return !(this.southWest != null ? !this.southWest.equals(that.southWest) : that.southWest != null);
    }

    @GeoJsonProperty
    public double getEast() {
        return this.northEast.getLongitude();
    }

    @Override
    public List<Object> getGeoJSONCoordinates(GeoJsonContext context) {
        DataStore voStore = context.getBuilder().getCollectionFactory();

        // Polygon coordinates are a list of rings, and this box has exactly one. Each position is
        // [longitude, latitude]: north 10, east 20, south 0, west 5 gives
        // [[5,10],[20,10],[20,0],[5,0],[5,10]].
        List<Object> top = voStore.newList();

        List<Object> line = voStore.newList();

        List<Object> northwest = voStore.newList();
        List<Object> neast = voStore.newList();
        List<Object> seast = voStore.newList();
        List<Object> swest = voStore.newList();

        Point nw = getNorthWest();
        Point se = getSouthEast();

        northwest.add(nw.getLongitude());
        northwest.add(nw.getLatitude());

        neast.add(this.northEast.getLongitude());
        neast.add(this.northEast.getLatitude());

        seast.add(se.getLongitude());
        seast.add(se.getLatitude());

        swest.add(this.southWest.getLongitude());
        swest.add(this.southWest.getLatitude());

        // Closed ring: the first vertex is repeated at the end.
        line.add(northwest);
        line.add(neast);
        line.add(seast);
        line.add(swest);
        line.add(northwest);

        top.add(line);

        return top;
    }

    @Override
    public Map<String, Object> getGeoJSONMetadata(GeoJsonContext context) {
        // Returns null; the box writes no metadata.
        return null;
    }

    @Override
    public GeoJsonKind getGeoJSONType() {
        return GeoJsonKind.Polygon;
    }

    @GeoJsonProperty
    public double getNorth() {
        return this.northEast.getLatitude();
    }

    public Point getNorthEast() {
        return this.northEast;
    }

    public Point getNorthWest() {
        // Derived corners are new Points on each call, so changing them leaves the box untouched;
        // getNorthEast and getSouthWest return the stored instances instead.
        return new Point(this.northEast.getLatitude(), this.southWest.getLongitude());
    }

    @GeoJsonProperty
    public double getSouth() {
        return this.southWest.getLatitude();
    }

    public Point getSouthEast() {
        return new Point(this.southWest.getLatitude(), this.northEast.getLongitude());
    }

    public Point getSouthWest() {
        return this.southWest;
    }

    public List<Point> getVertices() {
        // Builds a fresh list on each call, ordered NW, NE, SE, SW.
        List<Point> val = new ArrayList<>();
        val.add(getNorthWest());
        val.add(getNorthEast());
        val.add(getSouthEast());
        val.add(getSouthWest());
        return val;
    }

    @GeoJsonProperty
    public double getWest() {
        return this.southWest.getLongitude();
    }

    @Override
    public int hashCode() {
        int hashCode = this.northEast != null ? this.northEast.hashCode() : 0;
        hashCode = 31 * hashCode + (this.southWest != null ? this.southWest.hashCode() : 0);

        return hashCode;
    }

    @GeoJsonProperty
    public void setEast(double east) {
        // Mutates the stored corner, so any other holder of that Point, such as one passed to the
        // constructor, sees the change too.
        this.northEast.setLongitude(east);
    }

    @Override
    public void setGeoJSONCoordinates(List<Object> bc) {
        // Takes the first ring, where index 1 is the north-east corner and index 3 the south-west
        // corner as written by getGeoJSONCoordinates; the other positions are ignored. In the
        // example above, [20,10] and [5,0] rebuild the box.
        List top = (List) bc.get(0);
        this.northEast = GeoJsonContext.fromPosition((List) top.get(1));
        this.southWest = GeoJsonContext.fromPosition((List) top.get(3));
    }

    @Override
    public void setGeoJSONMetadata(Map<String, Object> m) {
    }

    @GeoJsonProperty
    public void setNorth(double north) {
        this.northEast.setLatitude(north);
    }

    public void setNorthEast(Point northEast) {
        this.northEast = northEast;
    }

    @GeoJsonProperty
    public void setSouth(double south) {
        this.southWest.setLatitude(south);
    }

    public void setSouthWest(Point southWest) {
        this.southWest = southWest;
    }

    @GeoJsonProperty
    public void setWest(double west) {
        this.southWest.setLongitude(west);
    }
}
