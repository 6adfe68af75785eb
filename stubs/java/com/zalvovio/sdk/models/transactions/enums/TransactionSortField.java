// Stand-in for the finance SDK enum TransactionSortField.
package com.zalvovio.sdk.models.transactions.enums;

public enum TransactionSortField {
    IS_UNCLEARED, ORIGINAL_DATE, DATE, AMOUNT
}
