// Stand-in for the finance SDK enum SeriesOrderBy.
package com.zalvovio.sdk.models.transactions.enums;

public enum SeriesOrderBy {
    BY_DATE, BY_AMOUNT
}
