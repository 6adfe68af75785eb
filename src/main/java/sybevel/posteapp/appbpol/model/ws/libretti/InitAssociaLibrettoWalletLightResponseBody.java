/*
 * Serializable reply body that also extends BaseResponse and adds a createPosteID flag plus three
 * Strings: suggestedAlias, telephoneNumber and otpDebug. Each field has a plain getter and setter
 * with no checks.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class InitAssociaLibrettoWalletLightResponseBody extends BaseResponse implements Serializable {

    /**
     * A primitive boolean, so it reads false when never set, where the String fields read null.
     */
    private boolean createPosteID;
    /**
     * Held as a String and null until set; nothing here relates it to the aliasWallet sent in a
     * later request.
     */
    private String suggestedAlias;
    private String telephoneNumber;
    private String otpDebug;

    public InitAssociaLibrettoWalletLightResponseBody() {
        super();
    }

    public boolean isCreatePosteID() {
        return createPosteID;
    }

    public void setCreatePosteID(boolean createPosteID) {
        this.createPosteID = createPosteID;
    }

    public String getSuggestedAlias() {
        return suggestedAlias;
    }

    public void setSuggestedAlias(String suggestedAlias) {
        this.suggestedAlias = suggestedAlias;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getOtpDebug() {
        return otpDebug;
    }

    public void setOtpDebug(String otpDebug) {
        this.otpDebug = otpDebug;
    }
}
