// Stand-in for the finance SDK's request for a new budget entry: target, period, categories.
package com.zalvovio.sdk.models.budget;

import com.zalvovio.sdk.helpers.ZalvovioDecimal;

import org.joda.time.DateTime;

import java.util.List;

public class NewBudgetEntry {
    final ZalvovioDecimal targetAmount;
    final DateTime startDate;
    final DateTime endDate;
    final List<Long> categoryIds;

    public NewBudgetEntry(ZalvovioDecimal targetAmount, DateTime startDate, DateTime endDate, List<Long> categoryIds) {
        this.targetAmount = targetAmount;
        this.startDate = startDate;
        this.endDate = endDate;
        this.categoryIds = categoryIds;
    }
}
