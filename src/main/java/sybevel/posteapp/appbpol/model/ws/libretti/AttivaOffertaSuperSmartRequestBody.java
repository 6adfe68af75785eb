/*
 * Request body that inherits the fields of Supersmart and adds the numeroRapporto and
 * signedChallenge Strings, both null until set.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.Supersmart;

public class AttivaOffertaSuperSmartRequestBody extends Supersmart implements Serializable {

    private String numeroRapporto;
    private String signedChallenge;

    /**
     * Explicit no-argument constructor; AttivaOffertaSuperSmartRequest uses it to build an empty
     * body.
     */
    public AttivaOffertaSuperSmartRequestBody() {

    }

    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

    public String getSignedChallenge() {
        return signedChallenge;
    }

    public void setSignedChallenge(String signedChallenge) {
        this.signedChallenge = signedChallenge;
    }
}
