// Stand-in for com.adobe.marketing.mobile.InvalidInitException (Adobe Experience Platform Mobile SDK, not in Maven Central): an extension registered before MobileCore.setApplication.
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {

    public InvalidInitException(String message) {
        super(message);
    }
}
