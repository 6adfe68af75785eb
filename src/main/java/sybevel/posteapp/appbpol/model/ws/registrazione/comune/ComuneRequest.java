/*
 * Request envelope pairing a ComuneBodyRequest with a header built in the constructor.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.comune;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class ComuneRequest extends BaseResponse {
    private ComuneBodyRequest body;

    /**
     * Every instance gets a fresh random UUID as client id and an empty request id; the body is
     * null until setBody is called.
     */
    public ComuneRequest() {
        final Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
    }

    public ComuneBodyRequest getBody() {
        return body;
    }

    public void setBody(final ComuneBodyRequest body) {
        this.body = body;
    }
}
