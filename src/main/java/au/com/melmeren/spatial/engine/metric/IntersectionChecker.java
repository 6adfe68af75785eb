package au.com.melmeren.spatial.engine.metric;

import au.com.melmeren.geodesy.GeoCalculator;
import au.com.melmeren.model.geo.Geometry;

/**
 * Spatial predicates between two geometries, measured with the calculator TC.
 */
public interface IntersectionChecker<TC extends GeoCalculator> {

    /**
     * True when the query geometry lies in (or, for a path, passes through) the indexed geometry.
     */
    boolean isWithin(Geometry indexed, Geometry query);

    boolean intersects(Geometry a, Geometry b);

    /**
     * Distance in metres between the two outlines; 0 when they overlap.
     */
    double distance(Geometry a, Geometry b);
}
