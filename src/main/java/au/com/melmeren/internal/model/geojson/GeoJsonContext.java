package au.com.melmeren.internal.model.geojson;

import au.com.melmeren.data.container.DataStore;
import au.com.melmeren.data.container.DefaultDataStore;
import au.com.melmeren.model.geo.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between model points and GeoJSON positions ([longitude, latitude]) and hands out the
 * containers the geometries fill.
 */
public class GeoJsonContext {

    /**
     * Source of the lists and maps a GeoJSON tree is built from.
     */
    public static class Builder {
        private final DataStore collectionFactory;

        public Builder(DataStore collectionFactory) {
            this.collectionFactory = collectionFactory;
        }

        public DataStore getCollectionFactory() {
            return collectionFactory;
        }
    }

    private final Builder builder;

    public GeoJsonContext() {
        this(new DefaultDataStore());
    }

    public GeoJsonContext(DataStore collectionFactory) {
        this.builder = new Builder(collectionFactory);
    }

    public Builder getBuilder() {
        return builder;
    }

    public List<Object> toCoordinates(Point point) {
        List<Object> position = builder.getCollectionFactory().newList();
        position.add(point.getLongitude());
        position.add(point.getLatitude());
        return position;
    }

    public List<Object> toCoordinateList(List<Point> points) {
        List<Object> positions = builder.getCollectionFactory().newList();
        for (Point point : points) {
            positions.add(toCoordinates(point));
        }
        return positions;
    }

    public static Point fromPosition(List position) {
        return new Point(((Number) position.get(1)).doubleValue(), ((Number) position.get(0)).doubleValue());
    }

    public static List<Point> toPoints(List<Object> positions) {
        List<Point> points = new ArrayList<>();
        for (Object position : positions) {
            points.add(fromPosition((List) position));
        }
        return points;
    }
}
