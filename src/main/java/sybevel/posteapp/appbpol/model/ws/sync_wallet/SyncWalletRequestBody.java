/*
 * Holds the fields sent in the wallet sync request body: one-time codes, a certificate number, a
 * PIN, a transaction id, a signed challenge and an annulla flag, all plain holders except annulla,
 * which is nullable inside but read as a primitive.
 */
package sybevel.posteapp.appbpol.model.ws.sync_wallet;

public class SyncWalletRequestBody {

    private String otp;
    /**
     * Boxed Integer, so it stays null until set, and unboxing the getter result into an int would
     * then throw NullPointerException.
     */
    private Integer numeroCertificatoId;
    private String smsOTP;
    private String posteIDPin;
    private String transactionId;
    private String signedChallenge;
    private Boolean annulla;

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public Integer getNumeroCertificatoId() {
        return numeroCertificatoId;
    }

    public void setNumeroCertificatoId(Integer numeroCertificatoId) {
        this.numeroCertificatoId = numeroCertificatoId;
    }

    public String getSmsOTP() {
        return smsOTP;
    }

    public void setSmsOTP(String smsOTP) {
        this.smsOTP = smsOTP;
    }

    public String getPosteIDPin() {
        return posteIDPin;
    }

    public void setPosteIDPin(String posteIDPin) {
        this.posteIDPin = posteIDPin;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getSignedChallenge() {
        return signedChallenge;
    }

    public void setSignedChallenge(String signedChallenge) {
        this.signedChallenge = signedChallenge;
    }

    /**
     * Boolean.TRUE.equals maps null to false, so an unset flag reads false; once set it returns
     * the value given.
     */
    public boolean isAnnulla() {
        return Boolean.TRUE.equals(annulla);
    }

    /**
     * The primitive argument is autoboxed, so after any call annulla is never null again.
     */
    public void setAnnulla(boolean annulla) {
        this.annulla = annulla;
    }
}
