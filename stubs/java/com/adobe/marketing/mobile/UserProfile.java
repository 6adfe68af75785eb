// Stand-in for com.adobe.marketing.mobile.UserProfile (Adobe Experience Platform Mobile SDK, not in Maven Central): the UserProfile extension, registered with MobileCore.
package com.adobe.marketing.mobile;

public final class UserProfile {

    private UserProfile() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("UserProfile");
    }
}
