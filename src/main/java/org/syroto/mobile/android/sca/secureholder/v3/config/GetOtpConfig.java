/*
 * Mutable holder for two strings, jti and randK, each with a plain getter and setter; unset values
 * read as null.
 */
package org.syroto.mobile.android.sca.secureholder.v3.config;

public class GetOtpConfig {

    private String jti;
    private String randK;

    public String getJti() {
        return jti;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    public String getRandK() {
        return randK;
    }

    public void setRandK(String randK) {
        this.randK = randK;
    }

}
