/*
 * Serializable body of a bonifico response. It carries the outcome (stato, trn, movementId,
 * dataValutaAddebito), the charges spese and commissioni, details of the ordinante and the
 * beneficiario, three alert messages and a challenge. BonificoResponse returns it from getBody.
 * Most fields have a getter and a setter that pass values through unchanged. The alert messages
 * and pagamentoEffettuato have only getters, and tipoOperazione is read only by isPostagiro.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.bonifico;

import java.io.Serializable;

public class BonificoBodyResponse implements Serializable {

    /**
     * None of the three alert message fields has a setter in this class. Through its public
     * methods they therefore stay null, and only code that writes fields directly can fill them.
     */
    private String pagamentoEffettuato5GiorniAlertMessage;
    private String pagamentoEffettuatoAlertMessage;
    private String presoInCaricoAlertMessage;
    private String stato;
    private String trn;
    private String movementId;
    private String dataValutaAddebito;
    /**
     * spese and commissioni are strings, not numbers, so a caller must parse them before doing any
     * arithmetic. GiroFondoBodyResponse stores commissioni as an int instead.
     */
    private String spese;
    private String commissioni;
    private String paeseBeneficiario;
    private String ibanBeneficiario;
    private String bicBeneficiario;
    private String indirizzoBeneficiario;
    private String descrizioneBancaBeneficiaria;
    private String ibanOrdinante;
    private String denominazioneOrdinante;
    private String denominazioneBeneficiario;
    private String cittaBeneficiario;
    private String localitaBeneficiario;
    private String bicIstitutoDestinatario;
    /**
     * tipoOperazione starts as "" rather than null, so isPostagiro can call contentEquals without
     * first checking for null. With this default, isPostagiro returns false.
     */
    private String tipoOperazione = "";
    private String challenge;

    /**
     * The field defaults to false and has no setter, so isPagamentoEffettuato reports false unless
     * something writes the field directly.
     */
    private boolean pagamentoEffettuato = false;

    public boolean isPagamentoEffettuato() {
        return pagamentoEffettuato;
    }

    public String getPagamentoEffettuato5GiorniAlertMessage() {
        return pagamentoEffettuato5GiorniAlertMessage;
    }

    public String getPresoInCaricoAlertMessage() {
        return presoInCaricoAlertMessage;
    }

    public String getPagamentoEffettuatoAlertMessage() {
        return pagamentoEffettuatoAlertMessage;
    }

    public String getSpese() {
        return spese;
    }

    public void setSpese(String spese) {
        this.spese = spese;
    }

    public String getCommissioni() {
        return commissioni;
    }

    public void setCommissioni(String commissioni) {
        this.commissioni = commissioni;
    }

    public String getPaeseBeneficiario() {
        return paeseBeneficiario;
    }

    public void setPaeseBeneficiario(String paeseBeneficiario) {
        this.paeseBeneficiario = paeseBeneficiario;
    }

    public String getBicBeneficiario() {
        return bicBeneficiario;
    }

    public void setBicBeneficiario(String bicBeneficiario) {
        this.bicBeneficiario = bicBeneficiario;
    }

    public String getIndirizzoBeneficiario() {
        return indirizzoBeneficiario;
    }

    public void setIndirizzoBeneficiario(String indirizzoBeneficiario) {
        this.indirizzoBeneficiario = indirizzoBeneficiario;
    }

    public String getDescrizioneBancaBeneficiaria() {
        return descrizioneBancaBeneficiaria;
    }

    public void setDescrizioneBancaBeneficiaria(String descrizioneBancaBeneficiaria) {
        this.descrizioneBancaBeneficiaria = descrizioneBancaBeneficiaria;
    }

    public String getIbanOrdinante() {
        return ibanOrdinante;
    }

    public void setIbanOrdinante(String ibanOrdinante) {
        this.ibanOrdinante = ibanOrdinante;
    }

    public String getDenominazioneBeneficiario() {
        return denominazioneBeneficiario;
    }

    public void setDenominazioneBeneficiario(String denominazioneBeneficiario) {
        this.denominazioneBeneficiario = denominazioneBeneficiario;
    }

    public String getIbanBeneficiario() {
        return ibanBeneficiario;
    }

    public void setIbanBeneficiario(String ibanBeneficiario) {
        this.ibanBeneficiario = ibanBeneficiario;
    }

    public String getCittaBeneficiario() {
        return cittaBeneficiario;
    }

    public void setCittaBeneficiario(String cittaBeneficiario) {
        this.cittaBeneficiario = cittaBeneficiario;
    }

    public String getLocalitaBeneficiario() {
        return localitaBeneficiario;
    }

    public void setLocalitaBeneficiario(String localitaBeneficiario) {
        this.localitaBeneficiario = localitaBeneficiario;
    }

    public String getDenominazioneOrdinante() {
        return denominazioneOrdinante;
    }

    public void setDenominazioneOrdinante(String denominazioneOrdinante) {
        this.denominazioneOrdinante = denominazioneOrdinante;
    }

    public String getBicIstitutoDestinatario() {
        return bicIstitutoDestinatario;
    }

    public void setBicIstitutoDestinatario(String bicIstitutoDestinatario) {
        this.bicIstitutoDestinatario = bicIstitutoDestinatario;
    }

    public String getStato() {
        return stato;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }

    public String getDataValutaAddebito() {
        return dataValutaAddebito;
    }

    public void setDataValutaAddebito(String dataValutaAddebito) {
        this.dataValutaAddebito = dataValutaAddebito;
    }

    public String getTrn() {
        return trn;
    }

    public void setTrn(String trn) {
        this.trn = trn;
    }

    public String getMovementId() {
        return movementId;
    }

    public void setMovementId(String movementId) {
        this.movementId = movementId;
    }

    /**
     * contentEquals compares the whole string exactly, and the comparison is case-sensitive. "POS"
     * gives true, while "pos", " POS" or "POSTA" give false. If null is ever written into
     * tipoOperazione, this call throws NullPointerException.
     */
    public boolean isPostagiro() {
        return tipoOperazione.contentEquals("POS");
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }
}
