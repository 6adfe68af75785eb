package sybevel.posteapp.appbpol.model.ws.bacheca;

/**
 * Availability flag plus three int counters: unread messages, a quota percentage and total
 * messages. The fields are package-private and there are no setters, so outside this package they
 * are read-only.
 */
public class InfoContext {
    boolean available;
    int unreadMessageCount;
    int percentageQuota;
    int totalMessageCount;

    public boolean isAvailable() {
        return available;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public int getPercentageQuota() {
        return percentageQuota;
    }

    public int getTotalMessageCount() {
        return totalMessageCount;
    }
}
