// Stand-in for the Swrve SDK core (com.swrve.sdk.android, not served by Maven Central): the members the geo glue calls.
package com.swrve.sdk;

/**
 * What the geo layer reads from the running Swrve SDK instance.
 */
public interface ISwrveCommon {

    String getSwrveSDKVersion();

    String getEventsServer();

    String getApiKey();

    String getUserId();

    String getDeviceId();

    int getNextSequenceNumber();

    void setSessionListener(SwrveSessionListener sessionListener);

    SwrveNotificationConfig getNotificationConfig();
}
