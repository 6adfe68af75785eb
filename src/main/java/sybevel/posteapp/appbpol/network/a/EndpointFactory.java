package sybevel.posteapp.appbpol.network.a;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the EndpointSource from the one base URL setting: the system property
 * {@value #BASE_URL_KEY}, else the default preference of the same name.
 */
public class EndpointFactory {

    public static final String BASE_URL_KEY = "stub.base.url";

    public static EndpointSource create(Context context) {
        String base = System.getProperty(BASE_URL_KEY);
        if (TextUtils.isEmpty(base) && context != null) {
            base = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(BASE_URL_KEY, null);
        }
        if (TextUtils.isEmpty(base)) {
            throw new IllegalStateException("No base URL: set " + BASE_URL_KEY);
        }
        return new EndpointSource(base);
    }

    /**
     * A sign-in library's configuration file as the library reads it, with every host (the keys
     * ending in "Url") on the base URL, so that no init leaves a library on the file's fixed hosts.
     */
    public static JSONObject signInConfig(Context context, String json) throws JSONException {
        JSONObject config = new JSONObject(json);
        String base = create(context).getRegistryUrl();
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.endsWith("Url")) {
                config.put(key, base);
            }
        }
        return config;
    }
}
