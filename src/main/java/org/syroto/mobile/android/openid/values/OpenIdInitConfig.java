package org.syroto.mobile.android.openid.values;

/**
 * Name of the JSON asset that holds the library configuration.
 */
public class OpenIdInitConfig {

    private String configFileName;

    public String getConfigFileName() {
        return configFileName;
    }

    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }
}
