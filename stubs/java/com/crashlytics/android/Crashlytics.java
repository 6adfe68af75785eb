// Stand-in for com.crashlytics.android.Crashlytics (crash reporting SDK, not in Maven Central): keeps the user identifier it is given; no report is sent.
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private String userIdentifier;

    /** Sets the user that later crash reports are tied to, on the kit started by Fabric.with (none started: ignored). */
    public static void setUserIdentifier(String identifier) {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit != null) {
            kit.userIdentifier = identifier;
        }
    }
}
