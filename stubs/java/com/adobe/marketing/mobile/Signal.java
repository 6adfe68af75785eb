// Stand-in for com.adobe.marketing.mobile.Signal (Adobe Experience Platform Mobile SDK, not in Maven Central): the Signal extension, registered with MobileCore.
package com.adobe.marketing.mobile;

public final class Signal {

    private Signal() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Signal");
    }
}
