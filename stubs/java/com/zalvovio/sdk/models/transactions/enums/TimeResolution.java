// Stand-in for the finance SDK enum TimeResolution.
package com.zalvovio.sdk.models.transactions.enums;

public enum TimeResolution {
    MONTH, YEAR
}
