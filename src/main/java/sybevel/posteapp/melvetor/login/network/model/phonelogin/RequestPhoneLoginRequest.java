package sybevel.posteapp.melvetor.login.network.model.phonelogin;

import sybevel.posteapp.melvetor.login.network.model.Request;

/**
 * Body asking for a phone login OTP: the phone number it is sent to.
 */
public class RequestPhoneLoginRequest extends Request {

    private String phoneNumber;

    public RequestPhoneLoginRequest(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
