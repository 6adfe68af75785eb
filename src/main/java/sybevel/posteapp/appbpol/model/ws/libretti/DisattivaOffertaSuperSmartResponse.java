/*
 * Serializable reply wrapper whose body is typed AttivaOffertaSuperSmartRequestBody, so the reply
 * exposes numeroRapporto, signedChallenge and the Supersmart fields rather than idOfferta.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class DisattivaOffertaSuperSmartResponse extends BaseResponse implements Serializable {

    private AttivaOffertaSuperSmartRequestBody body;



    public AttivaOffertaSuperSmartRequestBody getBody() {
        return body;
    }

    public void setBody(AttivaOffertaSuperSmartRequestBody body) {
        this.body = body;
    }
}
