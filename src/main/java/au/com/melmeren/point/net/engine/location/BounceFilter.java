package au.com.melmeren.point.net.engine.location;

/**
 * Attempt to reject spurious locations.
 * <p>
 * Additional tests for expected travel behaviour are performed. The rejection
 * flags used in the filter results string are:
 * <li>T the time difference between successive locations is too short or long</li>
 * <li>D the distance from the last accepted location is too large</li>
 * <li>S the derived speed is too high</li>
 * <li>A the acceleration is too high</li>
 * <li>B the angle between successive displacements is too large</li>
 */
public class BounceFilter implements LocationFilter {
    /**
     * Holds the last location that passed the accuracy limit, even one marked as a bounce.
     * Low-accuracy locations never replace it.
     */
    private FilteredLocation lastAccepted;

    /**
     * About 150 km/h (41.66 * 3.6).
     */
    private double maxSpeed = 41.66;        // m/s
    private double maxAcceleration = 10;    // m/s^2
    private double maxSeparation = 90;      // degrees
    private double maxAccuracy = 30;        // m
    /**
     * In seconds. timeDelta is in ms, so the check multiplies this by 1000, giving 15000 ms.
     */
    private double maxTimeDelta = 15;       // s
    private double maxDistance = 77;        // m

    /**
     * Perform a quick sanity update on the given location
     */
    private void updateState(FilteredLocation location) {
        // Written as a negated <= so a NaN accuracy also counts as low accuracy.
        if (!(location.getAccuracy() <= maxAccuracy)) {
            location.setAccuracyState(AccuracyState.LowAccuracy);
            location.reset();
        } else {
            if (lastAccepted != null) {
                if (passesChecks(location, lastAccepted)) {
                    location.setAccuracyState(AccuracyState.HighAccuracyReliable);
                    // When the previous location was not reliable, this one keeps its reliable
                    // state but drops its derived values. The next bearing comparison is then
                    // skipped.
                    if (lastAccepted.getAccuracyState() != AccuracyState.HighAccuracyReliable) {
                        location.reset();
                    }
                } else {
                    location.setAccuracyState(AccuracyState.HighAccuracyBounce);
                    location.reset();
                }
            } else {
                // The first high-accuracy location has nothing to compare against. It is marked as
                // a bounce, so accept() rejects it, but it still becomes the reference.
                location.setAccuracyState(AccuracyState.HighAccuracyBounce);
                location.setFilterResult("noLAL"); // no last accepted location
                location.reset();
            }
            // Runs for both reliable and bounce results, so the next location is always checked
            // against the latest high-accuracy one.
            lastAccepted = location;
        }
    }

    /**
     * Return the difference between bearings. Difference of (measured in clockwise)
     * 0 -> 180 gives 180;
     * 0 -> 270 gives 90 (270 = 0 + -90, which is 90 deg anticlockwise);
     * 90 -> 90 gives 0;
     * 90 -> 270 gives 180;
     * 350 -> 010 gives 20.
     */
    private double angleDifference(double deg1, double deg2) {
        // This is |deg1 - deg2|. Values above 180 are folded, so 350 and 10 give 340 and then 20.
        double diffInDegrees = Math.max(deg2 - deg1,
                deg1 - deg2);
        if (diffInDegrees > 180) {
            return 360 - diffInDegrees;
        }
        return diffInDegrees;
    }

    private boolean passesChecks(FilteredLocation location, FilteredLocation lastAccepted) {

        // Overwrites the derived fields of `location`; everything below reads the new values.
        location.deriveFrom(lastAccepted);
        double currentBearing = location.getBearingChange();
        double previousBearing = lastAccepted.getBearingChange();
        double separation = angleDifference(currentBearing, previousBearing);

        double speed = location.getSpeed();
        double acceleration = location.getAcceleration();
        double distance = location.getDistance();
        double timeDelta = location.getTimeDelta();

        // A zero delta fails, because timeDelta must be strictly positive. A delta of 15000 ms
        // still passes.
        final boolean testTD = (timeDelta == -1) || ((timeDelta > 0) && (timeDelta <= maxTimeDelta * 1000));
        final boolean testD = (distance == -1) || (distance <= maxDistance);
        final boolean testS = (speed == -1) || (speed <= maxSpeed);
        final boolean testA = (acceleration == -1E3) || (Math.abs(acceleration) <= maxAcceleration);
        // The check is skipped when either step has no bearing. This covers a short or slow move,
        // or a previous location whose values were reset.
        final boolean testB = ((previousBearing == -1) || (currentBearing == -1)) ||
                (separation <= maxSeparation);

        // The % 100000 shortens the timestamp for logs
        int timestamp = (int) (lastAccepted.getTimestamp() % 100000);
        // One character per test in T, D, S, A, B order. "_" means the test passed, so
        // "56789>__S__" means only the speed test failed.
        location.setFilterResult(String.format("%05d>", timestamp) +
                (testTD ? "_" : "T") +
                (testD ? "_" : "D") +
                (testS ? "_" : "S") +
                (testA ? "_" : "A") +
                (testB ? "_" : "B"));

        return testTD && testD && testS && testA && testB;
    }

    @Override
    public boolean accept(FilteredLocation location) {
        updateState(location);
        // Only bounces are rejected. Low-accuracy and reliable locations return true, with their
        // state already set.
        return location.getAccuracyState() != AccuracyState.HighAccuracyBounce;
    }
}
