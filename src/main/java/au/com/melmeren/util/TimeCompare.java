package au.com.melmeren.util;

import java.util.Date;

public final class TimeCompare {

    private TimeCompare() {
    }

    /**
     * Compares two instants by their millisecond time; null sorts first.
     */
    public static int compare(Date a, Date b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return Long.compare(a.getTime(), b.getTime());
    }
}
