/*
 * Represents a run of whole days, given as a start day and a day count, inclusive at both ends.
 * The last day is derived from the count and used by contains, equals and toString.
 */
package au.com.melmeren.range;

import au.com.melmeren.clock.CalendarDay;
import au.com.melmeren.util.ApiAnnotations;

import java.util.Date;

@ApiAnnotations.Fields(
        fields = {
                @ApiAnnotations.Field(
                        name = "start",
                        type = CalendarDay.class),
                @ApiAnnotations.Field(
                        name = "interval",
                        type = Integer.class)
        }
)
public final class DayRange extends Range<CalendarDay, Integer> {

    public DayRange() {
        // Defaults to a single day, today.
        super(new CalendarDay(), 1);
    }

    public CalendarDay getEndDay() {
        // The count includes the start day. A count of 3 from the 30th of a 31-day month ends on
        // the 1st of the next month. A count of 0 gives the day before the start, so nothing is
        // contained.
        int endDays = getEnd();
        return getStart().plusDays(endDays - 1);
    }

    public boolean contains(CalendarDay cde) {
        return cde.isOnOrAfter(getStart()) && cde.isOnOrBefore(getEndDay());
    }

    public boolean contains(Date date) {
        // Converts in the default time zone, so the instant's local date decides.
        return contains(new CalendarDay(date));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DayRange)) {
            return false;
        }

        DayRange other = (DayRange) o;

        if (getStart() != null ? getStart().compareDay(other.getStart()) != 0 :
                (other.getStart() != null)) {
            return false;
        }
        if (getEnd() != null ? getEndDay().compareDay(other.getEndDay()) != 0 :
                other.getEnd() != null) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        CalendarDay start = getStart();
        CalendarDay end = getEndDay();
        // Produces (d\m\y)--[count]->(d\m\y) with backslash separators.
        return "("+start.getDay() + "\\" + start.getMonth() + "\\" + start.getYear() + ")" + "--["+String.valueOf(getEnd())+"]->" + "("+ end.getDay()
                +"\\" + end.getMonth() + "\\" + end.getYear() + ")";
    }
}
