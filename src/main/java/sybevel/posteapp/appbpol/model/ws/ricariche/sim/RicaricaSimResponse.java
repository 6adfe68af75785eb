/*
 * Pairs the inherited base fields with a SIM top-up response body. The body stays null until
 * setBody runs.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.sim;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class RicaricaSimResponse extends BaseResponse {
    private RicaricaSimBodyResponse body;

    public RicaricaSimResponse() {
    }

    public RicaricaSimBodyResponse getBody() {
        return body;
    }

    public void setBody(RicaricaSimBodyResponse body) {
        this.body = body;
    }
}
