// Stand-in for the Swrve SDK core (com.swrve.sdk.android, not served by Maven Central): an HTTP answer.
package com.swrve.sdk.rest;

public class RESTResponse {

    public final int responseCode;
    public final String responseBody;

    public RESTResponse(int responseCode, String responseBody) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }
}
