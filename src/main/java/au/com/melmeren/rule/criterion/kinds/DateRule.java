package au.com.melmeren.rule.criterion.kinds;

import android.content.Context;

import au.com.melmeren.util.EqualityUtils;
import au.com.melmeren.rule.criterion.GeoElement;
import au.com.melmeren.range.DayRange;
import au.com.melmeren.util.HashHelper;

import java.util.Date;

/**
 *  A rule which passes when the evaluated date lies within its filter,
 *  or when no filter is set.
 */
public final class DateRule extends GeoElement
{
    /** The range that the evaluated date must be contained by */
    private DayRange filter;

    public DayRange getFilter()
    {
        return filter;
    }

    public void setFilter(DayRange filter)
    {
        this.filter = filter;
    }

    @Override
    protected boolean evaluateCriterion(Context context, Date date)
    {
        // A null filter passes every date.
        return this.filter == null || this.filter.contains(date);
    }

    @Override
    public String getCriterionKey() {
        // Shares the "Time" key with TimeOfDayRule, TimeWindowRule and CumulativeRule.
        return "Time";
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof DateRule)) return false;
        if (!super.equals(o)) return false;

        DateRule dateRule = (DateRule) o;

        // A null filter equals only a null filter; otherwise EqualityUtils decides.
        return !(filter != null ? !EqualityUtils.areEqual(filter,dateRule.getFilter())
                : dateRule.getFilter() != null);

    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        // Hashes the same filter that equals compares.
        result = 31 * result + (filter != null ? HashHelper.hash(filter) : 0);
        return result;
    }

}
