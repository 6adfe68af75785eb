// Stand-in for the finance SDK's key/value detail parsed from the bank's transaction record.
package com.zalvovio.sdk.models.transactions;

import java.io.Serializable;

public class ParsedData implements Serializable {
    private final String key;
    private final String value;

    public ParsedData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
