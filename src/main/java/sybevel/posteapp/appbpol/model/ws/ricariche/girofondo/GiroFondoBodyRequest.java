/*
 * Serializable body for a girofondo request. It holds identifiers for the ordinante and the
 * beneficiario in both a conto form and a libretto form, an int importo, a causaleTransazione and
 * a signedChallenge. Each value sits behind a plain getter and setter, and GiroFondoRequest wraps
 * the body through setBody.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.girofondo;

import java.io.Serializable;

public class GiroFondoBodyRequest implements Serializable {
    private String idWallet;
    /**
     * The four conto and libretto numbers are independent fields. Nothing here requires exactly
     * one of them to be set for each side, and all four may be null at once.
     */
    private String numeroContoOrdinante;
    private String numeroLibrettoBeneficiario;
    private String numeroLibrettoOrdinante;
    private String numeroContoBeneficiario;

    /**
     * Unlike the Integer in BonificoBodyRequest, importo here is a primitive int. It defaults to 0
     * and can never be null, so an amount that was never set looks the same as an explicit 0.
     */
    private int importo;
    private String causaleTransazione;
    private String signedChallenge;

    @Deprecated
    public String getIdWallet() {
        return idWallet;
    }

    @Deprecated
    public void setIdWallet(String idWallet) {
        this.idWallet = idWallet;
    }

    public String getNumeroContoOrdinante() {
        return numeroContoOrdinante;
    }

    public void setNumeroContoOrdinante(String numeroContoOrdinante) {
        this.numeroContoOrdinante = numeroContoOrdinante;
    }

    public String getNumeroLibrettoBeneficiario() {
        return numeroLibrettoBeneficiario;

    }

    public void setNumeroLibrettoBeneficiario(String numeroLibrettoBeneficiario) {
        this.numeroLibrettoBeneficiario = numeroLibrettoBeneficiario;
    }

    public int getImporto() {
        return importo;
    }

    public void setImporto(int importo) {
        this.importo = importo;
    }

    public String getCausaleTransazione() {
        return causaleTransazione;
    }

    public void setCausaleTransazione(String causaleTransazione) {
        this.causaleTransazione = causaleTransazione;
    }

    public String getSignedChallenge() {
        return signedChallenge;
    }

    public void setSignedChallenge(String signedChallenge) {
        this.signedChallenge = signedChallenge;
    }

    public String getNumeroLibrettoOrdinante() {
        return numeroLibrettoOrdinante;
    }

    public void setNumeroLibrettoOrdinante(String numeroLibrettoOrdinante) {
        this.numeroLibrettoOrdinante = numeroLibrettoOrdinante;
    }

    public String getNumeroContoBeneficiario() {
        return numeroContoBeneficiario;
    }

    public void setNumeroContoBeneficiario(String numeroContoBeneficiario) {
        this.numeroContoBeneficiario = numeroContoBeneficiario;
    }
}
