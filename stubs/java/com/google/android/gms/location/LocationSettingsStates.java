// Stand-in for com.google.android.gms.location.LocationSettingsStates (Google Play services, play-services-location):
// the location settings found by a settings check; callers read nothing from it.
package com.google.android.gms.location;

public final class LocationSettingsStates {
}
