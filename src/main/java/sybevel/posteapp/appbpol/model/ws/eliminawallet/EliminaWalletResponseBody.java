/*
 * Serializable reply body with a single smsOtpRetry value, held as a String and null until set.
 */
package sybevel.posteapp.appbpol.model.ws.eliminawallet;

import java.io.Serializable;

public class EliminaWalletResponseBody implements Serializable {

    private String smsOtpRetry;


    public String getSmsOtpRetry() {
        return smsOtpRetry;
    }

    public void setSmsOtpRetry(String smsOtpRetry) {
        this.smsOtpRetry = smsOtpRetry;
    }
}
