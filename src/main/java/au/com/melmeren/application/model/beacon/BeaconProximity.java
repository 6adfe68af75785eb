/*
 * Pairs a Beacon with a Proximity reading; BeaconTrigger.evaluateCriterion receives a set of these
 * and matches each one by beacon and proximity ordinal.
 */
package au.com.melmeren.application.model.beacon;

import au.com.melmeren.application.model.Proximity;

public class BeaconProximity {
    private Beacon beacon;
    private Proximity proximity;

    public Beacon getBeacon() {
        return beacon;
    }

    public void setProximity(Proximity proximity) {
        this.proximity = proximity;
    }

    public void setBeacon(Beacon beacon) {
        this.beacon = beacon;
    }

    public Proximity getProximity () { return proximity; }
}
