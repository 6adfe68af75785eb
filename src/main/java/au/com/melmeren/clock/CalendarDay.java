/*
 * Holds a date as plain day, month (1 to 12) and year numbers with no time or zone, and steps it
 * forward or back by whole days. compareDay gives the single ordering used by compareTo,
 * isOnOrAfter and isOnOrBefore: it checks equals first, then falls back to the private isBefore
 * test. Dates read from a Date use the default time zone, while plusDays works in UTC.
 */
package au.com.melmeren.clock;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CalendarDay implements Comparable<CalendarDay> {

    private int day;
    private int month;
    private int year;

    public CalendarDay() {
        this(new Date());
    }

    /**
     * No range check is made here; plusDays later normalises the fields, so day 32 of month 1
     * comes back as day 1 of month 2.
     */
    public CalendarDay(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public CalendarDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar numbers months 0 to 11, so one is added to keep month 1-based.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.year = calendar.get(Calendar.YEAR);
    }

    /**
     * Year decides first, then month, then day; equal dates give false.
     */
    private boolean isBefore(CalendarDay other) {

        if (this.year < other.year) {
            return true;
        }

        if (this.year == other.year) {
            if (this.month < other.month) {
                return true;
            }

            if (this.month == other.month && this.day < other.day) {
                return true;
            }
        }
        return false;
    }

    public int getDay() {
        return this.day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isOnOrAfter(CalendarDay other) {
        return compareDay(other) > -1;
    }

    public int getMonth() {
        return this.month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public boolean isOnOrBefore(CalendarDay other) {
        return compareDay(other) < 1;
    }

    public int getYear() {
        return this.year;
    }

    /**
     * Only 0, -1 or 1 is returned; a null argument fails with NullPointerException inside
     * isBefore.
     */
    public int compareDay(CalendarDay other) {

        if (this.equals(other)) {
            return 0;
        }

        return (this.isBefore(other)) ? -1 : 1;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public int compareTo(CalendarDay obj) {
        return compareDay(obj);
    }

    public CalendarDay plusDays(int days) {
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // Month is made 0-based again for Calendar, and UTC has no daylight-saving shifts. Adding
        // 1 to day 31 of month 12 therefore yields day 1 of month 1 of the next year.
        cal.set(this.year, this.month - 1, this.day);
        cal.add(Calendar.DATE, days);
        return new CalendarDay(
                cal.get(Calendar.DATE),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.YEAR)
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CalendarDay that = (CalendarDay) o;
        if (this.day != that.day) {
            return false;
        }
        if (this.month != that.month) {
            return false;
        }

        return this.year == that.year;

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals; the setters change it, so an instance must not be
        // changed while it sits in a hash-based set or map.
        int result = this.day;
        result = 31 * result + this.month;
        result = 31 * result + this.year;
        return result;
    }

    @Override
    public String toString() {
        return this.day + "/" + this.month + "/" + this.year;
    }
}
