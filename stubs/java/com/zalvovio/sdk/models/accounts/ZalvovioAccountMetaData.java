// Stand-in for the finance SDK's account metadata entry (e.g. "Pan", "StProd").
package com.zalvovio.sdk.models.accounts;

import java.io.Serializable;

public class ZalvovioAccountMetaData implements Serializable {
    private final String name;
    private final String value;

    public ZalvovioAccountMetaData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
