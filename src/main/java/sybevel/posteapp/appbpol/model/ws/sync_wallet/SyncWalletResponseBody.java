/*
 * Payload returned by the wallet sync call: a challenge, a certificate string, a list of
 * certificate numbers, two device names, showQRCODE and createPosteID flags, a register token, a
 * code, two retry values and two debug values. Being Serializable, its NumeroCertificato elements
 * must also be serializable for the list to pass through Java serialization. No field carries
 * @SerializedName, so under Gson's default naming each maps to a JSON key spelled exactly like the
 * field, and renaming a field changes its key.
 */
package sybevel.posteapp.appbpol.model.ws.sync_wallet;

import java.io.Serializable;
import java.util.List;

import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;

public class SyncWalletResponseBody implements Serializable {

    private String challenge;
    private String posteIDcertificate;
    /**
     * Null until set; the getter returns the stored list itself, so changes made by callers show
     * up here.
     */
    private List<NumeroCertificato> numeriCertificati;
    private String deviceName;
    private String favouriteDeviceName;
    /**
     * Primitive booleans default to false, so a flag missing from the data reads false rather than
     * null.
     */
    private boolean showQRCODE;
    private String registerToken;
    private boolean createPosteID;
    private String codice;

    private String otpDebug;
    private String pukDebug;

    /**
     * Retry values are kept as strings, so callers needing a number must parse them and handle
     * null when the key is absent.
     */
    private String otpRetry;
    private String smsOtpRetry;

    public String getFavouriteDeviceName() {
        return favouriteDeviceName;
    }

    public void setFavouriteDeviceName(String favouriteDeviceName) {
        this.favouriteDeviceName = favouriteDeviceName;
    }

    public String getOtpDebug() {
        return otpDebug;
    }

    public void setOtpDebug(String otpDebug) {
        this.otpDebug = otpDebug;
    }

    public boolean isCreatePosteID() {
        return createPosteID;
    }

    public void setCreatePosteID(boolean createPosteID) {
        this.createPosteID = createPosteID;
    }

    public List<NumeroCertificato> getNumeriCertificati() {
        return numeriCertificati;
    }

    public void setNumeriCertificati(List<NumeroCertificato> numeriCertificati) {
        this.numeriCertificati = numeriCertificati;
    }

    public String getPosteIDcertificate() {
        return posteIDcertificate;
    }

    public void setPosteIDcertificate(String posteIDcertificate) {
        this.posteIDcertificate = posteIDcertificate;
    }

    public String getPukDebug() {
        return pukDebug;
    }

    public void setPukDebug(String pukDebug) {
        this.pukDebug = pukDebug;
    }

    public String getOtpRetry() {
        return otpRetry;
    }

    public void setOtpRetry(String otpRetry) {
        this.otpRetry = otpRetry;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public boolean isShowQRCODE() {
        return showQRCODE;
    }

    public void setShowQRCODE(boolean showQRCODE) {
        this.showQRCODE = showQRCODE;
    }

    public String getSmsOtpRetry() {
        return smsOtpRetry;
    }

    public void setSmsOtpRetry(String smsOtpRetry) {
        this.smsOtpRetry = smsOtpRetry;
    }

    public String getRegisterToken() {
        return registerToken;
    }

    public void setRegisterToken(String registerToken) {
        this.registerToken = registerToken;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }
}
