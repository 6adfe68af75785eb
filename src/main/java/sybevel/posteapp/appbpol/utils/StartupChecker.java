package sybevel.posteapp.appbpol.utils;

import android.content.Context;
import android.content.SharedPreferences;

import sybevel.posteapp.appbpol.network.registry.RegistrazioneFacade;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;

/**
 * Runs once per process start. When the services environment differs from the one of the last
 * start, the device registration belongs to the other environment and is dropped, so the splash
 * registers the device again.
 */
public class StartupChecker {

    private static final String PREFS_NAME = "startup_checker";
    private static final String KEY_ENVIRONMENT = "environment";

    private final Context context;

    public StartupChecker(Context context) {
        this.context = context;
    }

    public void check() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String current = SettingsActivity.getWsList(context).name();
        String previous = prefs.getString(KEY_ENVIRONMENT, null);
        if (previous != null && !previous.equals(current)) {
            RegistrazioneFacade.reset(context);
        }
        prefs.edit().putString(KEY_ENVIRONMENT, current).apply();
    }
}
