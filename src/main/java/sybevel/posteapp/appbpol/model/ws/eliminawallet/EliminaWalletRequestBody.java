/*
 * Serializable body holding the smsOTP value sent with an EliminaWallet request; the value is null
 * until setSmsOTP is called.
 */
package sybevel.posteapp.appbpol.model.ws.eliminawallet;

import java.io.Serializable;

public class EliminaWalletRequestBody implements Serializable {

    private String smsOTP;

    public String getSmsOTP() {
        return smsOTP;
    }

    public void setSmsOTP(String smsOTP) {
        this.smsOTP = smsOTP;
    }
}
