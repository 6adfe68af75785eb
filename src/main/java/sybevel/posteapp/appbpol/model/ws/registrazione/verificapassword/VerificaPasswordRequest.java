/*
 * Request envelope for password verification: construction attaches a header with a new random
 * client id, while the VerificaPasswordBodyRequest body stays null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.verificapassword;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class VerificaPasswordRequest extends BaseResponse {

    private VerificaPasswordBodyRequest body;

    public VerificaPasswordRequest() {

        final Header header = new Header();
        // UUID.randomUUID gives a random version 4 identifier, rendered in its 36-character string
        // form.
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);

    }

    public VerificaPasswordBodyRequest getBody() {
        return body;
    }

    public void setBody(final VerificaPasswordBodyRequest body) {
        this.body = body;
    }
}
