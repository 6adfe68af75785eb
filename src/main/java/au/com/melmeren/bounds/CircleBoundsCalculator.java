/*
 * Approximates a circle's bounding box from four points, each offset from the centre by the
 * radius.
 */
package au.com.melmeren.bounds;

import au.com.melmeren.geodesy.GeoCalculator;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Point;

public class CircleBoundsCalculator extends AbstractBoundsCalculator<Circle> {

	public CircleBoundsCalculator(GeoCalculator calculator) {
		super(calculator);
	}

	public BoundingBox computeBounds(Circle circle) {
		// Build a rough bounding box from the north, east, south and west points of the circle.
		
		Point north = calculator.offset(circle.getCenter(), 0, circle.getRadius());
		Point east = calculator.offset(circle.getCenter(), Math.PI/2, circle.getRadius());
		Point south = calculator.offset(circle.getCenter(), Math.PI, circle.getRadius());
		Point west = calculator.offset(circle.getCenter(), Math.PI * 3/2, circle.getRadius());
		
		// Azimuths 0, π/2, π and 3π/2 give north, east, south and west. North sets the top
		// latitude, east the right longitude, south the bottom and west the left, so the box is
		// only as exact as the calculator's offset.
		double latMax = north.getLatitude();
		double longMax = east.getLongitude();
		double latMin = south.getLatitude();
		double longMin = west.getLongitude();

		return new BoundingBox(latMax, longMax, latMin, longMin);
	}
}
