// Stand-in for io.fabric.sdk.android.Kit (Fabric crash reporting SDK, not in Maven Central): a part that Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    private Context context;

    /** Called by Fabric.with with the application context. */
    protected void onStart(Context context) {
        this.context = context;
    }
}
