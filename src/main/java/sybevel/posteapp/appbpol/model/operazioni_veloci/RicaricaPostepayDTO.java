/*
 * Serializable data for a card top-up: source alias, panBeneficiario, aliasBeneficiario, integer
 * importo, a fromRubrica flag, causale and the matching RicaricaPostePayBodyRequest. It only
 * stores values. OperazioneVeloce restores it from JSON for RICARICA_POSTEPAY operations.
 */
package sybevel.posteapp.appbpol.model.operazioni_veloci;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayBodyRequest;

public class RicaricaPostepayDTO implements Serializable{


    private String alias;
    private String panBeneficiario;
    private String aliasBeneficiario;
    private int importo;
    /**
     * Written through fromRubrica(boolean) rather than a setFromRubrica method, and read through
     * isFromRubrica.
     */
    private boolean fromRubrica;
    private String causale;


    private RicaricaPostePayBodyRequest ricaricaPostePayBodyRequest;


    public RicaricaPostePayBodyRequest getRicaricaPostePayBodyRequest() {
        return ricaricaPostePayBodyRequest;
    }

    public void setRicaricaPostePayBodyRequest(RicaricaPostePayBodyRequest ricaricaPostePayBodyRequest) {
        this.ricaricaPostePayBodyRequest = ricaricaPostePayBodyRequest;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setImporto(int importo) {
        this.importo = importo;
    }

    public int getImporto() {
        return importo;
    }

    public void setPanBeneficiario(String panBeneficiario) {
        this.panBeneficiario = panBeneficiario;
    }

    public String getPanBeneficiario() {
        return panBeneficiario;
    }

    public String getAliasBeneficiario() {
        return aliasBeneficiario;
    }

    public void setAliasBeneficiario(String aliasBeneficiario) {
        this.aliasBeneficiario = aliasBeneficiario;
    }

    /**
     * Acts as the setter for the flag; tools that look for a setFromRubrica method will not find
     * one.
     */
    public void fromRubrica(boolean value){
        this.fromRubrica=value;
    }

    public boolean isFromRubrica() {
        return fromRubrica;
    }

    public void setCausale(String causale) {
        this.causale = causale;
    }

    public String getCausale() {
        return causale;
    }

}
