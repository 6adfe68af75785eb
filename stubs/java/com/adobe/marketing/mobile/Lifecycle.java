// Stand-in for com.adobe.marketing.mobile.Lifecycle (Adobe Experience Platform Mobile SDK, not in Maven Central): the Lifecycle extension, registered with MobileCore.
package com.adobe.marketing.mobile;

public final class Lifecycle {

    private Lifecycle() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Lifecycle");
    }
}
