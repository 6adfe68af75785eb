// Stand-in for com.adobe.marketing.mobile.Analytics (Adobe Experience Platform Mobile SDK, not in Maven Central): the Analytics extension, registered with MobileCore.
package com.adobe.marketing.mobile;

public final class Analytics {

    private Analytics() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Analytics");
    }
}
