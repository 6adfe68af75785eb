package au.com.melmeren;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Persists, per cumulative rule, the time each of its sub-rules last passed, so sequence and
 * percentage criteria survive a restart.
 */
public class RuleStore {

    private static final String PREFERENCES_NAME = "au.com.melmeren.RuleStore";

    private final SharedPreferences preferences;

    public RuleStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private JSONObject read(String ruleId) {
        try {
            return new JSONObject(preferences.getString(ruleId, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * @return sub-rule id to time in milliseconds
     */
    public synchronized Map<String, Long> getTimestamps(String ruleId) {
        Map<String, Long> result = new HashMap<>();
        JSONObject json = read(ruleId);
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            result.put(key, json.optLong(key));
        }
        return result;
    }

    public synchronized void putTimestamp(String ruleId, String subRuleId, long timestamp) {
        JSONObject json = read(ruleId);
        try {
            json.put(subRuleId, timestamp);
        } catch (JSONException e) {
            return;
        }
        preferences.edit().putString(ruleId, json.toString()).apply();
    }

    public synchronized void removeTimestamp(String ruleId, String subRuleId) {
        JSONObject json = read(ruleId);
        json.remove(subRuleId);
        preferences.edit().putString(ruleId, json.toString()).apply();
    }

    public synchronized void clearTimestamps(String ruleId) {
        preferences.edit().remove(ruleId).apply();
    }

    public synchronized void clear() {
        preferences.edit().clear().apply();
    }
}
