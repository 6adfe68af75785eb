package au.com.melmeren.application.model.action;

import au.com.melmeren.rule.base.NamedRule;

/**
 * Marks a zone for check-in (and, when enabled, check-out): its id, name, description and the
 * seconds during which a new check-in is suppressed.
 */
public class FlaggedAction extends NamedRule {

    private String label2;
    private String hint;
    private double score;
    private boolean enabled;
    private boolean notifyApplication;

    /** @return the zone id */
    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    /** @return the zone name */
    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /** @return the suppression seconds */
    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /** @return whether the zone checks out */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isNotifyApplication() {
        return notifyApplication;
    }

    public void setNotifyApplication(boolean notifyApplication) {
        this.notifyApplication = notifyApplication;
    }
}
