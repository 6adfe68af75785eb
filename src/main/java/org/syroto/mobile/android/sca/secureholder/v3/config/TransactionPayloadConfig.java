package org.syroto.mobile.android.sca.secureholder.v3.config;

/**
 * JTI of the transaction whose payload is asked for.
 */
public class TransactionPayloadConfig {

    private String jti;

    public String getJti() {
        return jti;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }
}
