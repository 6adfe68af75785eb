// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (Google Play services,
// play-services-location): the fused provider of the host. It hands on the platform LocationManager's fixes: the
// newest last known fix of its providers, and each new fix of any provider to the callers that asked for updates
// (the newest known fix first, as soon as they ask).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    /** Each caller's registration on the platform, by the caller's listener or PendingIntent. */
    private static final Map<Object, android.location.LocationListener> REQUESTS = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix of the enabled providers, or null. */
    Location lastLocation() {
        Location newest = null;
        for (String provider : manager().getProviders(true)) {
            Location l = manager().getLastKnownLocation(provider);
            if (l != null && (newest == null || l.getElapsedRealtimeNanos() > newest.getElapsedRealtimeNanos())) {
                newest = l;
            }
        }
        return newest;
    }

    /** Sends the newest known fix, then every new fix of every provider but the passive one, to the sink. */
    void requestUpdates(Object key, LocationRequest request, android.location.LocationListener sink) {
        remove(key);
        REQUESTS.put(key, sink);
        for (String provider : manager().getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager().requestLocationUpdates(provider, request.getFastestInterval(), 0f, sink, Looper.getMainLooper());
            }
        }
        final Location last = lastLocation();
        if (last != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (REQUESTS.get(key) == sink) {
                    sink.onLocationChanged(last);
                }
            });
        }
    }

    void remove(Object key) {
        android.location.LocationListener sink = REQUESTS.remove(key);
        if (sink != null) {
            manager().removeUpdates(sink);
        }
    }

    /** Each fix goes to the PendingIntent as a LocationResult extra. */
    public Task<Void> requestLocationUpdates(LocationRequest request, final PendingIntent callbackIntent) {
        requestUpdates(callbackIntent, request, location -> {
            Intent fix = new Intent().putExtra(LocationResult.EXTRA, new LocationResult(Collections.singletonList(location)));
            try {
                callbackIntent.send(context, 0, fix);
            } catch (PendingIntent.CanceledException e) {
                remove(callbackIntent);
            }
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent callbackIntent) {
        remove(callbackIntent);
        return Tasks.forResult(null);
    }
}
