// Stand-in for the Swrve SDK core (com.swrve.sdk.android, not served by Maven Central): HTTP client contract.
package com.swrve.sdk.rest;

public interface IRESTClient {

    void post(String endpoint, String encodedBody, IRESTResponseListener callback, String contentType);
}
