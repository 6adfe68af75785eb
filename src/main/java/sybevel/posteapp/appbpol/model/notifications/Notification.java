package sybevel.posteapp.appbpol.model.notifications;

import java.io.Serializable;

/**
 * Text of a received push: the message body and its title.
 */
public class Notification implements Serializable {
    private String body;
    private String title;

    public Notification(String body, String title) {
        this.body = body;
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }
}
