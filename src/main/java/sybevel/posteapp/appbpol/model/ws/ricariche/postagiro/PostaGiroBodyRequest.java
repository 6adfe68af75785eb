/*
 * Holds the body fields of a PostaGiro request as a mutable bean. Callers fill it through setters
 * and read it back through getters, with no validation or conversion in between, so each getter
 * returns what its setter last stored. No field is transient, so Java serialization writes all of
 * them.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.postagiro;

import java.io.Serializable;

public class PostaGiroBodyRequest implements Serializable {

    private String idWallet;
    private String contoOrdinante;
    private String aliasOrdinante;
    /**
     * Boxed Integer, so it is null until set; unboxing getImporto() into an int before a value is
     * stored throws NullPointerException.
     */
    private Integer importo;
    private String causale;
    private String numeroContoBeneficiario;
    private String intestazioneContoBeneficiario;
    /**
     * Boxed Boolean: it can be null, meaning never set, and callers must treat that separately
     * from false.
     */
    private Boolean salvaInRubrica;
    private String signedChallenge;
    /**
     * Primitive, so it starts as false and can never hold null.
     */
    private boolean salvaInRubricaBonifico;

    @Deprecated
    public String getIdWallet() {
        return idWallet;
    }

    @Deprecated
    public void setIdWallet(String idWallet) {
        this.idWallet = idWallet;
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

    public Integer getImporto() {
        return importo;
    }

    public void setImporto(Integer importo) {
        this.importo = importo;
    }

    public String getCausale() {
        return causale;
    }

    public void setCausale(String causale) {
        this.causale = causale;
    }

    public String getNumeroContoBeneficiario() {
        return numeroContoBeneficiario;
    }

    public void setNumeroContoBeneficiario(String numeroContoBeneficiario) {
        this.numeroContoBeneficiario = numeroContoBeneficiario;
    }

    public String getIntestazioneContoBeneficiario() {
        return intestazioneContoBeneficiario;
    }

    public void setIntestazioneContoBeneficiario(String intestazioneContoBeneficiario) {
        this.intestazioneContoBeneficiario = intestazioneContoBeneficiario;
    }

    public Boolean getSalvaInRubrica() {
        return salvaInRubrica;
    }

    public void setSalvaInRubrica(Boolean salvaInRubrica) {
        this.salvaInRubrica = salvaInRubrica;
    }

    public String getSignedChallenge() {
        return signedChallenge;
    }

    public void setSignedChallenge(String signedChallenge) {
        this.signedChallenge = signedChallenge;
    }

    /**
     * Takes a primitive, so passing a null Boolean fails with NullPointerException while unboxing,
     * before the field changes.
     */
    public void setSalvaInRubricaBonifico(boolean salvaInRubricaBonifico)
    {
        this.salvaInRubricaBonifico = salvaInRubricaBonifico;
    }
}
