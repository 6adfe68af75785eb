/*
 * Holds the body of a PostaGiro response: cost and name fields as strings, a challenge string, a
 * payment flag, alert messages and an operation type. Costs, names and the challenge have setters.
 * The flag and alert messages are only readable here, and the operation type is exposed only
 * through isBonifico.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.postagiro;

import java.io.Serializable;

public class PostaGiroBodyResponse implements Serializable {
    private String challenge;
    /**
     * Amounts are text, so nothing here parses or sums them; each getter returns the string last
     * set.
     */
    private String spese;
    private String commissioni;
    private String oneriInterbancari;
    private String intestazioneCarta;
    private String intestazioneContoBeneficiario;
    private boolean pagamentoEffettuato;
    private String presoInCaricoAlertMessage;
    private String pagamentoEffettuato5GiorniAlertMessage;
    private String pagamentoEffettuatoAlertMessage;
    /**
     * Starts as an empty string rather than null, so isBonifico returns false until another value
     * is stored.
     */
    private String tipoOperazione = "";

    public String getPresoInCaricoAlertMessage() {
        return presoInCaricoAlertMessage;
    }

    public boolean isPagamentoEffettuato() {
        return pagamentoEffettuato;
    }

    public String getPagamentoEffettuato5GiorniAlertMessage() {
        return pagamentoEffettuato5GiorniAlertMessage;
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

    public String getOneriInterbancari() {
        return oneriInterbancari;
    }

    public void setOneriInterbancari(String oneriInterbancari) {
        this.oneriInterbancari = oneriInterbancari;
    }

    public String getIntestazioneCarta() {
        return intestazioneCarta;
    }

    public void setIntestazioneCarta(String intestazioneCarta) {
        this.intestazioneCarta = intestazioneCarta;
    }

    public String getIntestazioneContoBeneficiario() {
        return intestazioneContoBeneficiario;
    }

    public void setIntestazioneContoBeneficiario(String intestazioneContoBeneficiario) {
        this.intestazioneContoBeneficiario = intestazioneContoBeneficiario;
    }

    /**
     * Case-sensitive exact match: "BON" gives true, while "bon", "BON " and the default empty
     * string give false.
     */
    public boolean isBonifico()
    {
        return this.tipoOperazione.contentEquals("BON");
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }
}
