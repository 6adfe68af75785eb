/*
 * Result holding one signed transaction string, null until setSignedTransaction is called; it has
 * the same shape as JodSCASignedAccessTransactionResult but is a separate type.
 */
package org.syroto.mobile.android.sca.secureholder.v3.values;

public class JodSignedTransactionResult extends JodSCAResult {
    private String signedTransaction;


    /**
     * @return the signed transaction.
     */
    public String getSignedTransaction() {
        return signedTransaction;
    }

    public void setSignedTransaction(String signedTransaction) {
        this.signedTransaction = signedTransaction;
    }
}
