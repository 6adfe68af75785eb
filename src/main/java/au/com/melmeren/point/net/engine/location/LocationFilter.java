package au.com.melmeren.point.net.engine.location;

/**
 * Filters a stream of locations.
 * Each filtered location gets its accuracy state set if appropriate.
 */
public interface LocationFilter {
    /**
     * Returns true if the filter wants to further process this location.
     */
    boolean accept(FilteredLocation location);
}
