package au.com.melmeren.application.model.action.checkin;

import java.util.Date;

/**
 * Check-out from a zone: names the check-in it closes (its id) and the time of leaving.
 */
public class CheckOutAction extends TimedAction {

    private String checkInId;
    private Date time;

    /**
     * @return the id of the check-in this check-out closes
     */
    public String getCheckInId() {
        return checkInId;
    }

    public void setCheckInId(String checkInId) {
        this.checkInId = checkInId;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
