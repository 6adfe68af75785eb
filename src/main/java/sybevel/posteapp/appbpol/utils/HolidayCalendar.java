/*
 * Decides whether the instant the object was built falls within opening time: not a Sunday, not a
 * listed holiday, and an hour from 8 to 19. The holiday list covers only the current year and is
 * built once in the constructor, with Easter and the following day computed by calcEaster.
 * Matching uses CalendarDay.equals, which compares year, month and day only.
 */
package sybevel.posteapp.appbpol.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class HolidayCalendar
{
    List<CalendarDay> holidays;

    /**
     * This value is captured once, at construction, so isOpenDay reports on that instant and not
     * on when it is called.
     */
    CalendarDay today = new CalendarDay();

    public HolidayCalendar()
    {
        initHolidays();
    }

    private void initHolidays()
    {
        holidays = new ArrayList<>();

        int year = today.get(Calendar.YEAR);

        holidays.add(new CalendarDay(year, 0, 1));      // 1 GENNAIO
        holidays.add(new CalendarDay(year, 0, 6));      // 6 GENNAIO

        holidays.add(calcEaster(year));

        // A second calcEaster result is built instead of reusing the first, because add changes
        // the calendar in place and would also move the Easter entry.
        CalendarDay eastermonday = calcEaster(year);
        eastermonday.add(Calendar.DAY_OF_MONTH, 1);

        holidays.add(eastermonday);                     // EASTERMONDAY = DOMENICA DI PASQUA + 1 GIORNO

        holidays.add(new CalendarDay(year, 3, 25));     // 25 APRILE
        holidays.add(new CalendarDay(year, 4, 1));      // 1 MAGGIO
        holidays.add(new CalendarDay(year, 5, 2));      // 2 GIUGNO
        holidays.add(new CalendarDay(year, 7, 15));     // 15 AGOSTO
        holidays.add(new CalendarDay(year, 10, 1));     // 1 NOVEMBRE
        holidays.add(new CalendarDay(year, 11, 8));     // 8 DICEMBRE
        holidays.add(new CalendarDay(year, 11, 25));    // 25 DICEMBRE
        holidays.add(new CalendarDay(year, 11, 26));    // 26 DICEMBRE
    }

    /**
     * The checks run in this order: Sunday, then holiday, then hour. contains calls today.equals
     * on each entry, so the time of day held in today does not stop a holiday from matching.
     */
    public boolean isOpenDay()
    {
        // Se è domenica
        if (today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
        {
            return false;
        }

        // Se è una festività non aperta
        if (holidays.contains(today))
        {
            return false;
        }

        {
            // Se non e' orario di lavoro
            int hour = today.get(GregorianCalendar.HOUR_OF_DAY);
            // Hours 8 through 19 both count as open, so the window runs from 08:00 to 19:59.
            return hour >= 8 && hour <= 19;
        }

    }

    public CalendarDay calcEaster(int year)
    {
        int a = year % 19;
        int b = year / 100;
        int c = year % 100;
        int d = b / 4;
        int e = b % 4;
        int f = (b * 8 + 13) / 25;
        int g = (19 * a + b - d - f + 15) % 30;
        int h = c / 4;
        int k = c % 4;
        int m = (a + 11 * g) / 319;
        int r = (2 * e + 2 * h - k - g + m + 32) % 7;
        // month comes out 1-based (3 for March, 4 for April). The return converts it to Calendar's
        // zero-based month by subtracting one.
        int month = (g - m + r + 90) / 25;
        int day = (g - m + r + month + 19) % 32;

        return new CalendarDay(year, month - 1, day);
    }

    class CalendarDay extends GregorianCalendar
    {
        public CalendarDay(int year, int month, int day)
        {
            super(year, month, day);
        }

        public CalendarDay()
        {
            super();
        }

        /**
         * Any GregorianCalendar with the same year, month and day is equal, whatever its time
         * fields hold.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (obj == null)
            {
                return false;
            }
            else if (obj instanceof GregorianCalendar)
            {
                GregorianCalendar cal = (GregorianCalendar) obj;

                if (cal.get(YEAR) != this.get(YEAR))
                {
                    return false;
                }

                if (cal.get(MONTH) != this.get(MONTH))
                {
                    return false;
                }

                if (cal.get(DAY_OF_MONTH) != this.get(DAY_OF_MONTH))
                {
                    return false;
                }
            }
            else
            {
                return false;
            }

            return true;
        }
    }
}
