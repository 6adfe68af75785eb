package au.com.melmeren.web.api.model.authentication.credentials;

import java.io.Serializable;

/**
 * Who is calling: the API key, the platform and, when known, the user and package.
 */
public class DeviceCredentials implements Serializable {

    private String apiKey;
    private String userName;
    private String platformName;
    private String packageName;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatform(String platformName) {
        this.platformName = platformName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
