// Stand-in for the Swrve SDK core (com.swrve.sdk.android, not served by Maven Central): holder of the running SDK instance.
package com.swrve.sdk;

public final class SwrveCommon {

    private static ISwrveCommon instance;

    private SwrveCommon() {
    }

    /**
     * @throws IllegalStateException when the SDK was not created first
     */
    public static ISwrveCommon getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Swrve SDK is not initialised");
        }
        return instance;
    }

    static void setSwrveCommon(ISwrveCommon swrveCommon) {
        instance = swrveCommon;
    }
}
