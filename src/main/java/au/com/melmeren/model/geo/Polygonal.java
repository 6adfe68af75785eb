/*
 * Holds a polygon-like shape as an ordered, mutable list of Point vertices and converts it to and
 * from GeoJSON coordinates. Vertices come in through the constructors (flat latitude/longitude
 * pairs or points), addVertex, setVertices or setGeoJSONCoordinates. GeoJSON output appends the
 * first vertex again to close the ring, and GeoJSON input drops the last position on the
 * assumption that it repeats the first. Equality and hash code depend only on the vertex list. A
 * separate cached bounding box is stored through its setter and cleared by setVertices.
 */
package au.com.melmeren.model.geo;

import au.com.melmeren.bounds.BoundsFactory;
import au.com.melmeren.geodesy.SphericalCalculator;
import au.com.melmeren.util.EqualityUtils;
import au.com.melmeren.util.ApiAnnotations;
import au.com.melmeren.util.MutableValue;
import au.com.melmeren.internal.model.geojson.GeoJsonContext;
import au.com.melmeren.model.geo.json.IGeoJSONGeometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Represents a two dimensional shape defined by a set of coordinates referred to as vertex or vertices.
 * <p>
 * It is the abstract parent for all polygon-like shapes like polygon, bounding box and circle
 */
public abstract class Polygonal extends Geometry implements IPolygonal, IGeoJSONGeometry {

    /**
     * Ordered vertices of an open ring, so the first vertex is not repeated at the end.
     * getVertices returns this list itself, so a caller's changes to it change the shape.
     */
    protected List<Point> vertexList;

    /**
     * Set through setCachedBoundingBox, by getBoundingBox on first use. setVertices resets it to
     * null.
     */
    private BoundingBox cachedBoundingBox = null;


    public Polygonal() {
        super();
        vertexList = new ArrayList<>();
    }


    /**
     * Reads the values as latitude, longitude pairs: (-37.8, 144.9, -37.9, 145.0) yields two
     * points. An empty array yields an empty shape.
     */
    public Polygonal(double... coordinatesDD) {
        super();
        vertexList = new ArrayList<>();

        // The lowest bit is set only for odd counts. For example, 5 values are rejected before any
        // vertex is added, because the last latitude would have no longitude.
        if ((coordinatesDD.length & 0x01) != 0) {
            throw new RuntimeException("Must be an even number of double values");
        }

        // Steps by two, so with an even length i + 1 always stays within the array.
        for (int i = 0; i <= coordinatesDD.length - 1; i += 2) {
            addVertex(new Point(coordinatesDD[i], coordinatesDD[i + 1]));
        }
    }


    public Polygonal(Point... vertexArray) {
        super();

        vertexList = new ArrayList<>();

        // The given Point references are added in array order, not copied, so later changes to
        // those points show in this shape.
        Collections.addAll(vertexList, vertexArray);
    }


    public void addVertex(Point vertex) {
        vertexList.add(vertex);
    }


    @Override
    public void enumerateVertices(IVertexHandler handler) {
        // The handler sets the flag to true to end the walk early. The flag is checked after each
        // call, so the vertex that set it is still handled.
        MutableValue<Boolean> shouldStop = new MutableValue<>(false);

        for (Point vertex : vertexList) {
            handler.handleVertex(vertex, shouldStop);

            if (shouldStop.getValue()) {
                break;
            }
        }
    }


    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof Polygonal))
            return false;

        Polygonal polygonal = (Polygonal) other;

        // Any two Polygonal instances, even of different subclasses, are equal when their vertex
        // lists match under EqualityUtils.areEqual. A null list equals only another null list.
        if (vertexList != null ? !EqualityUtils.areEqual(vertexList, polygonal.vertexList) : polygonal.vertexList != null)
            return false;

        return true;
    }


    @ApiAnnotations.GeoJsonProperty
    public BoundingBox getBoundingBox() {
        // Builds a new SphericalCalculator and computes the bounds on every call. It neither reads
        // nor writes cachedBoundingBox.
        return BoundsFactory.of(new SphericalCalculator()).boundsOf(this);
    }


    public BoundingBox getCachedBoundingBox() {
        return cachedBoundingBox;
    }


    @Override
    @ApiAnnotations.GeoJsonProperty
    public List<Object> getGeoJSONCoordinates(GeoJsonContext ctx) {
        // Copies the list so the closing vertex is not added to vertexList itself. With no
        // vertices, get(0) throws IndexOutOfBoundsException.
        ArrayList<Point> vertices = new ArrayList<>(vertexList);

        // for GeoJSON format the first vertex is repeated as last; basically to close the polygon
        vertices.add(vertexList.get(0));

        // Wraps the single ring in an outer list, giving the GeoJSON polygon shape [[v0, v1, v2,
        // v0]]; three vertices produce four positions.
        List<Object> coordinates = ctx.getBuilder().getCollectionFactory().newList();
        coordinates.add(ctx.toCoordinateList((List<Point>) vertices));

        return coordinates;
    }


    @Override
    @ApiAnnotations.GeoJsonProperty
    public Map<String, Object> getGeoJSONMetadata(GeoJsonContext context) {
        return null;
    }


    public List<Point> getVertices() {
        return vertexList;
    }


    public int getVerticesSize() {
        return vertexList.size();
    }


    @Override
    public int hashCode() {
        // Only the vertex list contributes to the hash, and a null list hashes to 0.
        int result = vertexList != null ? vertexList.hashCode() : 0;

        return result;
    }


    public boolean isValid(MutableValue<String> errorMessage) {
        return true;
    }


    /**
     * @param cachedBoundingBox Bounding box of this IPolygonal shape
     */
    public void setCachedBoundingBox(BoundingBox cachedBoundingBox) {
        this.cachedBoundingBox = cachedBoundingBox;
    }


    @Override
    @ApiAnnotations.GeoJsonProperty
    public void setGeoJSONCoordinates(List<Object> coordinates) {
        // Only the first ring is read, and any further rings are ignored. The last position is
        // removed as the closing repeat, so an empty ring makes remove(-1) throw.
        List<Point> vertices = GeoJsonContext.toPoints((List<Object>) coordinates.get(0));
        vertices.remove(vertices.size() - 1);

        vertexList = vertices;
    }


    @Override
    @ApiAnnotations.GeoJsonProperty
    public void setGeoJSONMetadata(Map<String, Object> metadata) {
    }


    public void setVertices(List<Point> vertexList) {
        // Clears the cached box because it described the old vertices. The given list is kept as
        // is, not copied.
        this.cachedBoundingBox = null;
        this.vertexList = vertexList;
    }
}
