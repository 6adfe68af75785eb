// Stand-in for com.adobe.marketing.mobile.AdobeCallback (Adobe Experience Platform Mobile SDK, not in Maven Central): a callback with one value.
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {

    void call(T value);
}
