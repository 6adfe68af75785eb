package sybevel.posteapp.appbpol.model.appcheck;

import java.io.Serializable;

/**
 * Outcome of the app version check: errorCode "1" blocks the app, an alertMessage only warns, and
 * linkStoreAndroid points at the store page of the new version.
 */
public class AppCheckResponseBody implements Serializable {
    private String errorCode;
    private String errorMessage;
    private String alertMessage;
    private String linkStoreAndroid;
    private CustomData customData;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public String getLinkStoreAndroid() {
        return linkStoreAndroid;
    }

    public CustomData getCustomData() {
        return customData;
    }
}
