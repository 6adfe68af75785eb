/*
 * Carries the data for one phone top-up between screens. It holds the number, operator, alias,
 * challenge, amount and the RicaricaSimBodyRequest built for the call, each with a plain getter
 * and setter and no checks.
 */
package sybevel.posteapp.appbpol.model.operazioni_veloci;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.ws.ricariche.sim.RicaricaSimBodyRequest;

/**
 * Java serialization also writes ricaricaSimBodyRequest, so that object must be Serializable too,
 * or writing fails with NotSerializableException unless the field is null.
 */
public class RicaricaTelefonicaDTO implements Serializable {

    private String numeroTelefono;
    private String operatore;
    private String alias;
    private String challenge;
    /**
     * An int, so no fractional part is held; it stays 0 until setImporto is called.
     */
    private int importo;
    private RicaricaSimBodyRequest ricaricaSimBodyRequest;

    public int getImporto() {
        return importo;
    }

    public void setImporto(int importo) {
        this.importo = importo;
    }

    public RicaricaSimBodyRequest getRicaricaSimBodyRequest() {
        return ricaricaSimBodyRequest;
    }

    public void setRicaricaSimBodyRequest(RicaricaSimBodyRequest ricaricaSimBodyRequest) {
        this.ricaricaSimBodyRequest = ricaricaSimBodyRequest;
    }

    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    public String getOperatore() {
        return operatore;
    }

    public void setNumeroTelefono(String numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    public void setOperatore(String operatore) {
        this.operatore = operatore;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }


    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

}
