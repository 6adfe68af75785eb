/*
 * Request body that collects an alias, a contactless flag and three lists of limits, MCC groups
 * and areas into one payload. The wallet id is taken from WalletActivation as soon as an instance
 * is built, and everything except the alias stays null until its setter runs.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica;

import java.util.List;

import sybevel.posteapp.appbpol.utils.payment.WalletActivation;

public class VerificaModificaAbilitazioniBodyRequest {
    /**
     * Evaluated during construction, so the wallet must already be reachable through
     * WalletActivation.getWallet(); if that call returned null, building the body would throw
     * NullPointerException.
     */
    private String idWallet = WalletActivation.getWallet().getId();
    private String alias;
    /**
     * Boxed Boolean, so it stays null until setOperativitaContactless is called.
     */
    private Boolean operativitaContactless;
    /**
     * The three lists stay null until their setters run, and the setters store the caller's list
     * references as they are.
     */
    private List<MassimaleRequest> massimali;
    private List<GruppiMCCRequest> gruppiMCC;
    private List<AreaGeograficaRequest> areeGeografiche;

    /**
     * Only the alias is set here; idWallet has already been filled by its field initializer at
     * this point.
     */
    public VerificaModificaAbilitazioniBodyRequest(String alias)
    {
        this.alias = alias;
    }
    public String getIdWallet() {
        return idWallet;
    }

    public void setIdWallet(String idWallet) {
        this.idWallet = idWallet;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setOperativitaContactless(boolean operativitaContactless) {
        this.operativitaContactless = operativitaContactless;
    }

    public void setMassimali(List<MassimaleRequest> massimali) {
        this.massimali = massimali;
    }

    public void setGruppiMCC(List<GruppiMCCRequest> gruppiMCC) {
        this.gruppiMCC = gruppiMCC;
    }

    public void setAreeGeografiche(List<AreaGeograficaRequest> areeGeografiche) {
        this.areeGeografiche = areeGeografiche;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Call setOperativitaContactless first: the Boolean field starts null, and unboxing null to
     * the boolean return value throws NullPointerException.
     */
    public boolean isOperativitaContactless() {
        return operativitaContactless;
    }

    public List<MassimaleRequest> getMassimali() {
        return massimali;
    }

    public List<GruppiMCCRequest> getGruppiMCC() {
        return gruppiMCC;
    }

    public List<AreaGeograficaRequest> getAreeGeografiche() {
        return areeGeografiche;
    }
}
