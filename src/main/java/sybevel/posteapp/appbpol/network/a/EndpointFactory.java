package sybevel.posteapp.appbpol.network.a;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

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
}
