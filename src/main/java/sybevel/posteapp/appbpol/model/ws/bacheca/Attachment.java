package sybevel.posteapp.appbpol.model.ws.bacheca;

import java.io.Serializable;

public class Attachment implements Serializable {
    private String id;
    private String fileName;
    private String displayName;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDisplayName() {
        return displayName;
    }

}
