/*
 * Holds the GeoCalculator that each bounds calculator subclass shares; it is set once at
 * construction.
 */
package au.com.melmeren.bounds;

import au.com.melmeren.geodesy.GeoCalculator;
import au.com.melmeren.model.geo.Geometry;

public abstract class AbstractBoundsCalculator<TG extends Geometry> {
	protected final GeoCalculator calculator;
	
	protected AbstractBoundsCalculator(GeoCalculator calculator) {
		this.calculator = calculator;		
	}
}
