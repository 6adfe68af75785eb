/*
 * Result data for the wallet-association call: a flag, a suggested alias, a phone number and a
 * debug OTP string, each held behind a plain getter and setter pair and serializable alongside the
 * inherited base response fields.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class InitAssociaLibrettoWalletNormaleResponseBody extends BaseResponse implements Serializable{
    /**
     * Primitive boolean, so it reads false whenever it was never set.
     */
    private boolean createPosteID;
    private String suggestedAlias;
    private String telephoneNumber;
    private String otpDebug;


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
