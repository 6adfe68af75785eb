/*
 * Request envelope whose constructor attaches a header carrying a fresh random client id and
 * starts with a non-null placeholder body.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.recuperadati;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class RecuperaDatiRequest extends BaseResponse {

    private Object body;

    public RecuperaDatiRequest() {

        final Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
        // A bare Object instance, so getBody returns non-null unless setBody(null) is called.
        this.body = new Object();
    }

    public Object getBody() {
        return body;
    }

    public void setBody(final Object body) {
        this.body = body;
    }
}
