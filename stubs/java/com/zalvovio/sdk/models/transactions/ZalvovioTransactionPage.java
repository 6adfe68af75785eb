// Stand-in for the finance SDK's page of transactions, with the count of all that match.
package com.zalvovio.sdk.models.transactions;

import java.util.ArrayList;
import java.util.List;

public class ZalvovioTransactionPage extends ArrayList<ZalvovioTransaction> {
    private final int totalNumTransactions;

    public ZalvovioTransactionPage(List<ZalvovioTransaction> page, int totalNumTransactions) {
        super(page);
        this.totalNumTransactions = totalNumTransactions;
    }

    public int getTotalNumTransactions() {
        return totalNumTransactions;
    }
}
