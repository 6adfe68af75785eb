/*
 * Mutable holder for registering the app: an Idp access token, a register token and the user's
 * PIN, each with a plain getter and setter and no checks, so unset fields read as null.
 */
package org.syroto.mobile.android.sca.secureholder.v3.config;

public class RegisterAppConfig {

    private String idpAccessToken;

    private String registerToken;

    private String userPIN;

    public String getIdpAccessToken() {
        return idpAccessToken;
    }

    public void setIdpAccessToken(String idpAccessToken) {
        this.idpAccessToken = idpAccessToken;
    }

    public String getRegisterToken() {
        return registerToken;
    }

    public void setRegisterToken(String registerToken) {
        this.registerToken = registerToken;
    }

    public String getUserPIN() {
        return userPIN;
    }

    public void setUserPIN(String userPIN) {
        this.userPIN = userPIN;
    }
}
