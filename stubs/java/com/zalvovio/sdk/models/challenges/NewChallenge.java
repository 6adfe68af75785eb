// Stand-in for the finance SDK's request for a new challenge (a spending cap on categories).
package com.zalvovio.sdk.models.challenges;

import com.zalvovio.sdk.helpers.ZalvovioDecimal;
import com.zalvovio.sdk.models.challenges.enums.ChallengeInterval;

import org.joda.time.DateTime;

public class NewChallenge {
    final String title;
    final String description;
    final DateTime startDate;
    final DateTime endDate;
    final CategoryDefinition categories;
    final ZalvovioDecimal targetAmount;
    final ChallengeInterval recurringInterval;

    public NewChallenge(String title, String description, DateTime startDate, DateTime endDate, Object imageUrl,
                        CategoryDefinition categories, Object accounts, ZalvovioDecimal targetAmount, ChallengeInterval recurringInterval) {
        this.title = title;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
        this.categories = categories;
        this.targetAmount = targetAmount;
        this.recurringInterval = recurringInterval;
    }
}
