package au.com.melmeren.point.net.engine;

import android.location.Location;

/**
 * Receives every location fix the point service accepts.
 */
interface LocationUpdateListener {
    void onLocationUpdate(Location location);
}
