package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.beacon.Beacon;

/**
 * This interface provides the messages and events that can occur
 * during the Point engine startup process.
 */
interface PointListener {

    /**
     * A Fence located is event
     *
     * @param beacon the beacon containing Fence located.
     */
    void onBeaconAdded(Beacon beacon);

    /**
     * A Point status is event.
     *
     * @param locationMode the location mode.
     */
    void onPointEvent(AccuracyLevel locationMode);
}
