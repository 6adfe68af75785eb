/*
 * Represents a span of time from a start instant lasting a number of seconds, with both ends
 * included by contains. The end instant is computed on each call rather than stored.
 */
package au.com.melmeren.range;

import au.com.melmeren.util.ApiAnnotations;
import au.com.melmeren.util.TimeCompare;

import java.util.Date;

@ApiAnnotations.Fields(
        fields = {
                @ApiAnnotations.Field(
                        name = "start",
                        type = Date.class),
                @ApiAnnotations.Field(
                        name = "interval",
                        type = Double.class)
        }
)
public final class InstantRange extends Range<Date, Double> {

    public InstantRange() {
        // With a zero length the end equals the start, so only the start instant is contained.
        super(new Date(), 0.0);
    }

    public Date getEndDate() {
        Date startDate = getStart();
        double startMillis = startDate.getTime();
        // The length is held in seconds while Date counts milliseconds, so 1.5 seconds adds 1500;
        // the sum is truncated to a whole millisecond.
        double durationInMillis = getDurationSeconds() * 1000.0;
        return new Date((long) (startMillis + durationInMillis));
    }

    public boolean contains(Date date) {
        Date start = getStart();
        Date end = getEndDate();
        return (date.equals(start) || date.after(start)) &&
                (date.equals(end) || date.before(end));
    }

    public double getDurationSeconds() {
        // Unboxing fails with NullPointerException if no length is set.
        return getEnd();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InstantRange)) {
            return false;
        }

        InstantRange other = (InstantRange) o;

        if (getStart() != null ? TimeCompare.compare(getStart(), other.getStart()) != 0 :
                (other.getStart() != null)) {
            return false;
        }
        // Double.equals treats NaN as equal to NaN and 0.0 as unequal to -0.0.
        if (getEnd() != null ? !(getEnd().equals(other.getEnd())) : other.getEnd() != null) {
            return false;
        }

        return true;
    }

}
