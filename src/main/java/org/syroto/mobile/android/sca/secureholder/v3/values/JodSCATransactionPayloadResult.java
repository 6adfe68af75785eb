package org.syroto.mobile.android.sca.secureholder.v3.values;

/**
 * Decoded JSON payload of a pending transaction.
 */
public class JodSCATransactionPayloadResult extends JodSCAResult {

    private String transaction;

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }
}
