package au.com.melmeren.internal.model.geojson;

public final class GeoJsonType {

    private GeoJsonType() {
    }

    /**
     * GeoJSON geometry kinds the model writes.
     */
    public enum GeoJsonKind {
        Point,
        LineString,
        Polygon,
        MultiLineString
    }
}
