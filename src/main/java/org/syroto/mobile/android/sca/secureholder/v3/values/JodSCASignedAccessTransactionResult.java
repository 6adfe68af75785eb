package org.syroto.mobile.android.sca.secureholder.v3.values;

/**
 * Result carrying a signed access transaction.
 */
public class JodSCASignedAccessTransactionResult extends JodSCAResult {
    /**
     * Stays null unless setSignedTransaction is called. The constructor does not initialise it.
     */
    private String signedTransaction;

    public JodSCASignedAccessTransactionResult() {
    }

    /**
     * @return the signed access transaction.
     */
    public String getSignedTransaction() {
        return signedTransaction;
    }

    public void setSignedTransaction(String signedTransaction) {
        this.signedTransaction = signedTransaction;
    }
}
