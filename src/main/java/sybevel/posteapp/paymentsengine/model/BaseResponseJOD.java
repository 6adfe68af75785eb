/*
 * Response envelope pairing a Header with a RubricaBollettiniBodyResponse body; the empty
 * constructor leaves both null until the setters fill them.
 */
package sybevel.posteapp.paymentsengine.model;

import sybevel.posteapp.paymentsengine.model.challenge.Header;
import sybevel.posteapp.paymentsengine.model.rubrica.RubricaBollettiniBodyResponse;

public class BaseResponseJOD {

    /**
     * Status strings offered to callers as constants; nothing in this class reads or stores a
     * status.
     */
    public static final String INPROGRESS = "INPROGRESS";
    public static final String COMPLETED = "COMPLETED";

    /** SCARTATA **/
    public static final String ABORTED = "ABORTED";

    private Header header;

    private RubricaBollettiniBodyResponse body;

    public BaseResponseJOD() {

    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public RubricaBollettiniBodyResponse getBody() {
        return body;
    }

    public void setBody(RubricaBollettiniBodyResponse body) {
        this.body = body;
    }
}
