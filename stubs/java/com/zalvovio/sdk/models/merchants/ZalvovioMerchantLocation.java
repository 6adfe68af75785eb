// Stand-in for the finance SDK's merchant address.
package com.zalvovio.sdk.models.merchants;

import java.io.Serializable;

public class ZalvovioMerchantLocation implements Serializable {
    private final String streetLine1;
    private final String postalCode;
    private final String city;
    private final Double latitude;
    private final Double longitude;

    public ZalvovioMerchantLocation(String streetLine1, String postalCode, String city, Double latitude, Double longitude) {
        this.streetLine1 = streetLine1;
        this.postalCode = postalCode;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getStreetLine1() {
        return streetLine1;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCity() {
        return city;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
