/*
 * Criterion rule that fires when its beacon shows up in a set of beacon proximity readings that
 * are close enough by proximity ordinal. The beacon and proximity are set through setters before
 * evaluation. init returns the beacon, whose ID orders this trigger among BeaconTrigger and
 * FenceTrigger instances.
 */
package au.com.melmeren.application.model.context.trigger;

import android.content.Context;

import au.com.melmeren.util.EqualityUtils;
import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.beacon.BeaconProximity;
import au.com.melmeren.util.HashHelper;
import au.com.melmeren.model.ModelStates;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.rule.criterion.CriterionRule;
import au.com.melmeren.rule.criterion.SpatialCriterionProvider;

import java.io.Serializable;
import java.util.Set;

public class BeaconTrigger extends CriterionRule<Set<BeaconProximity>> implements SpatialCriterionProvider, Serializable, Comparable {

    private ModelStates.State status =  ModelStates.State.ACTIVE;
    private Proximity proximity;
    private Beacon beacon;

    public Beacon init() {
        return beacon;
    }
    public void setProximity(Proximity proximity) {
        this.proximity = proximity;
    }
    public void setBeacon(Beacon beacon) {
        this.beacon = beacon;
    }

    @Override
    public boolean evaluateCriterion(Context context, Set<BeaconProximity> beaconProximities) {
        // A reading matches when its beacon equals this beacon and its proximity is either null or
        // has an ordinal no greater than this trigger's. With a trigger ordinal of 2, ordinals 0
        // to 2 match and 3 does not. The first match returns true, and an empty set gives false.
        for (BeaconProximity proximity: beaconProximities) {
            if (proximity.getBeacon().equals(this.beacon)) {
                if (proximity.getProximity() == null) {
                    return true;
                } else if (proximity.getProximity().ordinal() <= this.proximity.ordinal()) {
                    return true;
                }
            }
        }
        return false;
    }

    public Proximity getProximity () { return proximity; }

    @Override
    public String getCriterionKey() {
        return au.com.melmeren.application.model.context.ContextType.Beacons.toString(); //= "Beacons"
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof BeaconTrigger) {
            // Compares the beacon ID with a FenceTrigger's fence ID in the same way, so both
            // trigger kinds sort together; any other type compares as 0.
            return init().getID().compareTo(((BeaconTrigger) o).init().getID());
        } else if (o instanceof FenceTrigger) {
            return init().getID().compareTo(((FenceTrigger) o).init().getID());
        } else {
            return 0;
        }
    }

    @Override
    public ISpatialObject getSpatialObject() {
        return beacon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BeaconTrigger)) return false;

        BeaconTrigger beaconTrigger = (BeaconTrigger) o;

        // Requires equal unique IDs as well as equal beacons; hashCode hashes only the beacon.
        if (!beaconTrigger.getUniqueId().equals(getUniqueId())) return false;
        return beacon != null ? EqualityUtils.areEqual(beacon, beaconTrigger.beacon) : beaconTrigger.beacon == null;
    }

    @Override
    public int hashCode() {
        return beacon != null ? HashHelper.hash(beacon) : 0;
    }
}
