package au.com.melmeren.model.geo;

/**
 * A model object occupying an area: a fence or a beacon.
 */
public interface ISpatialObject {
    Geometry getGeometry();
}
