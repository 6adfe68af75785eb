/*
 * Response envelope combining what BaseResponse holds with a RisoluzioneCFBodyResponse body, which
 * is null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.risoluzionecodicefiscale;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class RisoluzioneCFResponse extends BaseResponse {

    private RisoluzioneCFBodyResponse body;

    public RisoluzioneCFBodyResponse getBody() {
        return body;
    }

    public void setBody(final RisoluzioneCFBodyResponse body) {
        this.body = body;
    }
}
