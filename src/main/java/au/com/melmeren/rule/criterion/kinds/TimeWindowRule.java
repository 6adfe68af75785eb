/*
 * Rule under the "Time" key that passes when the evaluated date lies inside an optional instant
 * range, and passes whenever no range is set. Equality and hashing add the window to the parent's
 * fields.
 */
package au.com.melmeren.rule.criterion.kinds;

import android.content.Context;

import au.com.melmeren.util.EqualityUtils;
import au.com.melmeren.rule.criterion.GeoElement;
import au.com.melmeren.range.InstantRange;
import au.com.melmeren.util.HashHelper;

import java.util.Date;

/** A rule which passes when the evaluated date lies within its window,
 * or when no window is set.
 */
public final class TimeWindowRule extends GeoElement {

    /** Represents the date range for which the rule is valid */
    private InstantRange window;

    public InstantRange getWindow()
    {
        return window;
    }

    public void setWindow(InstantRange window)
    {
        this.window = window;
    }

    @Override
    protected boolean evaluateCriterion(Context context, Date date) {
        // A null window returns true at once, so an unconfigured rule never fails.
        return window==null || window.contains(date);
    }

    @Override
    public String getCriterionKey() {
        return "Time";
    }


    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof TimeWindowRule)) return false;
        // Parent equality covers the shared rule fields before the window is compared.
        if (!super.equals(o)) return false;

        TimeWindowRule timeWindowRule = (TimeWindowRule) o;

        return !(window != null ? !EqualityUtils.areEqual(window,timeWindowRule.getWindow())
                : timeWindowRule.window != null);

    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        // Mixes the window hash in with multiplier 31, matching equals; a null window contributes
        // zero.
        result = 31 * result + (window != null ? HashHelper.hash(window) : 0);
        return result;
    }
}
