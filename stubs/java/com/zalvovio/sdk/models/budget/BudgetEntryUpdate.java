// Stand-in for the finance SDK's change to a budget entry: target, period, categories.
package com.zalvovio.sdk.models.budget;

import com.zalvovio.sdk.helpers.ZalvovioDecimal;

import org.joda.time.DateTime;

import java.util.List;

public class BudgetEntryUpdate {
    final ZalvovioDecimal targetAmount;
    final DateTime startDate;
    final DateTime endDate;
    final List<Long> categoryIds;

    public BudgetEntryUpdate(ZalvovioDecimal targetAmount, DateTime startDate, DateTime endDate, List<Long> categoryIds) {
        this.targetAmount = targetAmount;
        this.startDate = startDate;
        this.endDate = endDate;
        this.categoryIds = categoryIds;
    }
}
