package com.quateren.aid.lib.store;

import android.content.Context;
import android.provider.Settings;

/**
 * Default device lock: the app's package name with the device's ANDROID_ID.
 */
public class ContextDeviceLock implements DeviceLock {

    private final Context context;

    public ContextDeviceLock(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getKey() {
        return context.getPackageName() + ":" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
