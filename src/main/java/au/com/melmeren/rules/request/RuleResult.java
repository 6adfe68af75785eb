/*
 * Value object pairing a zone set (fence) with its tracking settings (fenceRule); only the fence
 * decides equality.
 */
package au.com.melmeren.rules.request;

import au.com.melmeren.application.model.settings.TrackingSettings;
import au.com.melmeren.net.api.response.AbstractValueObject;
import au.com.melmeren.util.EqualityUtils;
import au.com.melmeren.zone.ZoneSet;

public final class RuleResult extends AbstractValueObject {

    private ZoneSet fence;

    private TrackingSettings fenceRule = null;

    public void setFenceRule(TrackingSettings fenceRule) {
        this.fenceRule = fenceRule;
    }

    public void setFence(ZoneSet fence){
        this.fence = fence;
    }

    public ZoneSet getFence() {
        return fence;
    }

    public TrackingSettings getFenceRule() {
        return fenceRule;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof RuleResult)) {
            return false;
        }

        RuleResult that = (RuleResult) o;


        // Two null fences are equal; otherwise EqualityUtils.safeEquals compares them. fenceRule
        // is never consulted, so results that differ only in their settings compare equal.
        return !(fence != null ? !EqualityUtils.safeEquals(fence, that.fence) : that.fence != null);

    }

}
