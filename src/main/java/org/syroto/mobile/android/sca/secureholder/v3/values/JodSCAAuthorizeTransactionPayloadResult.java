package org.syroto.mobile.android.sca.secureholder.v3.values;

/**
 * Result of a transaction payload authorization.
 */
public class JodSCAAuthorizeTransactionPayloadResult extends JodSCAResult {

    /**
     * Defaults to false until setTransactionResult is called, so an untouched result reads as not
     * completed.
     */
    private boolean transactionResult;

    public JodSCAAuthorizeTransactionPayloadResult() {
    }

    /**
     * @return true if the transaction is completed.
     */
    public boolean getTransactionResult() {
        return transactionResult;
    }

    public void setTransactionResult(boolean transactionResult) {
        this.transactionResult = transactionResult;
    }
}
