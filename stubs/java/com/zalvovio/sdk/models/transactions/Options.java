// Stand-in for the finance SDK's series options: bucket size and what to include.
package com.zalvovio.sdk.models.transactions;

import com.zalvovio.sdk.models.transactions.enums.TimeResolution;

public class Options {
    private final TimeResolution resolution;
    private final boolean includeTransactionIds;
    private final boolean includeEmpty;
    private final boolean cumulative;

    public Options(TimeResolution resolution, boolean includeTransactionIds, boolean includeEmpty, boolean cumulative) {
        this.resolution = resolution;
        this.includeTransactionIds = includeTransactionIds;
        this.includeEmpty = includeEmpty;
        this.cumulative = cumulative;
    }

    public TimeResolution getResolution() {
        return resolution;
    }

    public boolean isIncludeTransactionIds() {
        return includeTransactionIds;
    }
}
