/*
 * Serializable body with two strings; otpRetry is public and has a getter but no setter, while
 * otpDebug has both.
 */
package sybevel.posteapp.appbpol.model.ws.otp_retry;

import java.io.Serializable;

public class OtpRetryBodyResponse implements Serializable {

    private String otpDebug;
    public String otpRetry;

    public String getOtpDebug() {
        return otpDebug;
    }

    public void setOtpDebug(String otpDebug) {
        this.otpDebug = otpDebug;
    }

    public String getOtpRetry() {
        return otpRetry;
    }
}
