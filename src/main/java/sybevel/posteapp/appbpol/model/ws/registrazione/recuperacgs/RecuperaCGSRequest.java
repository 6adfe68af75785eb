/*
 * Request envelope that, on construction, attaches a header carrying a fresh random client id, and
 * holds an untyped body that stays null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.recuperacgs;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class RecuperaCGSRequest extends BaseResponse {

    private Object body;

    public RecuperaCGSRequest() {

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
