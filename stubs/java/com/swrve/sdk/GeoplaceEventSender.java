// Stand-in for the Swrve Geo SDK 2.2.0 (not served by Maven Central): sends one geoplace enter/exit event to the Swrve events server.
package com.swrve.sdk;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds a "geoplace" event from the extras of {@link GeoEventBundles} and posts it as a batch.
 * Runs on a worker thread (broadcast task, job or job intent service).
 */
public class GeoplaceEventSender {

    private final Context context;
    private final Bundle extras;

    public GeoplaceEventSender(Context context, Bundle extras) {
        this.context = context;
        this.extras = extras;
    }

    public void send() throws JSONException {
        if (extras == null || extras.getString(GeoEventBundles.KEY_GEOFENCE_ID) == null) {
            SwrveLogger.e("SwrveGeoSDK: geoplace event without a geofence, not sent");
            return;
        }
        SwrveSDK sdk = (SwrveSDK) SwrveCommon.getInstance();
        JSONObject event = sdk.newEvent("geoplace");
        event.put("time", extras.getLong(GeoEventBundles.KEY_TIME));
        event.put("action_type", extras.getString(GeoEventBundles.KEY_ACTION_TYPE));
        event.put("geofence_id", extras.getString(GeoEventBundles.KEY_GEOFENCE_ID));
        event.put("geoplace_id", extras.getString(GeoEventBundles.KEY_GEOPLACE_ID));
        event.put("restricted", extras.getBoolean(GeoEventBundles.KEY_RESTRICTED));
        Map<String, String> payload = GeoEventBundles.eventContext(extras);
        event.put("payload", new JSONObject(payload));
        boolean sent = sdk.postBatch(new JSONArray().put(event));
        SwrveLogger.d("SwrveGeoSDK: geoplace %s %s sent=%s", extras.getString(GeoEventBundles.KEY_ACTION_TYPE),
                extras.getString(GeoEventBundles.KEY_GEOFENCE_ID), sent);
    }
}
