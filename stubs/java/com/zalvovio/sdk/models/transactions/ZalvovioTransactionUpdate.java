// Stand-in for the finance SDK's answer to a transaction update: the saved transaction.
package com.zalvovio.sdk.models.transactions;

public class ZalvovioTransactionUpdate {
    private final ZalvovioTransaction transaction;

    public ZalvovioTransactionUpdate(ZalvovioTransaction transaction) {
        this.transaction = transaction;
    }

    public ZalvovioTransaction getTransaction() {
        return transaction;
    }
}
