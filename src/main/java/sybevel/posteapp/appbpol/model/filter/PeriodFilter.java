/*
 * Turns a period code into a date range whose ends are yyyyMMdd strings. Preset codes work out
 * both ends from the current clock each time a getter runs, using Joda-Time; only CUSTOM reads
 * back the stored fromDate and toDate. isFromEmpty and isToEmpty treat a null, empty or sentinel
 * bound as open. The Date getters parse the same strings back into Date objects.
 */
package sybevel.posteapp.appbpol.model.filter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

import sybevel.posteapp.melvetor.utils.AppUtils;

public class PeriodFilter extends IntegerFilter {

    /* Costanti */
    public static final int LAST_7_DAYS = 0;
    public static final int LAST_MONTH = 1;
    public static final int LAST_3_MONTHS = 2;
    public static final int CUSTOM = 3;
    public static final int CURRENT_MONTH = 4;
    public static final int LAST_YEAR = 5;
    public static final int NEXT_YEAR = 6;
    public static final int AFTER_3_YEARS = 7;
    public static final int BETWEEN_NEXT_1_3_YEARS = 8;

    /**
     * Sentinel bounds: a stored date equal to one of these counts as empty in isFromEmpty and
     * isToEmpty.
     */
    public static  String DefaultFrom = "19000101";
    public static  String DefaultTo = "21000101";


    private String fromDate;
    private String toDate;


    public PeriodFilter(int value) {
        super (value);
        this.active=true;

        // Stores the computed bounds. For CUSTOM the getters return these same fields, which are
        // still null at this point, so a custom filter has no bounds until setFromDate and
        // setToDate are called.
        this.setFromDate(getFromDate());
        this.setToDate(getToDate());
    }

    /**
     * Worked out again from the clock on every call, so a filter kept across midnight gives a
     * different date. Example: LAST_7_DAYS run on the 15th returns the 8th; CURRENT_MONTH keeps
     * the month and moves the day to 1.
     */
    public String getFromDate() {

        long now = System.currentTimeMillis();
        DateTime dateTime = new DateTime(now);

        switch(value){

            case LAST_7_DAYS: return dateTime.minusDays(7).toString("yyyyMMdd", Locale.ITALIAN);
            case LAST_MONTH: return dateTime.minusMonths(1).toString("yyyyMMdd", Locale.ITALIAN);
            case LAST_3_MONTHS: return dateTime.minusMonths(3).toString("yyyyMMdd", Locale.ITALIAN);
            case CUSTOM: return fromDate;
            case LAST_YEAR: return dateTime.minusYears(1).toString("yyyyMMdd", Locale.ITALIAN);
            // Future periods start at different points: NEXT_YEAR starts today,
            // BETWEEN_NEXT_1_3_YEARS one year ahead and AFTER_3_YEARS three years ahead. Unknown
            // codes fall to the empty string.
            case NEXT_YEAR: return dateTime.toString("yyyyMMdd", Locale.ITALIAN);
            case CURRENT_MONTH: return dateTime.withDayOfMonth(1).toString("yyyyMMdd", Locale.ITALIAN);
            case AFTER_3_YEARS: return dateTime.plusYears(3).toString("yyyyMMdd", Locale.ITALIAN);
            case BETWEEN_NEXT_1_3_YEARS: return dateTime.plusYears(1).toString("yyyyMMdd", Locale.ITALIAN);

            default: return "";

        }

    }

    /**
     * All past presets end today through the default branch; only the future codes and CUSTOM
     * differ.
     */
    public String getToDate() {

        long now = System.currentTimeMillis();
        DateTime dateTime = new DateTime(now);

        switch(value){

            case CUSTOM: return toDate;

            case NEXT_YEAR: return dateTime.plusYears(1).toString("yyyyMMdd",Locale.ITALIAN);

            // Open end: if this empty string is stored, isToEmpty reports true.
            case AFTER_3_YEARS: return "";

            case BETWEEN_NEXT_1_3_YEARS: return dateTime.plusYears(3).toString("yyyyMMdd",Locale.ITALIAN);

            default: return dateTime.toString("yyyyMMdd", Locale.ITALIAN);

        }
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * Checks the stored field, not a freshly computed value, so it reflects what the constructor
     * or setFromDate last stored.
     */
    public boolean isFromEmpty(){
        if(fromDate==null || fromDate.isEmpty() || this.fromDate.contentEquals(DefaultFrom))
            return true;
        else
            return false;
    }

    public boolean isToEmpty(){
        if(toDate==null || toDate.isEmpty() || this.toDate.contentEquals(DefaultTo))
            return true;
        else
            return false;
    }

    /**
     * Parses whatever getToDate returns. For AFTER_3_YEARS, or for CUSTOM before setToDate, the
     * input is an empty or null string.
     */
    public Date getToDateDate() {

        Date date = AppUtils.parseDate(getToDate(),new SimpleDateFormat("yyyyMMdd",Locale.ITALIAN));
        return date;
    }

    public Date getFromDateDate() {

        Date date = AppUtils.parseDate(getFromDate(),new SimpleDateFormat("yyyyMMdd",Locale.ITALIAN));
        return date;
    }
}
