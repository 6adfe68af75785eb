/*
 * Pairs the inherited base fields with an address-book response body. The body stays null until it
 * is set.
 */
package sybevel.posteapp.appbpol.model.ws.rubrica;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class RubricaResponse extends BaseResponse {
    private RubricaBodyResponse body;

    public RubricaResponse() {
    }

    public RubricaBodyResponse getBody() {
        return body;
    }

    public void setBody(RubricaBodyResponse body) {
        this.body = body;
    }
}
