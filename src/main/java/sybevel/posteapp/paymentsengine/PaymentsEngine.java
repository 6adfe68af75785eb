/*
 * Static holder for the engine's configuration and application context, filled by init and read
 * during API client creation. init must run before getConfig, which otherwise aborts with a
 * RuntimeException.
 */
package sybevel.posteapp.paymentsengine;

import android.content.Context;

import okhttp3.CookieJar;

import sybevel.posteapp.paymentsengine.exceptions.EngineNotInitializedException;

public class PaymentsEngine {

    private static EngineConfig config;
    private static Context appContext;

    /**
     * Each call replaces the previous config entirely; nothing is merged with earlier values.
     */
    public static void init(
            Context context, String alias, String paymentsBaseUrl, String challengeBaseUrl, String rubricaBaseUrl,
        CookieJar cookieJar, boolean trustAllCerts, boolean stubMode, String mdpChannel, String authToken) {
        appContext = context;
        config = new EngineConfig(alias, paymentsBaseUrl, challengeBaseUrl, rubricaBaseUrl,
            cookieJar, trustAllCerts, stubMode, mdpChannel, authToken);
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static EngineConfig getConfig() {
        if (config == null) {
            // The exception's constructor itself throws a RuntimeException, so this line aborts
            // and null is never returned.
            new EngineNotInitializedException();
        }

        return config;
    }
}
