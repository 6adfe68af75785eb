/*
 * Holds the body of a PostePay top-up request as a mutable bean, filled through setters and read
 * through getters without validation or conversion. In salvaInRubrica, a boxed Boolean sits behind
 * a primitive getter and setter, so that getter never returns null.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.postepay;

import java.io.Serializable;

public class RicaricaPostePayBodyRequest implements Serializable
{
    private String idWallet;
    private String contoOrdinante;
    private String aliasOrdinante;
    private String panBeneficiario;
    private String aliasBeneficiario;
    private String intestatario;
    /**
     * Boxed Integer, so getImporto() returns null until set, and unboxing that into an int throws
     * NullPointerException.
     */
    private Integer importo;
    private String quaterenUser;
    /**
     * Stays null until setSalvaInRubrica is called; after that, autoboxing means it always holds
     * TRUE or FALSE.
     */
    private Boolean salvaInRubrica;
    private String transactionId;
    private String signedChallenge;
    private String causale;
    private String librettoOrdinante;

    @Deprecated
    public String getIdWallet()
    {
        return idWallet;
    }

    @Deprecated
    public void setIdWallet(String idWallet)
    {
        this.idWallet = idWallet;
    }

    public String getContoOrdinante()
    {
        return contoOrdinante;
    }

    public void setContoOrdinante(String contoOrdinante)
    {
        this.contoOrdinante = contoOrdinante;
    }

    public String getAliasOrdinante()
    {
        return aliasOrdinante;
    }

    public void setAliasOrdinante(String aliasOrdinante)
    {
        this.aliasOrdinante = aliasOrdinante;
    }

    public String getAliasBeneficiario()
    {
        return aliasBeneficiario;
    }

    public void setAliasBeneficiario(String aliasBeneficiario)
    {
        this.aliasBeneficiario = aliasBeneficiario;
    }

    public String getPanBeneficiario()
    {
        return panBeneficiario;
    }

    public void setPanBeneficiario(String panBeneficiario)
    {
        this.panBeneficiario = panBeneficiario;
    }

    public String getIntestatario()
    {
        return intestatario;
    }

    public void setIntestatario(String intestatario)
    {
        this.intestatario = intestatario;
    }

    public Integer getImporto()
    {
        return importo;
    }

    public void setImporto(Integer importo)
    {
        this.importo = importo;
    }

    public String getQuaterenUser()
    {
        return quaterenUser;
    }

    public void setQuaterenUser(String quaterenUser)
    {
        this.quaterenUser = quaterenUser;
    }

    /**
     * Boolean.TRUE.equals maps null to false without a null check: null gives false, TRUE gives
     * true, FALSE gives false.
     */
    public boolean isSalvaInRubrica()
    {
        return Boolean.TRUE.equals(salvaInRubrica);
    }

    /**
     * A null Boolean passed here fails with NullPointerException while unboxing, so this setter
     * cannot reset the field to null.
     */
    public void setSalvaInRubrica(boolean salvaInRubrica)
    {
        this.salvaInRubrica = salvaInRubrica;
    }

    /**
     * Deprecated like idWallet; the value is still kept and returned unchanged.
     */
    @Deprecated
    public String getTransactionId()
    {
        return transactionId;
    }

    @Deprecated
    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    public String getSignedChallenge()
    {
        return signedChallenge;
    }

    public void setSignedChallenge(String signedChallenge) {
        this.signedChallenge = signedChallenge;
    }

    public void setCausale(String causale)
    {
        this.causale = causale;
    }

    public String getLibrettoOrdinante()
    {
        return librettoOrdinante;
    }

    public void setLibrettoOrdinante(String librettoOrdinante)
    {
        this.librettoOrdinante = librettoOrdinante;
    }
}
