/*
 * Pairs the inherited envelope with a NazioniBodyResponse body, which stays null until it is set.
 */
package sybevel.posteapp.appbpol.model.ws.nazioni;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class NazioniResponse extends BaseResponse {

    private NazioniBodyResponse body;

    public NazioniBodyResponse getBody() {
        return body;
    }

    public void setBody(NazioniBodyResponse body) {
        this.body = body;
    }
}
