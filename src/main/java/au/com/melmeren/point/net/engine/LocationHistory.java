package au.com.melmeren.point.net.engine;

import android.location.Location;

/**
 * Contains the two most recent locations retrieved on the device
 * and provides methods to encapsulate information about movement rate
 * for the latest two locations.
 */
class LocationHistory {
    /**
     * Only the two latest fixes are kept, and pushLocation shifts the current fix into previous.
     */
    private volatile Location previousLocation;
    private volatile Location currentLocation;

    private static LocationHistory instance = null;

    protected LocationHistory() {
    }

    public static LocationHistory getInstance() {
        if (instance == null) {
            instance = new LocationHistory();
        }
        return instance;
    }

    public synchronized void pushLocation(Location location) {
        previousLocation = currentLocation;
        currentLocation = location;
    }

    public synchronized MovementRate getMovement() {
        Location prev = previousLocation;
        Location curr = currentLocation;
        // Null until at least two locations have been pushed.
        if (prev == null || curr == null) {
            return null;
        }
        // Uses the fix times of the locations, not the time they were pushed.
        long elapsed = curr.getTime() - prev.getTime(); // in ms
        if (elapsed == 0) {
            return null;
        }

        float distance = prev.distanceTo(curr)*1000.0f;
        float rate = distance / elapsed; // metres per second
        // Accuracy stays -1 unless both fixes report one.
        float acc = -1f;
        if (prev.hasAccuracy() && curr.hasAccuracy()) {
            acc = (prev.getAccuracy() + curr.getAccuracy()) / 2f;
        }
        return new MovementRate(rate, acc);
    }
}
