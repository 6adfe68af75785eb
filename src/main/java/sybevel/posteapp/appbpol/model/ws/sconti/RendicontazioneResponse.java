/*
 * Reporting response envelope that extends BaseResponse and wraps a RendicontazioneBodyResponse
 * body with get and set access.
 */
package sybevel.posteapp.appbpol.model.ws.sconti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class RendicontazioneResponse extends BaseResponse {

    private RendicontazioneBodyResponse body;

    public RendicontazioneBodyResponse getBody() {
        return body;
    }

    public void setBody(RendicontazioneBodyResponse body) {
        this.body = body;
    }
}
