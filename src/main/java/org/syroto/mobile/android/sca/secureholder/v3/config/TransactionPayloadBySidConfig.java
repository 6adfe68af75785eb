package org.syroto.mobile.android.sca.secureholder.v3.config;

/**
 * SID of the transaction whose payload is asked for.
 */
public class TransactionPayloadBySidConfig {

    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
