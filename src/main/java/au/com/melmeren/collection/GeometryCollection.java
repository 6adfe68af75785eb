package au.com.melmeren.collection;

import au.com.melmeren.model.geo.Geometry;

import java.util.Collection;

/**
 * Represents a collection of objects that implement the Geometry interface.
 *
 * @param <TG> The geometry type that this collection will contain.
 */
public interface GeometryCollection<TG extends Geometry> extends Iterable<TG> {

    /**
     * The filter is a cheap pre-test used before exact collision detection in searches; see
     * GeometryFilter.
     */
    void setFilter(GeometryFilter filter);

    void add(TG geometry);

    Collection<TG> findWithin(Geometry geometry);

    void clear();

    Collection<TG> findIntersecting(Geometry geometry);
    
    /**
	 * Returns the Geometry in this collection that is closest to the given Geometry, returning
	 * null if this collection is empty.
	 * 
	 */
	TG nearest(Geometry geometry);
	
	int size();

}
