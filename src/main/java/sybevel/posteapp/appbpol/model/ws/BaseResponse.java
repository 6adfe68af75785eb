package sybevel.posteapp.appbpol.model.ws;

import java.io.Serializable;

/**
 * Shared envelope base. Subclasses declare their own body field next to this header.
 */
public class BaseResponse implements Serializable {

    public static final String INPROGRESS = "INPROGRESS";
    public static final String COMPLETED = "COMPLETED";
    public static final String ABORTED = "ABORTED";

    protected Header header;



    public Header getHeaderResponse() {
        return header;
    }

    public void setHeaderResponse(Header headerResponse) {
        this.header = headerResponse;
    }

    /**
     * The payload of the envelope; each request and response class returns its own body.
     */
    public Object getBody() {
        return null;
    }
}
