// Stand-in for the Swrve SDK core (com.swrve.sdk.android, not served by Maven Central): HTTP result callback.
package com.swrve.sdk.rest;

public interface IRESTResponseListener {

    void onResponse(RESTResponse response);

    void onException(Exception exp);
}
