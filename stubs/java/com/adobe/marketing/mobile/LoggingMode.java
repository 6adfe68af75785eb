// Stand-in for com.adobe.marketing.mobile.LoggingMode (Adobe Experience Platform Mobile SDK, not in Maven Central): SDK log levels.
package com.adobe.marketing.mobile;

public enum LoggingMode {
    ERROR, WARNING, DEBUG, VERBOSE
}
