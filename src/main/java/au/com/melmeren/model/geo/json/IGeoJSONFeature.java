package au.com.melmeren.model.geo.json;

import java.util.Map;

/**
 * A GeoJSON feature: an id, a geometry and its properties.
 */
public interface IGeoJSONFeature {

    String getID();

    IGeoJSONGeometry getGeoJSONGeometry();

    Map<String, Object> getGeoJSONProperties();

    void setGeoJSONGeometry(IGeoJSONGeometry geometry);

    void setGeoJSONProperties(Map<String, Object> properties);
}
