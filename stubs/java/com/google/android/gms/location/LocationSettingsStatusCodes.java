// Stand-in for com.google.android.gms.location.LocationSettingsStatusCodes (Google Play services,
// play-services-location): the codes of a settings check, beside the common ones.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {

    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
