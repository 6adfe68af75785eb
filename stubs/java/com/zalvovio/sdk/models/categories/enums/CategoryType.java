// Stand-in for the finance SDK enum CategoryType.
package com.zalvovio.sdk.models.categories.enums;

public enum CategoryType {
    EXPENSES, INCOME, SAVINGS
}
