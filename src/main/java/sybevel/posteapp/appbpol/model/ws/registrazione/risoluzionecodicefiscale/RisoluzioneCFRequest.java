/*
 * Request envelope for codice fiscale resolution: the constructor attaches a header with a new
 * random client id, and the typed body stays null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.risoluzionecodicefiscale;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class RisoluzioneCFRequest extends BaseResponse {

    private RisoluzioneCFBodyRequest body;

    public RisoluzioneCFRequest() {

        final Header header = new Header();
        // Each instance gets its own random UUID string.
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
    }

    public RisoluzioneCFBodyRequest getBody() {
        return body;
    }

    public void setBody(final RisoluzioneCFBodyRequest body) {
        this.body = body;
    }
}
