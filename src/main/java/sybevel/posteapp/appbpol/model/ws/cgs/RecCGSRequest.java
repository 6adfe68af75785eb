/*
 * Builds an outgoing CGS request. The constructor gives its header a fresh random client id and an
 * empty request id, and gives it an empty RecCGSBodyResponse as its body.
 */
package sybevel.posteapp.appbpol.model.ws.cgs;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class RecCGSRequest extends BaseResponse {

    /**
     * Typed as Object, so setBody accepts any body and callers reading it must cast.
     */
    private Object body;

    public RecCGSRequest() {

        Header header = new Header();
        // A new random UUID is drawn on each construction, so each request object gets its own
        // client id.
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
        body = new RecCGSBodyResponse();
    }


    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
