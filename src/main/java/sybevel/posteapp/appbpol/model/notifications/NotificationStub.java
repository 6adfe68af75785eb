/*
 * Read-only pairing of a Notification with its NotificationData; no setters are declared, so both
 * fields start null.
 */
package sybevel.posteapp.appbpol.model.notifications;

public class NotificationStub {

    private Notification notification;
    private NotificationData data;


    public Notification getNotification() {
        return notification;
    }

    public NotificationData getData() {
        return data;
    }

}
