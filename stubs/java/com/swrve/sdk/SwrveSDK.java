// Stand-in for the Swrve SDK core (com.swrve.sdk.android, not served by Maven Central): user updates and events posted as batches to the events server.
package com.swrve.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.swrve.sdk.rest.IRESTResponseListener;
import com.swrve.sdk.rest.RESTClient;
import com.swrve.sdk.rest.RESTResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One SDK instance per process. Each event or user update is posted at once, in the background,
 * to {@code <eventsServer>/1/batch}.
 */
public class SwrveSDK implements ISwrveCommon {

    static final String SDK_VERSION = "6.1.0";
    private static final String PREFS = "swrve_prefs";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Context context;
    private final int appId;
    private final String apiKey;
    private final String eventsServer;
    private final String userId;
    private SwrveSessionListener sessionListener;

    private SwrveSDK(Application application, int appId, String apiKey, String eventsServer) {
        this.context = application.getApplicationContext();
        this.appId = appId;
        this.apiKey = apiKey;
        this.eventsServer = eventsServer;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String user = prefs.getString("user_id", null);
        if (user == null) {
            user = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", user).apply();
        }
        this.userId = user;
    }

    /**
     * Creates the instance once; later calls return the first one.
     */
    public static synchronized SwrveSDK createInstance(Application application, int appId, String apiKey, String eventsServer) {
        ISwrveCommon existing = null;
        try {
            existing = SwrveCommon.getInstance();
        } catch (IllegalStateException notYet) {
            // first creation
        }
        if (existing instanceof SwrveSDK) {
            return (SwrveSDK) existing;
        }
        SwrveSDK sdk = new SwrveSDK(application, appId, apiKey, eventsServer);
        SwrveCommon.setSwrveCommon(sdk);
        if (sdk.sessionListener != null) {
            sdk.sessionListener.sessionStarted();
        }
        return sdk;
    }

    public void userUpdate(Map<String, String> attributes) {
        JSONObject event = newEvent("user");
        try {
            event.put("attributes", new JSONObject(attributes));
        } catch (JSONException e) {
            return;
        }
        queue(event);
    }

    public void event(String name, Map<String, String> payload) {
        JSONObject event = newEvent("event");
        try {
            event.put("name", name);
            if (payload != null) {
                event.put("payload", new JSONObject(payload));
            }
        } catch (JSONException e) {
            return;
        }
        queue(event);
    }

    JSONObject newEvent(String type) {
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("time", System.currentTimeMillis());
            event.put("seqnum", getNextSequenceNumber());
        } catch (JSONException e) {
            // keys and values are plain
        }
        return event;
    }

    /**
     * Posts one event as a batch in the background; without an events server nothing is sent.
     */
    void queue(final JSONObject event) {
        if (eventsServer == null) {
            SwrveLogger.d("SwrveSDK: no events server, event dropped: %s", event);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                postBatch(new JSONArray().put(event));
            }
        });
    }

    /**
     * Posts the events on the calling thread.
     *
     * @return true when the server accepted them
     */
    boolean postBatch(JSONArray events) {
        final boolean[] ok = {false};
        try {
            JSONObject batch = new JSONObject();
            batch.put("user", userId);
            batch.put("app_version", SDK_VERSION);
            batch.put("unique_device_id", getDeviceId());
            batch.put("data", events);
            new RESTClient(15000).post(eventsServer + "/1/batch?api_key=" + apiKey, batch.toString(), new IRESTResponseListener() {
                @Override
                public void onResponse(RESTResponse response) {
                    ok[0] = response.responseCode / 100 == 2;
                }

                @Override
                public void onException(Exception exp) {
                    SwrveLogger.e("SwrveSDK: sending events failed", exp);
                }
            }, "application/json");
        } catch (JSONException e) {
            SwrveLogger.e("SwrveSDK: batch not built", e);
        }
        return ok[0];
    }

    public int getAppId() {
        return appId;
    }

    @Override
    public String getSwrveSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getEventsServer() {
        return eventsServer;
    }

    @Override
    public String getApiKey() {
        return apiKey;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : userId;
    }

    @Override
    public synchronized int getNextSequenceNumber() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int next = prefs.getInt("seqnum", 0) + 1;
        prefs.edit().putInt("seqnum", next).apply();
        return next;
    }

    @Override
    public void setSessionListener(SwrveSessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    @Override
    public SwrveNotificationConfig getNotificationConfig() {
        return new SwrveNotificationConfig(android.R.drawable.ic_dialog_map, "swrve_geo");
    }
}
