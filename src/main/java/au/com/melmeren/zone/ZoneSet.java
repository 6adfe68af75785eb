/*
 * Groups zones that apply within a geometry and a time range, along with lists of named rules and
 * overrides, and lets callers loop over the zones directly. Equality first defers to the parent's
 * equals, then compares geometry, range, zones, rules and overrides in that order, stopping at the
 * first difference.
 */
package au.com.melmeren.zone;

import au.com.melmeren.model.ManagedObject;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.rule.base.NamedRule;
import au.com.melmeren.range.InstantRange;
import au.com.melmeren.util.EqualityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Represents a series of {@see au.com.melmeren.zone.Zone}s valid for some geometric bounds
 * and a date range.
 */
public class ZoneSet extends ManagedObject implements Iterable<Zone> {

    private InstantRange range;
    private Geometry geometry;
    /**
     * A hash set, so each zone is placed by Zone.hashCode, which depends on its bounds and items.
     */
    private Set<Zone> zones = new HashSet<>();

    private List<NamedRule> rules = new ArrayList<>();
    private List<NamedRule> overrides = new ArrayList<>();

    public Set<Zone> getZones() {
        return this.zones;
    }

    public void setRange(InstantRange range) {
        this.range = range;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public void setZones(Set<Zone> zones) {
        // Stores the given set itself; passing null makes iterator fail with NullPointerException.
        this.zones = zones;
    }

    public InstantRange getRange() {
        return this.range;
    }

    public Geometry getGeometry() {
        return this.geometry;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ZoneSet)) {
            return false;
        }
        if (!super.equals(object)) {
            return false;
        }

        ZoneSet other = (ZoneSet) object;

        if (geometry != null ? !geometry.equals(other.geometry) : other.geometry != null) {
            return false;
        }
        // Delegates to InstantRange.equals, which compares starts through TimeCompare and lengths
        // with Double.equals.
        if (range != null ? !range.equals(other.range) : other.range != null) {
            return false;
        }

        if (zones != null ? !EqualityUtils.contentsEqual(zones, other.zones) : other.zones != null) {
            return false;
        }
        if (rules != null ? !EqualityUtils.contentsEqual(rules, other.rules) : other.rules != null) {
            return false;
        }
        if (overrides != null ? !EqualityUtils.contentsEqual(overrides, other.overrides) :
                other.overrides != null) {
            return false;
        }

        return true;
    }

    @Override
    public Iterator<Zone> iterator() {
        // Removing through this iterator removes from the zone set itself, when the set supports
        // removal.
        return this.zones.iterator();
    }
}
