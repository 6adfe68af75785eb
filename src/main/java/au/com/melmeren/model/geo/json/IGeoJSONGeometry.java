/*
 * Contract for shapes that convert to and from GeoJSON: getters build coordinates and metadata
 * through a GeoJsonContext and report the kind, while setters load parsed values back.
 */
package au.com.melmeren.model.geo.json;

import au.com.melmeren.internal.model.geojson.GeoJsonContext;
import au.com.melmeren.internal.model.geojson.GeoJsonType;

import java.util.List;
import java.util.Map;

public interface IGeoJSONGeometry {

    List<Object>  getGeoJSONCoordinates(GeoJsonContext ctx);

    Map<String, Object>  getGeoJSONMetadata(GeoJsonContext context);

    GeoJsonType.GeoJsonKind getGeoJSONType();

    void setGeoJSONCoordinates(List<Object> coordinates);

    void setGeoJSONMetadata(Map<String, Object> metadata);
}
