/*
 * Outgoing authorization request that extends BaseResponse for its header. The constructor creates
 * an empty body and a header with a fresh random client id and an empty request id.
 */
package sybevel.posteapp.appbpol.model.ws.autorizzazionebpol;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class AutorizzazioneRequest  extends BaseResponse {

    private AutorizzazioneRequestBody body;

    public AutorizzazioneRequest() {
        body = new AutorizzazioneRequestBody();
        Header header = new Header();
        // A new UUID is generated per instance, so two requests never share a client id unless one
        // is set by hand.
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
    }

    public AutorizzazioneRequestBody getBody() {
        return body;
    }

    public void setBody(AutorizzazioneRequestBody body) {
        this.body = body;
    }
}
