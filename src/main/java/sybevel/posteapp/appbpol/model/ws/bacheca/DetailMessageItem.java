package sybevel.posteapp.appbpol.model.ws.bacheca;

import java.io.Serializable;
import java.util.List;

public class DetailMessageItem implements Serializable {
    private String subject;
    private String content;
    private String serviceName;
    private String receivedDateLocaleString;
    private Epcm epcm;
    private List<Attachment> attachments;

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getReceivedDateLocaleString() {
        return receivedDateLocaleString;
    }

    public Epcm getEpcm() {
        return epcm;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Payment notice data of the message.
     */
    public static class Epcm implements Serializable {
        public String transactionKey;
    }
}
