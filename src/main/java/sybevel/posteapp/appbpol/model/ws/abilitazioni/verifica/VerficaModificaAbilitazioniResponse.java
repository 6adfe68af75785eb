/*
 * Response type that adds a body to what BaseResponse carries; the body holds a challenge string
 * and an int commission count.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class VerficaModificaAbilitazioniResponse extends BaseResponse {
    /**
     * Package-private, so code in this package can read or replace the body without the accessors.
     */
    VerificaModifcaAbilitazioniBodyResponse body;

    public VerificaModifcaAbilitazioniBodyResponse getBody() {
        return body;
    }

    public void setBody(VerificaModifcaAbilitazioniBodyResponse body) {
        this.body = body;
    }
}
