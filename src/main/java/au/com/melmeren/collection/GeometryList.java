/*
 * Keeps geometries in an ArrayList and answers every query with a linear scan. The optional filter
 * runs before the IntersectionChecker, so rejected items are never measured. Insertion order is
 * kept and duplicates are allowed.
 */
package au.com.melmeren.collection;

import au.com.melmeren.spatial.engine.metric.IntersectionChecker;
import au.com.melmeren.model.geo.Geometry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class GeometryList<TG extends Geometry> implements GeometryCollection<TG> {
    private List<TG> geometries = new ArrayList<TG>();
    private final IntersectionChecker<?> metric;
    /**
     * Null lets every geometry pass.
     */
    private GeometryFilter filter;

    public GeometryList(IntersectionChecker<?> metric) {
        this.metric = metric;
    }

    public int size() {
        return geometries.size();
    }

    public void setFilter(GeometryFilter filter) {
        this.filter = filter;
    }

    public void add(TG geometry) {
        geometries.add(geometry);
    }

    public Collection<TG> findWithin(Geometry geometry) {
        // The list is created lazily, so a search with no match returns null rather than an empty
        // collection.
        Collection<TG> results = null;
        for (TG g : this.geometries) {
            if ((filter == null || filter.accepts(g)) && metric.isWithin(g, geometry)) {
                if (results == null) {
                    results = new ArrayList<TG>();
                }
                results.add(g);
            }
        }
        return results;
    }

    public void clear() {
        this.geometries.clear();
    }

    public Collection<TG> findIntersecting(Geometry geometry) {
        // A HashSet drops any geometry equal to one already added, and an empty set comes back
        // when nothing intersects.
        Collection<TG> results = new HashSet<TG>();
        for (TG g : this.geometries) {
            if ((filter == null || filter.accepts(g)) && metric.intersects(g, geometry)) {
                results.add(g);
            }
        }
        return results;
    }

    public TG nearest(Geometry geometry) {
        boolean isFirst = true;
        TG nearestStructure = null;
        double distMin = 0;
        double dist;
        for (TG g : this.geometries) {
            if (filter == null || filter.accepts(g)) {
                // Distances are compared as absolute values. Only a strictly smaller one replaces
                // the current best, so on a tie the earliest geometry in the list wins.
                dist = Math.abs(metric.distance(g, geometry));
                if (isFirst) {
                    isFirst = false;
                    nearestStructure = g;
                    distMin = dist;
                } else {
                    if (dist < distMin) {
                        nearestStructure = g;
                        distMin = dist;
                    }
                }
            }
        }
        // Null when the list is empty or the filter rejects every geometry.
        return nearestStructure;
    }

    /**
     * Iteration ignores the filter and walks the backing list directly.
     */
    public Iterator<TG> iterator() {
        return this.geometries.iterator();
    }
}
