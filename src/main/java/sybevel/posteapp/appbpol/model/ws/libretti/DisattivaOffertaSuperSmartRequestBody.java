/*
 * Serializable body for DisattivaOffertaSuperSmart requests holding three independent Strings.
 * Unlike the AttivaOffertaSuperSmart body, it does not extend Supersmart, so it carries no
 * inherited fields.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;

public class DisattivaOffertaSuperSmartRequestBody implements Serializable {

    /**
     * Null until setIdOfferta is called; nothing here checks it.
     */
    private String idOfferta;
    private String numeroRapporto;
    private String signedChallenge;

    /**
     * Explicit no-argument constructor; DisattivaOffertaSuperSmartRequest uses it to build an
     * empty body.
     */
    public DisattivaOffertaSuperSmartRequestBody() {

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

    public String getIdOfferta() {
        return idOfferta;
    }

    public void setIdOfferta(String idOfferta) {
        this.idOfferta = idOfferta;
    }
}
