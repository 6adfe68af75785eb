package au.com.melmeren.web.api.model.log;

import au.com.melmeren.application.model.event.LocationEvent;
import au.com.melmeren.net.api.request.Request;

/**
 * Sends one remote data-log entry.
 */
public class DataLogRequest extends Request {

    private LocationEvent logRecord;

    public LocationEvent getLogRecord() {
        return logRecord;
    }

    public void setLogRecord(LocationEvent logRecord) {
        this.logRecord = logRecord;
    }
}
