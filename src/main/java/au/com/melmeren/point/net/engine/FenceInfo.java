package au.com.melmeren.point.net.engine;

import au.com.melmeren.model.geo.Geometry;

/**
 * What the application is told about a fence: id, name, description and shape.
 */
public class FenceInfo {

    private final String id;
    private final String name;
    private final String description;
    private final Geometry geometry;

    public FenceInfo(String id, String name, String description, Geometry geometry) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.geometry = geometry;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
