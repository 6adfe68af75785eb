/*
 * Holds the fields of a SIM top-up request body as plain mutable bean properties. There is no
 * validation, default or derived value, so every field stays null until its setter runs.
 * Implementing Serializable lets an instance be written or passed as one object.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.sim;

import java.io.Serializable;

public class RicaricaSimBodyRequest implements Serializable {
    private String operatore;
    private String contoOrdinante;
    private String aliasOrdinante;
    private String telefono;
    /**
     * Boxed Integer, so an amount that was never set reads as null rather than 0. Nothing here
     * fixes its unit or range.
     */
    private Integer importo;
    /**
     * Stored and returned unchanged. No signing or checking happens in this class, so the caller
     * must supply the final value.
     */
    private String signedChallenge;
    private String idWallet;

    /**
     * The deprecation mark only makes compilers warn where this pair is used. The field is still
     * stored and returned as given.
     */
    @Deprecated
    public String getIdWallet() {
        return idWallet;
    }

    @Deprecated
    public void setIdWallet(String idWallet) {
        this.idWallet = idWallet;
    }

    public String getOperatore() {
        return operatore;
    }

    public void setOperatore(String operatore) {
        this.operatore = operatore;
    }

    public String getContoOrdinante() {
        return contoOrdinante;
    }

    public void setContoOrdinante(String contoOrdinante) {
        this.contoOrdinante = contoOrdinante;
    }

    public String getAliasOrdinante() {
        return aliasOrdinante;
    }

    public void setAliasOrdinante(String aliasOrdinante) {
        this.aliasOrdinante = aliasOrdinante;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public Integer getImporto() {
        return importo;
    }

    public void setImporto(Integer importo) {
        this.importo = importo;
    }

    public String getSignedChallenge() {
        return signedChallenge;
    }

    public void setSignedChallenge(String signedChallenge) {
        this.signedChallenge = signedChallenge;
    }
}
