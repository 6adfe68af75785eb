/*
 * Describes a window within a day as a start time plus a length in seconds, and tests whether a
 * time of day falls inside it. DEFAULT is built with a zero length, and the static block then
 * gives it the 86400-second default.
 */
package au.com.melmeren.range;

import au.com.melmeren.clock.TimeOfDay;
import au.com.melmeren.util.ApiAnnotations;

@ApiAnnotations.Fields(
        fields = {
                @ApiAnnotations.Field(
                        name = "start",
                        type = TimeOfDay.class),
                @ApiAnnotations.Field(
                        name = "interval",
                        type = Double.class)
        }
)
public class DailyWindow extends UpperBoundedRange {

    public static final DailyWindow DEFAULT = new DailyWindow();

    static {
        DEFAULT.setInterval(DEFAULT.getDefaultInterval());
    }

    public DailyWindow() {
      super(new TimeOfDay(), 0.0);
    }

    @Override
    public Comparable getLimit() {
        return getDefaultInterval();
    }

    @Override
    public void setInterval(Comparable interval) {
        // Any value that is not a Double fails here with ClassCastException.
        setInterval((Double) interval);
    }

    public void setInterval(Double interval) {
        // The non-negative check runs only when assertions are enabled.
        assert interval >= 0.0;
        super.setInterval(interval);
    }

    public boolean contains(TimeOfDay time) {
        // Compares raw second counts, with both bounds inclusive. A start of 08:00 (28800) with
        // 3600 seconds covers 28800 to 32400, so 09:00:00 is inside.
        int start = ((TimeOfDay) getStart()).toSeconds();
        double duration = getIntervalSeconds() + (double) ((TimeOfDay) getStart()).toSeconds();
        int seconds = time.toSeconds();
        return (seconds >= start && seconds <= (int) duration);
    }

    public TimeOfDay getEndTime() {
        double next = ((TimeOfDay) getStart()).toSeconds() + getIntervalSeconds();
        // TimeOfDay wraps past midnight: 23:00 (82800) plus 7200 gives 90000 seconds, which
        // becomes 01:00:00.
        return new TimeOfDay(next);
    }

    public double getIntervalSeconds() {
        return (Double) getEnd();
    }

    public Double getDefaultInterval() {
        return 24 * 3600D;
    }
}
