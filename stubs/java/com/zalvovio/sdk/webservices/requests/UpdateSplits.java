// Stand-in for the finance SDK's request body for one part of a split transaction.
package com.zalvovio.sdk.webservices.requests;

import com.zalvovio.sdk.helpers.ZalvovioDecimal;

public class UpdateSplits {
    public ZalvovioDecimal amount;
    public long categoryId;
    public Boolean isFlagged;
    public String text;
}
