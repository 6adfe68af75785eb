/*
 * Serializable reply wrapper whose body uses the same AttivaOffertaSuperSmartRequestBody type as
 * the request, so the reply body exposes numeroRapporto, signedChallenge and the Supersmart
 * fields.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class AttivaOffertaSuperSmartResponse extends BaseResponse implements Serializable {

    private AttivaOffertaSuperSmartRequestBody body;



    public AttivaOffertaSuperSmartRequestBody getBody() {
        return body;
    }

    public void setBody(AttivaOffertaSuperSmartRequestBody body) {
        this.body = body;
    }
}
