/*
 * Serializable body of a girofondo response. It carries a list of Libretto entries, the holder
 * names for both sides, an int commissioni, a movementId and a challenge. GiroFondoResponse
 * returns it from getBody.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.girofondo;

import java.io.Serializable;
import java.util.List;

public class GiroFondoBodyResponse implements Serializable {

    /**
     * The setter keeps the list reference it is given. Later changes the caller makes to that list
     * therefore show up here, and a null list is stored as null.
     */
    private List<Libretto> listaLibretti;
    private String intestazioneRapportoBeneficiario;
    /**
     * commissioni is a primitive int that defaults to 0, so a missing value reads as zero rather
     * than null.
     */
    private int commissioni;
    private String intestazioneRapportoOrdinante;
    private int numeroLibrettoBeneficiario;
    private String movementId;
    private String challenge;

    public List<Libretto> getListaLibretti() {
        return listaLibretti;
    }

    public void setListaLibretti(List<Libretto> listaLibretti) {
        this.listaLibretti = listaLibretti;
    }

    public String getIntestazioneRapportoBeneficiario() {
        return intestazioneRapportoBeneficiario;
    }

    public void setIntestazioneRapportoBeneficiario(String intestazioneRapportoBeneficiario) {
        this.intestazioneRapportoBeneficiario = intestazioneRapportoBeneficiario;
    }

    public int getCommissioni() {
        return commissioni;
    }

    public void setCommissioni(int commissioni) {
        this.commissioni = commissioni;
    }

    public String getIntestazioneRapportoOrdinante() {
        return intestazioneRapportoOrdinante;
    }

    public void setIntestazioneRapportoOrdinante(String intestazioneRapportoOrdinante) {
        this.intestazioneRapportoOrdinante = intestazioneRapportoOrdinante;
    }

    public String getMovementId() {
        return movementId;
    }

    public void setMovementId(String movementId) {
        this.movementId = movementId;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }
}
