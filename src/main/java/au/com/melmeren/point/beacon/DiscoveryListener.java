package au.com.melmeren.point.beacon;

import android.location.Location;

import au.com.melmeren.application.model.beacon.BeaconProximity;

import java.util.Collection;

/**
 *
 * This interface provides callback event handlers when a discovery cycle is complete.
 *
 */
public interface DiscoveryListener{

    /**
     * callback providing which beacons were found and their proximity
     * @param found beacons and proximity information
     * @param location the location where the beacons were found
     */
    void onBeaconsFound(Collection<BeaconProximity> found, Location location);

    /**
     * callback providing which beacons were lost and their proximity
     * @param lost beacons and proximity information
     * @param location the location where the beacons were lost
     */
    void onBeaconsLost(Collection<BeaconProximity> lost, Location location);
}
