// Stand-in for the finance SDK enum ChallengeInterval.
package com.zalvovio.sdk.models.challenges.enums;

public enum ChallengeInterval {
    MONTHLY, YEARLY
}
