/*
 * Finds a polygonal shape's bounding box by scanning its vertices for their extreme latitudes and
 * longitudes. The result is stored on the shape, so later calls return it without scanning again.
 */
package au.com.melmeren.bounds;

import au.com.melmeren.geodesy.GeoCalculator;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygonal;

import java.util.Collection;

public final class PolygonalBoundsCalculator extends AbstractBoundsCalculator<Polygonal> {

	protected PolygonalBoundsCalculator(GeoCalculator calculator) {
		super(calculator);
	}
	
	public BoundingBox computeBounds(Polygonal shape) {
		BoundingBox bounds = shape.getCachedBoundingBox();

		if (bounds == null) {
			boolean isFirst = true;
			double maxLat = 0;
			double maxLong = 0;
			double minLat = 0;
			double minLong = 0;

			Collection<Point> points = shape.getVertices();

			for (Point vert : points) {
				double lat = vert.getLatitude();
				double lng = vert.getLongitude();

				// The first vertex seeds all four extremes. After that, min never exceeds max, so
				// a value cannot be both below the minimum and above the maximum, and else-if is
				// enough.
				if (isFirst) {
					maxLat = lat;
					minLat = lat;
					maxLong = lng;
					minLong = lng;
					isFirst = false;
				} else {
					if (lat < minLat)
						minLat = lat;
					else if (lat > maxLat)
						maxLat = lat;
					if (lng < minLong)
						minLong = lng;
					else if (lng > maxLong)
						maxLong = lng;
				}
			}

			// With no vertices the loop never runs, so a box of all zeros is built and cached.
			bounds = new BoundingBox(maxLat, maxLong, minLat, minLong);
			shape.setCachedBoundingBox(bounds);
		}

		return bounds;
	}

}
