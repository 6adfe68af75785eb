// Stand-in for com.adobe.marketing.mobile.MobileCore (Adobe Experience Platform Mobile SDK, not in Maven Central): records the set-up and lifecycle calls; nothing is sent anywhere.
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobileCore {

    private static Application application;
    private static LoggingMode logLevel = LoggingMode.ERROR;
    private static final List<String> extensions = new ArrayList<>();
    private static boolean started;
    private static String appId;
    private static boolean lifecycleRunning;
    private static Map<String, String> lifecycleContextData = Collections.emptyMap();

    private MobileCore() {
    }

    public static synchronized void setApplication(Application app) {
        application = app;
    }

    public static synchronized void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    /** Starts the SDK with the registered extensions, then calls back (at once, on this thread). */
    public static void start(AdobeCallback callback) {
        synchronized (MobileCore.class) {
            if (application == null) {
                throw new IllegalStateException("MobileCore.setApplication must be called before start");
            }
            started = true;
        }
        if (callback != null) {
            callback.call(null);
        }
    }

    public static synchronized void configureWithAppID(String id) {
        appId = id;
    }

    public static synchronized void lifecycleStart(Map<String, String> contextData) {
        lifecycleRunning = true;
        lifecycleContextData = contextData != null ? new HashMap<>(contextData) : Collections.<String, String>emptyMap();
    }

    public static synchronized void lifecyclePause() {
        lifecycleRunning = false;
    }

    /** A page view: kept in the list of hits (name and context data). */
    public static synchronized void trackState(String state, Map<String, String> contextData) {
        hits.add(new Hit(state, contextData));
    }

    /** A user action or event: kept in the list of hits like a page view. */
    public static synchronized void trackAction(String action, Map<String, String> contextData) {
        hits.add(new Hit(action, contextData));
    }

    /** One tracked state or action. */
    public static final class Hit {
        public final String name;
        public final Map<String, String> contextData;

        Hit(String name, Map<String, String> contextData) {
            this.name = name;
            this.contextData = contextData != null ? new HashMap<>(contextData) : Collections.<String, String>emptyMap();
        }
    }

    private static final List<Hit> hits = new ArrayList<>();

    /** The states and actions tracked so far, oldest first. */
    public static synchronized List<Hit> getHits() {
        return new ArrayList<>(hits);
    }

    /** Registers an extension by name; it must follow setApplication. */
    static synchronized void registerExtension(String name) throws InvalidInitException {
        if (application == null) {
            throw new InvalidInitException(name + " registered before MobileCore.setApplication");
        }
        if (!extensions.contains(name)) {
            extensions.add(name);
        }
    }
}
