/*
 * Holds process-wide settings that HttpConnector reads: the Android context used to open assets,
 * the asset paths of up to two CA certificates, and the trust-all flag. The fields are public and
 * are set directly, since the setters are private.
 */
package org.syroto.mobile.android.xkey.settings;

import android.content.Context;

public final class AppConfig {

    public Context context;
    public String caCertPath;
    public String extraCaCertPath;
    // A value of 1 turns off certificate and host name checks for HTTPS connections.
    public byte[] trustAllFlag = new byte[]{0};
    static AppConfig instance;

    public static AppConfig getInstance() {
        if (null == instance) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the one passed in, so this singleton does not hold
     * an Activity.
     */
    private void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    private Context getContext() {
        return this.context;
    }

    private byte[] getTrustAllFlag() {
        return this.trustAllFlag;
    }

    /**
     * Writes into the existing one-element array; HttpConnector compares element 0 with 0 and 1.
     */
    private void setTrustAll(boolean trustAll) {
        this.trustAllFlag[0] = (byte) (trustAll ? 1 : 0);
    }

    private String getCaCertPath() {
        return caCertPath;
    }

    private void setCaCertPath(String caCertPath) {
        this.caCertPath = caCertPath;
    }

    private String getExtraCaCertPath() {
        return extraCaCertPath;
    }

    private void setExtraCaCertPath(String extraCaCertPath) {
        this.extraCaCertPath = extraCaCertPath;
    }

}
