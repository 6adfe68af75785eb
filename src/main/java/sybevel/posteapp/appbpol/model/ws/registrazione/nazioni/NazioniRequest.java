/*
 * Request envelope with a header built in the constructor and an untyped body.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.nazioni;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class NazioniRequest extends BaseResponse {
    /**
     * Typed Object, so any value or null may be sent.
     */
    private Object body;

    /**
     * Each instance gets a fresh random UUID as client id and an empty request id.
     */
    public NazioniRequest(){
        final Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
    }

    public Object getBody() {
        return body;
    }

    public void setBody(final Object body) {
        this.body = body;
    }
}
