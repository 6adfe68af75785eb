package au.com.melmeren.application.model.action;

import au.com.melmeren.rule.base.NamedRule;

/**
 * Marks a zone for check-in (and, when enabled, check-out): its id, name, description and the
 * seconds during which a new check-in is suppressed.
 */
public class FlaggedAction extends NamedRule {

    private String zoneId;
    private String zoneName;
    private double suppressionSeconds;
    private boolean checkOut;
    private boolean notifyApplication;

    /** @return the zone id */
    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /** @return the zone name */
    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /** @return the suppression seconds */
    public double getSuppressionSeconds() {
        return suppressionSeconds;
    }

    public void setSuppressionSeconds(double suppressionSeconds) {
        this.suppressionSeconds = suppressionSeconds;
    }

    /** @return whether the zone checks out */
    public boolean isCheckOut() {
        return checkOut;
    }

    public void setCheckOut(boolean checkOut) {
        this.checkOut = checkOut;
    }

    public boolean isNotifyApplication() {
        return notifyApplication;
    }

    public void setNotifyApplication(boolean notifyApplication) {
        this.notifyApplication = notifyApplication;
    }
}
