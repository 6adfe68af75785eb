// Stand-in for com.adobe.marketing.mobile.Identity (Adobe Experience Platform Mobile SDK, not in Maven Central): the Identity extension, registered with MobileCore.
package com.adobe.marketing.mobile;

public final class Identity {

    private Identity() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Identity");
    }
}
