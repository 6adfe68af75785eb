// Stand-in for the finance SDK's series selector: which transactions one series sums.
package com.zalvovio.sdk.models.transactions;

public class SeriesSelector {
    private final TransactionsFilter filter;

    public SeriesSelector(TransactionsFilter filter) {
        this.filter = filter;
    }

    public TransactionsFilter getFilter() {
        return filter;
    }
}
