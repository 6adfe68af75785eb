/*
 * Request envelope for the codice fiscale check: the constructor attaches a header with a fresh
 * random client id, and a VerificaCFBodyRequest must be set as body.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.verificacodicefiscale;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class VerificaCFRequest extends BaseResponse {

    /**
     * Null after construction until setBody is called.
     */
    private VerificaCFBodyRequest body;

    public VerificaCFRequest() {

        final Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);

    }

    public VerificaCFBodyRequest getBody() {
        return body;
    }

    public void setBody(final VerificaCFBodyRequest body) {
        this.body = body;
    }
}
