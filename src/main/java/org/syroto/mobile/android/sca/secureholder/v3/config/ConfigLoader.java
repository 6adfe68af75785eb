/*
 * Reads a JSON config file from the app's Android assets into a lazily created singleton. It keeps
 * the whole parsed document in configJson and extracts the environment and a skip-SSL flag from
 * it. IdpSettings and ShSettings later read configJson from this singleton, so it must be loaded
 * first. The context must be set before loadConfig runs, because the asset is opened through it.
 */
package org.syroto.mobile.android.sca.secureholder.v3.config;

import android.content.Context;

import java.io.InputStream;

import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAInitConfig;
import org.json.JSONObject;

public final class ConfigLoader {

    /**
     * Environment.valueOf is case-sensitive, so the env value must be exactly DEV, STAGE or PROD;
     * any other string throws, and loadConfig reports that as a config file error.
     */
    public enum Environment {
        DEV, STAGE, PROD;
    }

    private static ConfigLoader instance = null;

    private ConfigLoader() {
        // Exists only to defeat instantiation.
    }

    public static ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public Context context;
    public Environment env;
    /**
     * A one-element array whose element 0 is 1 for true and 0 for false; setters write into that
     * element rather than replacing the array, so holders of the array see later changes.
     */
    public byte[] skipSslFlag = new byte[]{0};
    public JSONObject configJson = null;

    /**
     * A null context is rejected with a plain Exception, and the field keeps its previous value.
     */
    private void setContext(Context context) throws Exception {
        if (context == null) {
            throw new Exception("Context must not be null");
        }
        this.context = context;
    }

    private void loadConfig(JodSCAInitConfig config) throws Exception {
        InputStream is = null;
        try {
            is = context.getAssets().open(config.getConfigFileName());
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded with the platform default charset.
            String json = new String(buffer);
            configJson = new JSONObject(json);

            String envValue = configJson.getString("org.syroto.mobile.android.sca.env");
            env = Environment.valueOf(envValue);

            // Boolean.valueOf gives true only for "true" in any letter case; any other string,
            // such as "yes", gives false, and a missing key makes getString throw.
            boolean val = Boolean
                    .valueOf(configJson.getString("org.syroto.mobile.android.sca.skipSSL"));
            skipSslFlag[0] = (byte) (val ? 1 : 0);
        } catch (Exception ex) {
            throw new Exception("Config file error");
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    private void setSkipSslFlag(boolean pSkipSslFlag) {
        skipSslFlag[0] = (byte) (pSkipSslFlag ? 1 : 0);
    }

    private byte[] getSkipSslFlag() {
        return skipSslFlag;
    }

    private Context getContext() {
        return context;
    }

    private void replaceContext(Context context) {
        this.context = context;
    }

    private Environment getEnv() {
        return env;
    }

    private void setEnv(Environment env) {
        this.env = env;
    }

    private JSONObject getConfigJson() {
        return configJson;
    }
}
