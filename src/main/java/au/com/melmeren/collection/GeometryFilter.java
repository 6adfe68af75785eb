package au.com.melmeren.collection;

import au.com.melmeren.model.geo.Geometry;

/**
 * A filter only narrows the candidates. Accepting a geometry does not mean it collides.
 */
public interface GeometryFilter {
	
	/**
	 * Returns true if this geometry should be included in search results.  In general, a filter
	 * cannot be applied instead of an exact collision detection, but it can be used prior to exact
	 * collision detection to to reduce the number of geometries for which exact collision detection
	 * is performed.  For example, a filter can be used to return only Points for geometries that
	 * are Points, Bounding Boxes, Polygons, etc., then exact collision detection algorithms
	 * can be applied for each type of geometry that was returned by the filter.
	 * @param geometry The geometry to test.
	 * @return	True if this geometry should be considered for collision detection.
	 */
	boolean accepts(Geometry geometry);
}
