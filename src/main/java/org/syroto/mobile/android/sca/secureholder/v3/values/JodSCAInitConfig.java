package org.syroto.mobile.android.sca.secureholder.v3.values;

/**
 * Name of the JSON asset that holds the library configuration.
 */
public class JodSCAInitConfig {

    private String configFileName;

    public String getConfigFileName() {
        return configFileName;
    }

    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }
}
