/*
 * Shared SimpleDateFormat instances: day-first display patterns plus a year-first search pattern.
 * Each uses the default locale as it stands when the class loads, and HH means 24-hour time.
 */
package sybevel.posteapp.melvetor.utils.view;

import java.text.SimpleDateFormat;

public class DateFormats {


    public static final SimpleDateFormat dateTimeWithSecondsFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * LLL gives the abbreviated standalone month name in that locale.
     */
    public static final SimpleDateFormat monthNameFormat = new SimpleDateFormat("dd LLL yyy");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /** Dates of the message board search criteria. */
    public static final SimpleDateFormat SEARCH_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
}
