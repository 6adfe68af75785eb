package org.syroto.mobile.android.xkey.store;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.syroto.mobile.android.xkey.values.UData;

/**
 * Reads the device identifiers (ANDROID_ID and build serial) that the device id is derived from.
 */
public class SecureProxy {

    private final Context context;

    public SecureProxy(Context context) {
        this.context = context;
    }

    /**
     * Null when the context is missing or ANDROID_ID cannot be read.
     */
    public UData retrieveUniqueID() {
        if (context == null)
            return null;
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null || "".equals(androidId))
                return null;
            UData data = new UData();
            data.setAndId(androidId);
            data.setbSerial(Build.SERIAL);
            return data;
        } catch (Exception e) {
            return null;
        }
    }
}
