/*
 * Request body holding a single signed challenge string, fixed at construction.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni;

public class EseguiModificaAbilitazioniBodyRequest {

    private String signedChallenge;

    public EseguiModificaAbilitazioniBodyRequest(String signedChallenge) {
        this.signedChallenge = signedChallenge;
    }



}
