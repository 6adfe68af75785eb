/*
 * Response body with a challenge string and a commission count; with no setters or constructor,
 * values reach these fields only by writing them directly.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica;

public class VerificaModifcaAbilitazioniBodyResponse {

    private String challenge;
    private int    commissioni;

    public String getChallenge() {
        return challenge;
    }

    public int getCommissioni() {
        return commissioni;
    }
}
