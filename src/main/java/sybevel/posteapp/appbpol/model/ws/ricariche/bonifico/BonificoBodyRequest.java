/*
 * Serializable body for a bonifico request, with one private field for each value the request
 * sends. Each getter and setter stores or returns its argument unchanged, with no validation,
 * trimming or defaults, so any field not set stays null. BonificoRequest holds one of these
 * through setBody and hands it back from getBody. The fields cover the ordinante's address and
 * account data, the beneficiario's identifiers, a causale, an importo, a salvaInRubrica flag and a
 * signedChallenge.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.bonifico;

import java.io.Serializable;

public class BonificoBodyRequest implements Serializable {

    private String idWallet;
    private String localita;
    private String citta;
    private String indirizzo;
    private String paeseResidenza;
    private String ibanOrdinante;
    private String contoOrdinante;
    private String aliasOrdinante;
    private String rifBeneficiario;
    private String ibanBeneficiario;
    private String bicBeneficiario;
    private String anagraficaBeneficiario;
    private String rifBeneficiarioEffettivo;
    private String causale;
    /**
     * importo is a boxed Integer, so it stays null until it is set. Code that unboxes it, for
     * example int x = getImporto(), throws NullPointerException when no amount was set.
     */
    private Integer importo;
    /**
     * The boxed Boolean has three states: null, true and false. Writing if (getSalvaInRubrica())
     * throws NullPointerException when the flag was never set.
     */
    private Boolean salvaInRubrica;
    /**
     * signedChallenge is stored exactly as given; nothing in this class creates the signature or
     * checks it.
     */
    private String signedChallenge;

    @Deprecated
    public String getIdWallet() {
        return idWallet;
    }

    @Deprecated
    public void setIdWallet(String idWallet) {
        this.idWallet = idWallet;
    }

    public String getLocalita() {
        return localita;
    }

    public void setLocalita(String localita) {
        this.localita = localita;
    }

    public String getCitta() {
        return citta;
    }

    public void setCitta(String citta) {
        this.citta = citta;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getPaeseResidenza() {
        return paeseResidenza;
    }

    public void setPaeseResidenza(String paeseResidenza) {
        this.paeseResidenza = paeseResidenza;
    }

    public String getIbanOrdinante() {
        return ibanOrdinante;
    }

    public void setIbanOrdinante(String ibanOrdinante) {
        this.ibanOrdinante = ibanOrdinante;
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

    public String getBicBeneficiario() {
        return bicBeneficiario;
    }

    public void setBicBeneficiario(String bicBeneficiario) {
        this.bicBeneficiario = bicBeneficiario;
    }

    public String getRifBeneficiario() {
        return rifBeneficiario;
    }

    public void setRifBeneficiario(String rifBeneficiario) {
        this.rifBeneficiario = rifBeneficiario;
    }

    public String getIbanBeneficiario() {
        return ibanBeneficiario;
    }

    public void setIbanBeneficiario(String ibanBeneficiario) {
        this.ibanBeneficiario = ibanBeneficiario;
    }

    public String getAnagraficaBeneficiario() {
        return anagraficaBeneficiario;
    }

    public void setAnagraficaBeneficiario(String anagraficaBeneficiario) {
        this.anagraficaBeneficiario = anagraficaBeneficiario;
    }

    public String getRifBeneficiarioEffettivo() {
        return rifBeneficiarioEffettivo;
    }

    public void setRifBeneficiarioEffettivo(String rifBeneficiarioEffettivo) {
        this.rifBeneficiarioEffettivo = rifBeneficiarioEffettivo;
    }

    public String getCausale() {
        return causale;
    }

    public void setCausale(String causale) {
        this.causale = causale;
    }

    public Integer getImporto() {
        return importo;
    }

    public void setImporto(Integer importo) {
        this.importo = importo;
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
}
