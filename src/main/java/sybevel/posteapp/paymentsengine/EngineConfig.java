package sybevel.posteapp.paymentsengine;

import okhttp3.CookieJar;

public class EngineConfig {

    private String userId;
    private String appVersion;
    private String environment;
    private String deviceId;

    private boolean trustAllCerts;
    private boolean debugEnabled;
    private CookieJar cookieJar;
    private String language;
    private String sessionToken;

    public String getSessionToken() {
        return sessionToken;
    }

    public EngineConfig(
            String userId, String deviceId, String appVersion, String env,
        CookieJar cookieJar, boolean trustAllCerts, boolean debugEnabled, String language, String sessionToken) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.environment = env;
        this.trustAllCerts = trustAllCerts;
        this.debugEnabled = debugEnabled;
        this.cookieJar = cookieJar;
        this.language = language;
        this.sessionToken = sessionToken;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public CookieJar getCookieJar() {
        return cookieJar;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isTrustAllCerts() {
        return trustAllCerts;
    }

    public String getLanguage() {
        return language;
    }
}
