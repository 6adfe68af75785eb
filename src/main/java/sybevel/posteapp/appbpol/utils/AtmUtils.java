package sybevel.posteapp.appbpol.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.searchup.Orario;
import sybevel.posteapp.appbpol.model.ws.searchup.Points;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponseBody;
import sybevel.posteapp.melvetor.utils.AppUtils;

/**
 * Helpers for the office and ATM finder.
 */
public class AtmUtils {

    /**
     * Values of the atm field: always available, outside the office, inside the office.
     */
    public static final String ATM_AVAILABLE = "H24";
    public static final String ATM_MARKER = ATM_AVAILABLE;
    public static final String ATM_EXTERNAL = "ESTERNO";
    public static final String ATM_INTERNAL = "INTERNO";

    /**
     * Opening time of a day the office is closed, and of an office without opening hours.
     */
    public static final String HOURS_CLOSED = "CHIUSO";
    public static final String CLOSED_MARKER = HOURS_CLOSED;
    public static final String NO_OPENING_HOURS = "-";

    /**
     * Map tab showing the ATMs; the other tab shows the offices.
     */
    private static final int TAB_ATM = 1;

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

    /**
     * True inside today's opening hours, read as "HH:mm" opening and closing times.
     */
    public static boolean isOpenNow(Points point) {
        Integer from = minutes(point.getApertura());
        Integer to = minutes(point.getChiusura());
        if (from == null || to == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return current >= from && current < to;
    }

    /**
     * The server's open flag when it sent one, else today's opening hours.
     */
    public static boolean isOpen(Points point) {
        if (point.getAperto() != null) {
            return point.getAperto();
        }
        return isOpenNow(point);
    }

    private static Integer minutes(String time) {
        if (time == null) {
            return null;
        }
        Matcher m = Pattern.compile("(\\d{1,2})[:.](\\d{2})").matcher(time);
        if (!m.find()) {
            return null;
        }
        return Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
    }

    public static String formatOpeningHours(String opening, String closing) {
        return opening + " - " + closing;
    }

    /**
     * The share template filled with the office name, address and town, phone and weekly hours
     * ("Lunedi 8:20 - 19:05, ..."; a day with no opening time reads as closed).
     */
    public static String formatShareText(FragmentActivity activity, String template, SearchUpDetailsResponseBody office) {
        String address = office.getIndirizzo() + ", " + office.getCap() + " " + office.getLocalita();
        String phone = office.getPrefisso() + " " + office.getTelefono();
        StringBuilder hours = new StringBuilder();
        for (Orario day : office.getOrari() != null ? office.getOrari() : new ArrayList<Orario>()) {
            boolean closed = TextUtils.isEmpty(day.getApertura()) || day.getApertura().contentEquals(HOURS_CLOSED)
                    || day.getApertura().trim().equals(NO_OPENING_HOURS);
            hours.append(hours.length() > 0 ? ", " : "").append(AppUtils.capitalize(day.getGiorno())).append(' ')
                    .append(closed ? activity.getString(R.string.chiuso).toLowerCase(Locale.ITALIAN) : formatOpeningHours(day.getApertura(), day.getChiusura()));
        }
        return String.format(Locale.ITALIAN, template, office.getNome(), address, phone, hours);
    }

    /**
     * Cells of the cluster grid: a fraction of the visible span that shrinks as the map zooms in,
     * in degrees of latitude.
     */
    public static String getClusterSize(LatLngBounds bounds, float zoom) {
        double span = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude);
        double cell = span / Math.max(2, Math.round(zoom / 2));
        return String.format(Locale.US, "%.4f", cell);
    }

    public static int getMarkerIcon(boolean atm, int tab) {
        if (tab == TAB_ATM || atm) {
            return R.drawable.ic_pin_postamat;
        }
        return R.drawable.ic_pin_up;
    }

    public static int getSelectedMarkerIcon(int tab) {
        return tab == TAB_ATM ? R.drawable.ic_pin_postamat_sel : R.drawable.ic_pin_up_sel;
    }

    /**
     * A round marker showing how many offices the cluster holds.
     */
    public static Bitmap getClusterBitmap(FragmentActivity activity, int size) {
        float density = activity.getResources().getDisplayMetrics().density;
        int side = Math.round(40 * density);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setColor(ContextCompat.getColor(activity, R.color.blue_poste));
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, circle);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(ContextCompat.getColor(activity, R.color.white));
        text.setTextSize(14 * density);
        text.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(size), side / 2f, side / 2f - (text.descent() + text.ascent()) / 2, text);
        return bitmap;
    }
}
