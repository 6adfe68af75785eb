// Stand-in for com.google.android.gms.location.LocationServices (Google Play services, play-services-location): the
// location API of the host, its fused provider (the FusedLocationProviderClient stand-in, on the platform
// LocationManager) and its settings check.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    /** The fused provider through a connected GoogleApiClient. */
    public static final class FusedLocationProviderApi {

        /** Null while the client is not connected. */
        public android.location.Location getLastLocation(GoogleApiClient client) {
            return client.isConnected() ? getFusedLocationProviderClient(client.getContext()).lastLocation() : null;
        }

        /** Fixes reach the listener while the client stays connected; a disconnect ends the request. */
        public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            final FusedLocationProviderClient fused = getFusedLocationProviderClient(client.getContext());
            fused.requestUpdates(listener, request, location -> {
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                } else {
                    fused.remove(listener);
                }
            });
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            getFusedLocationProviderClient(client.getContext()).remove(listener);
        }
    }

    /** The settings check: location is usable when a platform provider other than the passive one is enabled. */
    public static final class SettingsApi {

        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean usable = false;
            for (String provider : manager.getProviders(true)) {
                usable |= !LocationManager.PASSIVE_PROVIDER.equals(provider);
            }
            return new PendingResult<>(new LocationSettingsResult(new Status(
                    usable ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)));
        }
    }
}
