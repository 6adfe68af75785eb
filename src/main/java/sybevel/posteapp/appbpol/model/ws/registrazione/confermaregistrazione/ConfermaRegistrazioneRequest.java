/*
 * Request envelope pairing a ConfermaRegistrazioneBodyRequest with a header that the constructor
 * builds.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.confermaregistrazione;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class ConfermaRegistrazioneRequest extends BaseResponse {

    private ConfermaRegistrazioneBodyRequest body;

    /**
     * Every instance gets a fresh random UUID as client id and an empty request id, so two
     * requests never share a client id; the body is null until set.
     */
    public ConfermaRegistrazioneRequest() {
        final Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
    }

    public ConfermaRegistrazioneBodyRequest getBody() {
        return body;
    }
    public void setBody(final ConfermaRegistrazioneBodyRequest body) {
        this.body = body;
    }
}
