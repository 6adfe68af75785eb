/*
 * Holds a SIM top-up response body: an operator array, a list of Tagli entries and a challenge
 * string. The empty constructor assigns nothing, so each stays null until its setter runs.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.sim;

import java.io.Serializable;
import java.util.List;

public class RicaricaSimBodyResponse implements Serializable {

    /**
     * The array is stored and returned by reference. Changing an element through the getter's
     * result also changes this object.
     */
    private String[] operatori;
    private List<Tagli> listaTagli;
    private String challenge;

    public RicaricaSimBodyResponse() {
    }

    public String[] getOperatori() {
        return operatori;
    }

    public void setOperatori(String[] operatori) {
        this.operatori = operatori;
    }

    public List<Tagli> getListaTagli() {
        return listaTagli;
    }

    public void setListaTagli(List<Tagli> listaTagli) {
        this.listaTagli = listaTagli;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }
}
