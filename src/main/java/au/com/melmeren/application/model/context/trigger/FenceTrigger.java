/*
 * Criterion rule that fires when its configured fence is among the fences passed in. The fence is
 * set with setFence before evaluation. init returns it, and its ID orders this trigger against
 * other FenceTrigger and BeaconTrigger instances.
 */
package au.com.melmeren.application.model.context.trigger;

import android.content.Context;

import au.com.melmeren.util.EqualityUtils;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.util.HashHelper;
import au.com.melmeren.model.ModelStates;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.rule.criterion.CriterionRule;
import au.com.melmeren.rule.criterion.SpatialCriterionProvider;

import java.io.Serializable;
import java.util.Set;

public class FenceTrigger extends CriterionRule<Set<Fence>> implements SpatialCriterionProvider, Serializable, Comparable {

    private ModelStates.State status =  ModelStates.State.ACTIVE;

    private Fence fence;

    public Fence init() {
        return fence;
    }

    public void setFence(Fence fence) {
        this.fence = fence;
    }

    @Override
    public boolean evaluateCriterion(Context context, Set<Fence> fences) {
        // Matches by Fence.equals; an empty set, or one without this fence, yields false.
        for (Fence fence : fences) {
            if (fence.equals(this.fence)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getCriterionKey() {
        return au.com.melmeren.application.model.context.ContextType.Fences.toString(); //= "Fences"
    }

    @Override
    public int compareTo(Object o) {
        // Mirrors BeaconTrigger.compareTo, so mixed lists of the two trigger kinds sort by the ID
        // of their fence or beacon; any other type compares as 0.
        if (o instanceof FenceTrigger) {
            return init().getID().compareTo(((FenceTrigger) o).init().getID());
        } else if (o instanceof BeaconTrigger) {
            return init().getID().compareTo(((BeaconTrigger) o).init().getID());
        } else {
            return 0;
        }
    }

    @Override
    public ISpatialObject getSpatialObject() {
        return fence;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FenceTrigger)) return false;

        FenceTrigger that = (FenceTrigger) o;

        // Unlike BeaconTrigger, equality rests on the fence alone, and two null fences count as
        // equal; hashCode likewise hashes only the fence.
        return fence != null ? EqualityUtils.areEqual(fence, that.fence) : that.fence == null;

    }

    @Override
    public int hashCode() {
        return fence != null ? HashHelper.hash(fence) : 0;
    }
}
