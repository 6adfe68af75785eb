/*
 * Reply envelope holding a ConfermaRegistrazioneBodyResponse next to what BaseResponse carries.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.confermaregistrazione;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ConfermaRegistrazioneResponse extends BaseResponse {
    private ConfermaRegistrazioneBodyResponse body;

    /**
     * Leaves header and body unset, unlike the request classes, which build a header.
     */
    public ConfermaRegistrazioneResponse() {
    }

    public ConfermaRegistrazioneBodyResponse getBody() {
        return body;
    }

    public void setBody(final ConfermaRegistrazioneBodyResponse body) {
        this.body = body;
    }
}
