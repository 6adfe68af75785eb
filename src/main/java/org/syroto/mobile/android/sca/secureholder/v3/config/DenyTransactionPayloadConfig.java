/*
 * Mutable holder for denying a transaction: the transaction string, an azUri and a signature
 * payload key from the nested enum, each with a plain getter and setter.
 */
package org.syroto.mobile.android.sca.secureholder.v3.config;

public class DenyTransactionPayloadConfig {

    private SIGNATURE_PAYLOAD_KEY signaturePayloadKey;

    private String transaction;
    private String azUri;

    public String getAzUri() {
        return azUri;
    }

    public void setAzUri(String azUri) {
        this.azUri = azUri;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public SIGNATURE_PAYLOAD_KEY getSignaturePayloadKey() {
        return signaturePayloadKey;
    }

    public void setSignaturePayloadKey(SIGNATURE_PAYLOAD_KEY signaturePayloadKey) {
        this.signaturePayloadKey = signaturePayloadKey;
    }

    /**
     * name() on each constant returns the identifier exactly as declared, lowercase and
     * underscores included.
     */
    public static enum SIGNATURE_PAYLOAD_KEY {
        az_rejected, az_user_error
    }
}
