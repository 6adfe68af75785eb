/*
 * Groups the fences, time rules and expiry zones of one rule set with its check-in action and an
 * enabled flag. Each set is created on its first add, so its getter returns null, not an empty
 * set, until then, and clear turns the sets back to null. isComplete is true only when all three
 * sets hold at least one entry.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.action.checkin.CheckInAction;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.rule.criterion.SpatialCriterionProvider;
import au.com.melmeren.zone.Zone;

import java.util.HashSet;
import java.util.Set;

class FenceRuleSet {
    private boolean enabled;
    private Set<ISpatialObject> fences;
    private Set<SpatialCriterionProvider> timeRules;
    private Set<Zone> expiryRules;
    private CheckInAction ruleSet;

    FenceRuleSet() {
        this.enabled = false;
    }

    Set<ISpatialObject> getFences() {
        return this.fences;
    }

    public void setRuleSet(CheckInAction ruleSet) {
        this.ruleSet = ruleSet;
    }

    void addTimeRule(SpatialCriterionProvider timeRule) {
        if (this.timeRules == null) {
            // HashSet keeps one entry per equal rule, so adding the same rule twice stores it
            // once.
            this.timeRules = new HashSet();
        }
        this.timeRules.add(timeRule);
    }

    void addExpiryRule(Zone expiryRule) {
        if (this.expiryRules == null) {
            this.expiryRules = new HashSet();
        }
        this.expiryRules.add(expiryRule);
    }

    void addFence(ISpatialObject fence) {
        if (this.fences == null) {
            this.fences = new HashSet();
        }
        this.fences.add(fence);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    Set<SpatialCriterionProvider> getTimeRules() {
        return this.timeRules;
    }

    Set<Zone> getExpiryRules() {
        return this.expiryRules;
    }

    public CheckInAction getRuleSet() {
        return this.ruleSet;
    }

    /**
     * Only the three sets go back to null; the check-in action and the enabled flag keep their
     * values.
     */
    public void clear() {
        this.fences = null;
        this.timeRules = null;
        this.expiryRules = null;
    }

    public boolean isComplete() {
        return (this.fences != null && this.fences.size() > 0) & (this.timeRules != null && this.timeRules.size() > 0) & (this.expiryRules != null && this.expiryRules.size() > 0);
    }
}
