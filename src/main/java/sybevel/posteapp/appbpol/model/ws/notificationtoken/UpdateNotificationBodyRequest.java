package sybevel.posteapp.appbpol.model.ws.notificationtoken;

import java.io.Serializable;

public class UpdateNotificationBodyRequest implements Serializable {
    private String notificationToken;

    public UpdateNotificationBodyRequest() {
    }

    public UpdateNotificationBodyRequest(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

}
