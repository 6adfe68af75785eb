/*
 * Holds the body of a PostePay top-up response: beneficiary and payer details, amounts, a
 * challenge and a transaction id. Each amount is a separate boxed Integer with its own setter.
 * Nothing here derives one amount from another, so the object reports exactly the values stored
 * into it. No field is transient, so all of them take part in Java serialization.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.postepay;

import java.io.Serializable;

public class RicaricaPostePayBodyResponse implements Serializable
{
    /**
     * Plain string with a getter and setter; nothing here checks or alters it.
     */
    private String challenge;
    private String aliasOrdinante;
    private String aliasBeneficiario;
    private String intestatario;
    private String panBeneficiario;
    /**
     * Boxed Integer, null until set; unboxing a null getImporto() into an int throws
     * NullPointerException.
     */
    private Integer importo;
    private String quaterenUser;
    private String intestazioneBeneficiario;
    private String causale;

    /**
     * Stored independently of commissione and importoTotale. Setting importoRicarica to 1000 and
     * commissione to 100 leaves importoTotale unchanged, or null if it was never set.
     */
    private Integer importoRicarica;
    private Integer commissione;
    /**
     * Not recomputed from the other amounts; it holds whatever setImportoTotale last stored, so
     * callers that need a consistent total must set it themselves.
     */
    private Integer importoTotale;
    /**
     * In the request body transactionId is deprecated, but here it has plain accessors.
     */
    private String transactionId;
    private String panOrdinante;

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

    public String getIntestazioneBeneficiario()
    {
        return intestazioneBeneficiario;
    }

    public void setIntestazioneBeneficiario(String intestazioneBeneficiario)
    {
        this.intestazioneBeneficiario = intestazioneBeneficiario;
    }

    public String getPanBeneficiario()
    {
        return panBeneficiario;
    }

    public void setPanBeneficiario(String panBeneficiario)
    {
        this.panBeneficiario = panBeneficiario;
    }

    public Integer getImportoRicarica()
    {
        return importoRicarica;
    }

    public void setImportoRicarica(Integer importoRicarica)
    {
        this.importoRicarica = importoRicarica;
    }

    public Integer getCommissione()
    {
        return commissione;
    }

    public void setCommissione(Integer commissione)
    {
        this.commissione = commissione;
    }

    public Integer getImportoTotale()
    {
        return importoTotale;
    }

    public void setImportoTotale(Integer importoTotale)
    {
        this.importoTotale = importoTotale;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    public String getPanOrdinante()
    {
        return panOrdinante;
    }

    public void setPanOrdinante(String panOrdinante)
    {
        this.panOrdinante = panOrdinante;
    }

    public String getCausale()
    {
        return causale;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }
}
