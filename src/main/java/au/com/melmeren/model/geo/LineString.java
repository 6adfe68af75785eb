/*
 * Holds an ordered path of points in the inherited vertexList, with the first as the start and the
 * last as the end. It maps the path to a GeoJSON LineString written as a flat list of positions.
 */
package au.com.melmeren.model.geo;

import au.com.melmeren.internal.model.geojson.GeoJsonContext;
import au.com.melmeren.internal.model.geojson.GeoJsonType.GeoJsonKind;
import au.com.melmeren.util.ApiAnnotations.GeoJsonProperty;
import au.com.melmeren.util.exception.NotSupportedException;

import java.util.ArrayList;
import java.util.List;

public final class LineString extends Polygonal {
    public LineString() {
        super();
        type = "lineString";
    }

    public LineString(Point start, Point end) {
        super();

        this.vertexList.add(start);
        this.vertexList.add(end);
        type = "lineString";
    }

    // Positions are stored as [longitude, latitude].
    public static Point fromPosition(List<Object> meters) {
        // The size check runs only when assertions are enabled; entries must be Double, so integer
        // coordinates fail the cast.
        assert (meters.size() == 2);

        return new Point((Double) meters.get(1), (Double) meters.get(0));
    }

    public Polygonal deepClone() {
        throw new NotSupportedException();
    }

    public Point getEnd() {
        // Throws IndexOutOfBoundsException on an empty line, as getStart does.
        return this.vertexList.get(this.vertexList.size() - 1);
    }

    @Override
    @GeoJsonProperty
    public List<Object> getGeoJSONCoordinates(GeoJsonContext context) {
        // Hands the context a copy of the vertex list rather than the list itself.
        return context.toCoordinateList(new ArrayList<Point>(this.vertexList));
    }

    @Override
    public GeoJsonKind getGeoJSONType() {
        return GeoJsonKind.LineString;
    }

    public Point getStart() {
        return this.vertexList.get(0);
    }

    public void setEnd(Point value) {
        // An empty line gets the point appended. With a single vertex, start and end share index
        // 0, so setEnd replaces the start.
        if (this.vertexList.size() == 0) {
            this.vertexList.add(value);
        }
        else {
            this.vertexList.set(this.vertexList.size() - 1, value);
        }
    }

    @Override
    @GeoJsonProperty
    public void setGeoJSONCoordinates(List<Object> value) {

        List<Point> list = new ArrayList<>();
        // Expects a flat list of positions, the shape getGeoJSONCoordinates writes, not the nested
        // rings of a Polygon; the old list is replaced, not edited.
        for (List pos : (List<List>) (List) value) {
            assert (pos.size() == 2);
            list.add(fromPosition(pos));
        }

        this.vertexList = list;
    }

    public void setStart(Point value) {
        if (this.vertexList.size() == 0) {
            this.vertexList.add(value);
        }
        else {
            this.vertexList.set(0, value);
        }
    }
}
