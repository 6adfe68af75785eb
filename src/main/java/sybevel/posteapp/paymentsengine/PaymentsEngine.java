package sybevel.posteapp.paymentsengine;

import android.content.Context;

import okhttp3.CookieJar;

import sybevel.posteapp.paymentsengine.exceptions.EngineNotInitializedException;

public class PaymentsEngine {

    private static EngineConfig config;
    private static Context appContext;

    public static void init(
            Context context, String userId, String deviceId, String appVersion, String env,
        CookieJar cookieJar, boolean trustAllCerts, boolean debugEnabled, String language, String sessionToken) {
        appContext = context;
        config = new EngineConfig(userId, deviceId, appVersion, env,
            cookieJar, trustAllCerts, debugEnabled, language, sessionToken);
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static EngineConfig getConfig() {
        if (config == null) {
            new EngineNotInitializedException();
        }

        return config;
    }
}
