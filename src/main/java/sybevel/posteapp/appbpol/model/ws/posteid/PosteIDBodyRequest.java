/*
 * Mutable request body made of string fields such as pin, otp, cvv, alias and signedChallenge,
 * plus an Integer idNumeroTelefono. Every field starts null and is filled only through setters, so
 * any field left unset stays null. puk can be set but has no getter.
 */
package sybevel.posteapp.appbpol.model.ws.posteid;

public class PosteIDBodyRequest {

    private String puk;
    private String nomeDevice;
    private String otp;
    private String pin;
    /**
     * scadenzaMM and scadenzaAA are two separate strings, and no format or range check is done on
     * them here.
     */
    private String scadenzaMM;
    private String scadenzaAA;
    private String cvv;
    private String alias;
    /**
     * The id is an Integer rather than an int, so an unset value stays null instead of 0; it
     * matches the type returned by NumeroCertificato.getIdTelefono().
     */
    private Integer idNumeroTelefono;
    private String signedChallenge;
    private String smsOTP;

    public String getSmsOTP() {
        return smsOTP;
    }

    public void setSmsOTP(String smsOTP) {
        this.smsOTP = smsOTP;
    }

    public String getSignedChallenge() {
        return signedChallenge;
    }

    public void setSignedChallenge(String signedChallenge) {
        this.signedChallenge = signedChallenge;
    }

    public Integer getIdNumeroTelefono() {
        return idNumeroTelefono;
    }

    public void setIdNumeroTelefono(Integer idNumeroTelefono) {
        this.idNumeroTelefono = idNumeroTelefono;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getScadenzaMM() {
        return scadenzaMM;
    }

    public void setScadenzaMM(String scadenzaMM) {
        this.scadenzaMM = scadenzaMM;
    }

    public String getScadenzaAA() {
        return scadenzaAA;
    }

    public void setScadenzaAA(String scadenzaAA) {
        this.scadenzaAA = scadenzaAA;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getNomeDevice() {
        return nomeDevice;
    }

    public void setNomeDevice(String nomeDevice) {
        this.nomeDevice = nomeDevice;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    /**
     * puk is write-only in this class: it has this setter and no getter.
     */
    public void setPuk(String puk) {
        this.puk = puk;
    }
}
