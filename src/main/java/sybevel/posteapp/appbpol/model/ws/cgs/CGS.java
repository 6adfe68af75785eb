package sybevel.posteapp.appbpol.model.ws.cgs;

import java.io.Serializable;

/**
 * One of the general terms of service the customer accepts.
 */
public class CGS implements Serializable {
    private String id;
    private String title;
    private String body;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

}
