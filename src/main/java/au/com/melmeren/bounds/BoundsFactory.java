/*
 * Picks a bounds calculator by the runtime type of a geometry and returns that geometry's bounding
 * box. Each call builds a new calculator around the shared GeoCalculator.
 */
package au.com.melmeren.bounds;

import au.com.melmeren.geodesy.GeoCalculator;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygonal;

public final class BoundsFactory {
	private GeoCalculator calculator = null;
	
	public BoundsFactory(GeoCalculator calculator) {
		this.calculator = calculator;
	}
	
	public static BoundsFactory of(GeoCalculator calculator){
		return new BoundsFactory(calculator);
	}
	
	/**
	 * The checks run one after another with no else, so a geometry matching several types gets the
	 * result of the last matching check. A BoundingBox is returned as is, and a null geometry or
	 * one of any other type yields null.
	 */
	public BoundingBox boundsOf(Geometry geometry) {
		BoundingBox bounds = null;
		if (geometry instanceof Point) {
			bounds = new PointBoundsCalculator(calculator).computeBounds((Point) geometry);
		}
		if (geometry instanceof Circle) {
			bounds = new CircleBoundsCalculator(calculator).computeBounds((Circle) geometry);
		}
		if (geometry instanceof Polygonal) {
			bounds = new PolygonalBoundsCalculator(calculator).computeBounds((Polygonal) geometry);
		}
		if (geometry instanceof BoundingBox) {
			bounds = (BoundingBox) geometry;
		}
		return bounds;
	}
}
