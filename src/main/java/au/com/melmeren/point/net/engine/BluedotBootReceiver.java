package au.com.melmeren.point.net.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the point service after a reboot; enabled only when the app started it in background
 * (start-on-boot) mode.
 */
public class BluedotBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        SettingsStore settings = SettingsStore.getInstance(context);
        if (settings.getApiKey() != null) {
            ServiceController.getInstance(context).startService(settings.getApiKey(), null, true, settings.getEndPointUrl());
        }
    }
}
