// Stand-in for the Swrve Geo SDK 2.2.0 (not served by Maven Central): the extras of one geoplace event.
package com.swrve.sdk;

import android.os.Bundle;
import android.os.PersistableBundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A geoplace enter/exit travels as a Bundle (broadcast, JobIntentService) or a PersistableBundle
 * (JobService); the event context goes as a JSON string so both kinds can carry it.
 */
final class GeoEventBundles {

    static final String KEY_RESTRICTED = "restricted";
    static final String KEY_TIME = "time";
    static final String KEY_GEOFENCE_ID = GeoManager.NOTIFICATIONS_PARAM_GEOFENCE_ID;
    static final String KEY_GEOPLACE_ID = GeoManager.NOTIFICATIONS_PARAM_GEOPLACE_ID;
    static final String KEY_ACTION_TYPE = GeoManager.NOTIFICATIONS_PARAM_ACTION_TYPE;
    static final String KEY_NOTIFICATION_TEXT = GeoManager.NOTIFICATION_TEXT_PROPERTIES_KEY;
    static final String KEY_CONTEXT = "event_context";

    private GeoEventBundles() {
    }

    static Bundle createBundle(boolean restricted, long time, String geofenceId, String geoplaceId, String actionType,
                               String notificationText, Map<String, String> eventContext) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_RESTRICTED, restricted);
        bundle.putLong(KEY_TIME, time);
        bundle.putString(KEY_GEOFENCE_ID, geofenceId);
        bundle.putString(KEY_GEOPLACE_ID, geoplaceId);
        bundle.putString(KEY_ACTION_TYPE, actionType);
        bundle.putString(KEY_NOTIFICATION_TEXT, notificationText);
        bundle.putString(KEY_CONTEXT, eventContext == null ? null : new JSONObject(eventContext).toString());
        return bundle;
    }

    static PersistableBundle toPersistableBundle(Bundle bundle) {
        PersistableBundle persistable = new PersistableBundle();
        persistable.putInt(KEY_RESTRICTED, bundle.getBoolean(KEY_RESTRICTED) ? 1 : 0);
        persistable.putLong(KEY_TIME, bundle.getLong(KEY_TIME));
        for (String key : new String[]{KEY_GEOFENCE_ID, KEY_GEOPLACE_ID, KEY_ACTION_TYPE, KEY_NOTIFICATION_TEXT, KEY_CONTEXT}) {
            persistable.putString(key, bundle.getString(key));
        }
        return persistable;
    }

    static Bundle toBundle(PersistableBundle persistable) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_RESTRICTED, persistable.getInt(KEY_RESTRICTED) == 1);
        bundle.putLong(KEY_TIME, persistable.getLong(KEY_TIME));
        for (String key : new String[]{KEY_GEOFENCE_ID, KEY_GEOPLACE_ID, KEY_ACTION_TYPE, KEY_NOTIFICATION_TEXT, KEY_CONTEXT}) {
            bundle.putString(key, persistable.getString(key));
        }
        return bundle;
    }

    static Map<String, String> eventContext(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        String json = bundle.getString(KEY_CONTEXT);
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, object.optString(key));
                }
            } catch (Exception e) {
                SwrveLogger.e("SwrveGeoSDK: bad event context", e);
            }
        }
        return map;
    }
}
