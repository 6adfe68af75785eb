package sybevel.posteapp.appbpol.model.ws.bacheca;

import java.io.Serializable;

public class MessageItem implements Serializable {
    private String idMessage;
    private String serviceName;
    private String subject;
    private String receivedDateLocaleString;
    private boolean readed;

    public String getIdMessage() {
        return idMessage;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSubject() {
        return subject;
    }

    public String getReceivedDateLocaleString() {
        return receivedDateLocaleString;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

}
