package sybevel.posteapp.melvetor.utils;

import android.app.Application;

import com.adobe.marketing.mobile.MobileCore;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends page views, dynamic values and errors to the analytics SDK (MobileCore). Each page is a
 * TrackingData (section, page path, readable name); the app name and section go along as context
 * data. Nothing is sent until setup has enabled the tracker.
 */
public class AdobeTracker {

    public static final String KEY_APP_NAME = "poste_app.nome_app";
    public static final String KEY_SECTION = "poste_app.sezione";
    public static final String KEY_PAGE_NAME = "poste_app.nome_pagina";
    public static final String KEY_ERROR = "poste_app.errore";
    public static final String KEY_DYNAMIC = "poste_app.valore_dinamico";
    private static final String ACTION_ERROR = "errore";

    private static AdobeTracker instance;

    private String appName = "";
    private boolean enabled;
    private boolean debug;

    /**
     * One page of the app as the analytics reports see it.
     */
    public static class TrackingData {
        public final String section;
        public final String page;
        public final String name;

        public TrackingData(String section, String page, String name) {
            this.section = section;
            this.page = page;
            this.name = name;
        }
    }

    private AdobeTracker() {
    }

    public static synchronized AdobeTracker getInstance() {
        if (instance == null) {
            instance = new AdobeTracker();
        }
        return instance;
    }

    /**
     * Takes the app name from the application's label; with debug each hit is also logged.
     */
    public void setup(Application application, boolean debug, boolean enabled) {
        CharSequence label = application.getApplicationInfo().loadLabel(application.getPackageManager());
        this.appName = label == null ? "" : label.toString();
        this.debug = debug;
        this.enabled = enabled;
    }

    /**
     * The app id the SDK is configured with, for an environment (ConstantsLogin.WS_LIST ordinal)
     * and a property index of this app.
     */
    public String configure(int environment, int property) {
        String[] envs = {"stub", "dev", "collaudo", "certificazione", "produzione"};
        String env = environment >= 0 && environment < envs.length ? envs[environment] : envs[envs.length - 1];
        return appName.replace(' ', '_').toLowerCase() + "/" + property + "/" + env;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** A page view. */
    public void track(TrackingData data) {
        trackState(data, null);
    }

    public void trackState(TrackingData data) {
        trackState(data, null);
    }

    /**
     * A page view with extra context data (user state, login type...).
     */
    public void trackState(TrackingData data, HashMap<String, String> extra) {
        if (!enabled || data == null) return;
        Map<String, String> context = contextData(data);
        if (extra != null) context.putAll(extra);
        log(data.page, context);
        MobileCore.trackState(data.page, context);
    }

    /**
     * A page whose content depends on the user's data: sent as an action named after the page.
     */
    public void trackDynamicValue(TrackingData data) {
        if (!enabled || data == null) return;
        Map<String, String> context = contextData(data);
        context.put(KEY_DYNAMIC, data.page);
        log(data.name, context);
        MobileCore.trackAction(data.name, context);
    }

    /** A page shown for an error (wrong code, blocked device...). */
    public void trackError(TrackingData data) {
        if (!enabled || data == null) return;
        Map<String, String> context = contextData(data);
        context.put(KEY_ERROR, data.name);
        log(ACTION_ERROR, context);
        MobileCore.trackAction(ACTION_ERROR, context);
    }

    /** An error message shown to the user; a null message sends nothing. */
    public void trackError(String message) {
        if (!enabled || message == null) return;
        Map<String, String> context = new HashMap<>();
        context.put(KEY_APP_NAME, appName);
        context.put(KEY_ERROR, message);
        log(ACTION_ERROR, context);
        MobileCore.trackAction(ACTION_ERROR, context);
    }

    private void log(String name, Map<String, String> context) {
        if (debug) AppLogger.logDebug(AdobeTracker.class.getSimpleName(), name + " " + context);
    }

    private Map<String, String> contextData(TrackingData data) {
        Map<String, String> context = new HashMap<>();
        context.put(KEY_APP_NAME, appName);
        context.put(KEY_SECTION, data.section);
        context.put(KEY_PAGE_NAME, data.name);
        return context;
    }
}
