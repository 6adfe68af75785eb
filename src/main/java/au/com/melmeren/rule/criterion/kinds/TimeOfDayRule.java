package au.com.melmeren.rule.criterion.kinds;

import android.content.Context;

import au.com.melmeren.rule.criterion.GeoElement;
import au.com.melmeren.clock.TimeOfDay;
import au.com.melmeren.range.DailyWindow;
import au.com.melmeren.util.HashHelper;

import java.util.Calendar;
import java.util.Date;

/**
 *  Implements a rule which tests whether the time of day of an event lies within a
 *  time of day range.  Times of day are independent of day-of-month and month-of-year
 *  components so a time of day range will be satisfied every day in it's valid period of day.
 */
public final class TimeOfDayRule extends GeoElement {

    private DailyWindow timeRange;

    private transient Calendar calendar;


    public TimeOfDayRule()
    {
        // Uses the default time zone and locale at construction.
        calendar = Calendar.getInstance();
    }

    public DailyWindow getTimeRange() {
        return timeRange;
    }


    public void setTimeRange(DailyWindow timeRange) {
        this.timeRange = timeRange;
    }


    @Override
    public boolean evaluateCriterion(Context context, Date eventTime) {

        // No range set means every time passes.
        if (timeRange == null) return true;

        // Changes the shared Calendar, so calls on one instance must not overlap.
        calendar.setTime(eventTime);
        // 24-hour fields in the calendar's time zone; milliseconds are dropped, e.g. 14:05:30.900
        // becomes 14:05:30.
        int eHour = calendar.get(Calendar.HOUR_OF_DAY);
        int eMin = calendar.get(Calendar.MINUTE);
        int eSec = calendar.get(Calendar.SECOND);

        TimeOfDay eventTimeOfDay = new TimeOfDay(eHour,eMin,eSec);

        return timeRange.contains(eventTimeOfDay);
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
        if (!(o instanceof TimeOfDayRule)) return false;
        if (!super.equals(o)) return false;

        TimeOfDayRule timeOfDayRule = (TimeOfDayRule) o;

        return !(timeRange != null ? !timeRange.equals(timeOfDayRule.timeRange) : timeOfDayRule.timeRange != null);

    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + (timeRange != null ? HashHelper.hash(timeRange) : 0);
        return result;
    }
}
