// Stand-in for the finance SDK's user-event setting (e.g. "ExpensesAboveThresholdValue").
package com.zalvovio.sdk.models.userevents;

public class UserEventSetting {
    private final String identifier;
    String value;

    public UserEventSetting(String identifier, String value) {
        this.identifier = identifier;
        this.value = value;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getValue() {
        return value;
    }
}
