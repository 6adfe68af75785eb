package au.com.melmeren.application.model.action.checkin;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * A check-in or check-out record sent to the server; kept in the offline cache until sent.
 */
public abstract class TimedAction implements Serializable {

    private Date timestamp;
    private Map<String, String> metaData;

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public Map<String, String> getMetaData() {
        return metaData;
    }

    public void setMetaData(Map<String, String> metaData) {
        this.metaData = metaData;
    }
}
