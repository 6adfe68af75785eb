/*
 * Builds small JSON payload objects for location, fence, beacon and zone data, each with fixed key
 * names. Each method catches JSONException and returns whatever was put before it.
 */
package au.com.melmeren.point.net.engine.events;

import au.com.melmeren.application.model.Proximity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generates JSON for the payload of a specific event type
 */
public class PayloadBuilder {

    public static JSONObject locationData(final double latitude, final double longitude,
                                          final double speed, final double locationAccuracy,
                                          final double altitude, final double altitudeAccuracy) {
        JSONObject payload = new JSONObject();

        try {
            payload.put("latitude", latitude);
            payload.put("longitude", longitude);
            // An exact 0.0 speed or horizontal accuracy is sent as 0.01, while a value such as
            // 0.005 passes through unchanged. A NaN or infinite value stops the remaining puts.
            payload.put("speed", speed == 0.0 ? 0.01 : speed);
            payload.put("horizontalAccuracy",
                    locationAccuracy != 0.0 ? locationAccuracy : 0.01);
            payload.put("altitude", altitude);
            payload.put("verticalAccuracy", altitudeAccuracy);
        } catch (JSONException ignored) {
        }
        return payload;
    }

    public static JSONObject fenceData(final String fenceId, final String fenceName) {
        JSONObject data = new JSONObject();

        try {

            data.put("fenceId", fenceId);
            // A null id or name leaves that key out.
            data.put("fenceName", fenceName);
        } catch (JSONException ignored) {
        }
        return data;
    }

    public static JSONObject beaconData(final String beaconId, final String beaconName, final Proximity proximity) {
        JSONObject data = new JSONObject();
        try {
            data.put("beaconId", beaconId);
            data.put("beaconName", beaconName);
            // The proximity is written in its toString form.
            data.put("proximity", proximity.toString());
        } catch (JSONException ignored) {
        }
        return data;
    }

    public static JSONObject zoneData(final String zoneId, final String zoneName) {
        JSONObject data = new JSONObject();
        try {
            data.put("zoneId", zoneId);
            data.put("zoneName", zoneName);
        } catch (JSONException ignored) {
        }
        return data;
    }

}
