package sybevel.posteapp.appbpol.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.securepreferences.SecurePreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Named preference files whose keys and values are stored encrypted with the given password, one
 * instance per file name.
 */
public class EncryptedPrefsFactory {

    private static final Map<String, EncryptedPrefsFactory> INSTANCES = new HashMap<>();

    private final SharedPreferences preferences;

    private EncryptedPrefsFactory(Context context, String name, String password) {
        preferences = new SecurePreferences(context.getApplicationContext(), password, name + ".xml");
    }

    /**
     * @param cached when false a new instance is made even if one exists for the file
     */
    public static synchronized EncryptedPrefsFactory getInstance(Context context, String name, String password, boolean cached) {
        EncryptedPrefsFactory prefs = cached ? INSTANCES.get(name) : null;
        if (prefs == null) {
            prefs = new EncryptedPrefsFactory(context, name, password);
            INSTANCES.put(name, prefs);
        }
        return prefs;
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
