/*
 * Envelope for a bonifico response; its getBody returns the typed BonificoBodyResponse.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.bonifico;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class BonificoResponse extends BaseResponse {

    private BonificoBodyResponse body;


    @Override
    public BonificoBodyResponse getBody() {
        return body;
    }

    public void setBody(BonificoBodyResponse body) {
        this.body = body;
    }

}
