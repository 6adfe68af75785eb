/*
 * Gives a point a bounding box whose two corners are that same point, so its width and height are
 * zero.
 */
package au.com.melmeren.bounds;

import au.com.melmeren.geodesy.GeoCalculator;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Point;

public final class PointBoundsCalculator extends AbstractBoundsCalculator<Point> {

	protected PointBoundsCalculator(GeoCalculator calculator) {
		super(calculator);
	}

	public BoundingBox computeBounds(Point point) {
		return new BoundingBox(point, point);
	}
}
