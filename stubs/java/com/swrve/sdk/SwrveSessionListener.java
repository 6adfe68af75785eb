// Stand-in for the Swrve SDK core (com.swrve.sdk.android, not served by Maven Central): session-start callback.
package com.swrve.sdk;

public interface SwrveSessionListener {
    void sessionStarted();
}
