// Stand-in for the finance SDK's merchant.
package com.zalvovio.sdk.models.merchants;

import java.io.Serializable;

public class ZalvovioMerchant implements Serializable {
    private final long id;
    private final String name;
    private final String telephone;
    private final String webpage;
    private final ZalvovioMerchantLocation address;

    public ZalvovioMerchant(long id, String name, String telephone, String webpage, ZalvovioMerchantLocation address) {
        this.id = id;
        this.name = name;
        this.telephone = telephone;
        this.webpage = webpage;
        this.address = address;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getWebpage() {
        return webpage;
    }

    public ZalvovioMerchantLocation getAddress() {
        return address;
    }
}
