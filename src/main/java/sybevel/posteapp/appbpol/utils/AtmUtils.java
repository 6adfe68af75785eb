package sybevel.posteapp.appbpol.utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sybevel.posteapp.appbpol.model.ws.searchup.Points;

/**
 * Helpers for the office and ATM finder.
 */
public class AtmUtils {

    private static final Pattern HOURS = Pattern.compile("(\\d{1,2})[:.](\\d{2})\\s*-\\s*(\\d{1,2})[:.](\\d{2})");

    /**
     * The ATM text is either a negative answer ("NO"), an opening range such as "08:00-20:00"
     * (available now only inside it) or any other positive value.
     */
    public static boolean isAtmAvailable(Points point) {
        String atm = point.getAtm().trim();
        if (atm.equalsIgnoreCase("NO") || atm.equalsIgnoreCase("N") || atm.equals("0") || atm.equalsIgnoreCase("false")) {
            return false;
        }
        Matcher m = HOURS.matcher(atm);
        if (m.find()) {
            Calendar now = Calendar.getInstance();
            int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            int from = Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
            int to = Integer.parseInt(m.group(3)) * 60 + Integer.parseInt(m.group(4));
            return minutes >= from && minutes < to;
        }
        return true;
    }

    /**
     * A distance in metres as shown in the list: "350 m" below one kilometre, "1,2 KM" above.
     */
    public static String formatDistance(double metres) {
        if (metres < 1000) {
            return String.format(Locale.ITALIAN, "%d m", Math.round(metres));
        }
        return String.format(Locale.ITALIAN, "%.1f KM", metres / 1000);
    }
}
