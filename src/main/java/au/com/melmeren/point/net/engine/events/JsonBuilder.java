/*
 * Static helpers that build or combine event payload objects. Single-value builders fill a new
 * JSONObject. The combining methods pass their inputs in a fixed order to mergeAll, which copies
 * keys left to right, so later objects overwrite earlier ones on duplicate keys. Every method
 * catches JSONException and returns an object, partly filled or empty, instead of throwing.
 */
package au.com.melmeren.point.net.engine.events;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generates JSON for the payload of a specific event type
 */
public class JsonBuilder {

    /**
     * JSONObject rejects NaN and infinite doubles with a JSONException, so such a level yields an
     * empty object.
     */
    public static JSONObject batteryJson(final double batteryState) {
        JSONObject localJsonObject = new JSONObject();
        try {
            localJsonObject.put("batteryLevel", batteryState);
        } catch (JSONException ignored) {
        }
        return localJsonObject;
    }

    /**
     * Keys are put in the order longitude, radius, bufferRadius, latitude. A NaN or infinite value
     * stops at its own put, so for a NaN radius only longitude is kept.
     */
    public static JSONObject locationJson(final double latitude, final double longitude, final double radius, final double bufferRadius) {
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("longitude", longitude);
            localJSONObject.put("radius", radius);
            localJSONObject.put("bufferRadius", bufferRadius);
            localJSONObject.put("latitude", latitude);
        } catch (JSONException ignored) {
        }

        return localJSONObject;
    }

    public static JSONObject checkoutJson(final double accuracy, final double distance, final double minDistanceForCheckout,
                                          final JSONObject zoneJson, final JSONObject refJson, final JSONObject beaconsJson,
                                          final JSONObject checkoutJson) {
        JSONObject localJSONObject = new JSONObject();
        try {
            // refJson is merged last, so its keys win over zone, checkout and beacon keys. The
            // three measured values are put afterwards and overwrite any same-named keys from the
            // inputs.
            localJSONObject = refJson != null ? mergeAll(new JSONObject[]{zoneJson, checkoutJson, beaconsJson, refJson}) : mergeAll(new JSONObject[]{zoneJson, checkoutJson, beaconsJson});
            localJSONObject.put("accuracy", accuracy);
            localJSONObject.put("distance", distance);
            localJSONObject.put("minDistanceForCheckout", minDistanceForCheckout);
        } catch (JSONException ignored) {
        }
        return localJSONObject;
    }

    public static JSONObject logJson(final LogLevel level, final String message, final String error, final String scope,
                                     final String[] stacktrace, final String method, final int line) {
        JSONObject localJSONObject = new JSONObject();
        try {
            // message, error, scope and method are left out when null, since org.json removes a
            // key that is put with null.
            localJSONObject.put("level", level.toString());
            localJSONObject.put("message", message);
            localJSONObject.put("error", error);
            localJSONObject.put("scope", scope);
            localJSONObject.put("line", line);
            localJSONObject.put("method", method);
            // A null stacktrace leaves the key out; otherwise each string becomes one array
            // element.
            localJSONObject = stacktrace != null ? localJSONObject.put("stacktrace", new JSONArray(stacktrace)) : localJSONObject;
        } catch (JSONException ignored) {
        }

        return localJSONObject;
    }

    public static JSONObject causeJson(final String cause) {
        JSONObject data = new JSONObject();
        try {

            data.put("cause", cause);
        } catch (JSONException ignored) {
        }
        return data;
    }

    public static JSONObject filterJson(final String filter, final String data,
                                        final JSONObject refJson, final JSONObject payloadJson) {
        JSONObject localJsonObject = new JSONObject();
        try {
            // payloadJson is merged after refJson, so it wins on shared keys. The type and
            // filterResult keys are then overwritten by the arguments.
            localJsonObject = refJson != null ? mergeAll(new JSONObject[]{refJson, payloadJson}) : mergeAll(new JSONObject[]{payloadJson});
            localJsonObject.put("type", filter);
            localJsonObject.put("filterResult", data);
        } catch (JSONException ignored) {
        }
        return localJsonObject;
    }

    public static JSONObject mergeJson(final JSONObject orig, final JSONObject other) {
        try {
            // On a JSONException the result is an empty object, not a partial merge.
            return mergeAll(new JSONObject[]{orig, other});
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static JSONObject mergeOptionalJson(final JSONObject refJson, final JSONObject fenceJson, final JSONObject beaconJson) {
        try {
            // refJson comes last, so it overrides fence and beacon keys with the same name.
            return beaconJson != null ? mergeAll(new JSONObject[]{fenceJson, beaconJson, refJson}) : mergeAll(new JSONObject[]{fenceJson, refJson});
        } catch (JSONException ignored) {
        }
        return new JSONObject();
    }

    public static JSONObject mergeWithOptionalJson(final JSONObject refJson, final JSONObject beaconJson, final
    JSONObject fenceJson, final JSONObject payloadJson) {
        try {
            // The order differs from mergeOptionalJson. Here refJson comes first, so its keys lose
            // to all the others, and beaconJson, when present, is last and wins.
            return beaconJson != null ? mergeAll(new JSONObject[]{refJson, fenceJson, payloadJson, beaconJson}) : mergeAll(new JSONObject[]{refJson, fenceJson, payloadJson});
        } catch (JSONException localJSONException) {
        }

        return new JSONObject();
    }

    /**
     * Example: merging {a:1,b:2} then {b:3} gives {a:1,b:3}. Values are stored by reference, so
     * nested objects are shared with the inputs.
     */
    private static JSONObject mergeAll(final JSONObject[] allJson) throws JSONException {
        JSONObject mergedJson = new JSONObject();
        for (JSONObject aJson : allJson) {
            Iterator keys = aJson.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                mergedJson.put(key, aJson.get(key));
            }
        }
        return mergedJson;
    }
}
