/*
 * Represents a time of day as hour, minute and second, keeping each field in range by taking a
 * remainder in every constructor and setter. It also converts to and from a count of seconds since
 * midnight.
 */
package au.com.melmeren.clock;

import au.com.melmeren.util.exception.NotSupportedException;

public final class TimeOfDay implements Comparable {

    private int hour;
    private int minute;
    private int second;

    public TimeOfDay() {

    }

    public TimeOfDay(double seconds) {
        // Splitting 90061.7 gives floor(25.02) = 25 hours, wrapped to 1. The cast on the next line
        // truncates to 90061, whose remainder 61 gives minute 1 and second 1, so the result is
        // 01:01:01.
        int hours = (int) Math.floor(seconds / 3600);
        hours %= 24;
        int secondsOfHour = (int) seconds % 3600;
        int minutes = secondsOfHour / 60;

        this.hour = hours;
        this.minute = minutes;
        this.second = secondsOfHour % 60;
    }

    public TimeOfDay(int hour, int minute, int second) {
        // Java's remainder keeps the sign, so negative inputs stay negative instead of wrapping.
        this.hour = hour % 24;
        this.minute = minute % 60;
        this.second = second % 60;
    }

    public int getSecond() {
        return this.second;
    }

    public int compareTime(TimeOfDay other) {
        throw new NotSupportedException();
    }

    public void setSecond(int second) {
        this.second = second % 60;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute) {
        this.minute = minute % 60;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour % 24;
    }

    @Override
    public int compareTo(Object other) {
        return compareTime((TimeOfDay) other);
    }

    public int toSeconds() {
        // Gives 0 to 86399 when the fields are non-negative, and inverts the double constructor
        // for whole seconds.
        return getHour() * 3600 + getMinute() * 60 + getSecond();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimeOfDay)) {
            return false;
        }

        TimeOfDay that = (TimeOfDay) o;

        return this.hour == that.hour && this.minute == that.minute &&
                this.second == that.second;
    }

    @Override
    public int hashCode() {
        int result = this.hour;
        result = 31 * result + this.minute;
        result = 31 * result + this.second;
        return result;
    }
}
