/*
 * Request subclass carrying an otp and an xRSA string. Both are set by the constructor, can be
 * replaced through setters, and are never checked for null.
 */
package sybevel.posteapp.melvetor.login.network.model.phonelogin;

import sybevel.posteapp.melvetor.login.network.model.Request;

public class ValidatePhoneLoginRequest extends Request {

    private String otp;
    private String xRSA;

    public ValidatePhoneLoginRequest(String otp, String xRSA) {
        this.otp  = otp;
        this.xRSA = xRSA;
    }

    public String getOtp() {
        return this.otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getxRSA() {
        return this.xRSA;
    }

    public void setxRSA(String xRSA) {
        this.xRSA = xRSA;
    }
}
