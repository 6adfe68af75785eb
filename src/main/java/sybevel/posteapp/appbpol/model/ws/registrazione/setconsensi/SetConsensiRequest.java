/*
 * Request envelope for setting consents: each construction builds a header with a fresh random
 * client id, and the SetConsensiBodyRequest body must be supplied through setBody.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.setconsensi;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class SetConsensiRequest extends BaseResponse {

    private SetConsensiBodyRequest body;

    public SetConsensiRequest() {

        // A new Header is built for each instance rather than reused.
        final Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);

    }

    public SetConsensiBodyRequest getBody() {
        return body;
    }

    public void setBody(final SetConsensiBodyRequest body) {
        this.body = body;
    }
}
