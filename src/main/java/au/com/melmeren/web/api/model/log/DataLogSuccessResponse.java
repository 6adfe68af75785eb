package au.com.melmeren.web.api.model.log;

import au.com.melmeren.net.api.response.AbstractValueObject;

/**
 * The server stored the data-log entries.
 */
public class DataLogSuccessResponse extends AbstractValueObject {

    private java.util.List<Object> remoteDeviceDataLogEntries;

    public java.util.List<Object> getRemoteDeviceDataLogEntries() {
        return remoteDeviceDataLogEntries;
    }

    public void setRemoteDeviceDataLogEntries(java.util.List<Object> remoteDeviceDataLogEntries) {
        this.remoteDeviceDataLogEntries = remoteDeviceDataLogEntries;
    }
}
