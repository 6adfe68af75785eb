package au.com.melmeren.point;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.point.net.engine.BeaconInfo;
import au.com.melmeren.point.net.engine.FenceInfo;
import au.com.melmeren.point.net.engine.LocationInfo;
import au.com.melmeren.point.net.engine.ZoneInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * Extends Serializable, so implementations need serializable state if they are to be serialized.
 * The check-out callbacks carry a dwell value instead of location info. Each callback receives
 * customEventMetaData and, for check-ins, a customDwell flag.
 */
public interface ApplicationNotificationListener extends Serializable {

    /**
     * Method called when the SDK detects a check-into-fence event
     */
    void onCheckIntoFence(FenceInfo fenceInfo, ZoneInfo zoneInfo, LocationInfo locationInfo, Map<String, String> customEventMetaData, boolean customDwell);

    /**
     * Method called when the SDK detects a check-into-beacon event
     */
    void onCheckIntoBeacon(BeaconInfo beaconInfo, ZoneInfo zoneInfo, LocationInfo locationInfo, Proximity proximity, Map<String, String> customEventMetaData, boolean customDwell);

    /**
     * Method called when the SDK detects a check-out-from-fence event
     */
    void onCheckedOutFromFence(FenceInfo fenceInfo, ZoneInfo zoneInfo, int dwell, Map<String, String> customEventMetaData);

    /**
     * Method called when the SDK detects a check-out-from-beacon event
     */
    void onCheckedOutFromBeacon(BeaconInfo beaconInfo, ZoneInfo zoneInfo, int dwell, Map<String, String> customEventMetaData);

}
