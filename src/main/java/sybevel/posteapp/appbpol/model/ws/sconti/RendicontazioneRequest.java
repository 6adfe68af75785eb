/*
 * Builds the reporting request envelope: the constructor attaches a header, and the body with the
 * card alias is set afterwards through setBody.
 */
package sybevel.posteapp.appbpol.model.ws.sconti;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class RendicontazioneRequest extends BaseResponse {

    private RendicontazioneBodyRequest body;

    public RendicontazioneRequest(){
        Header header = new Header();
        // Each new request gets its own randomly generated client id.
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        // The header is stored through the setter inherited from BaseResponse.
        setHeaderResponse(header);
    }

    public RendicontazioneBodyRequest getBody() {
        return body;
    }

    public void setBody(RendicontazioneBodyRequest body) {
        this.body = body;
    }
}
