/*
 * Replays a recorded CSV location session. The rows are loaded once, at construction, into
 * parallel lists of timestamps and Locations. interpolateLocation then returns the recorded point,
 * or a linear blend of the two points around a requested time. SessionPlayer finds and reads the
 * file and calls processLine for each data row.
 */
package au.com.melmeren.point.net.engine.simulation;

import android.location.Location;
import android.util.Log;

import java.util.ArrayList;

public class LocationSessionPlayer extends SessionPlayer {

    public static String tag = "SessionPlayerLocation";
    private static String filename = "LocationSession.csv";

    private ArrayList<Long> timestamp;
    private ArrayList<Location> loc;
    private int index;

    public LocationSessionPlayer(){
        timestamp = new ArrayList<Long>();
        loc = new ArrayList<Location>();
        index = 0;
        // The lists must exist before this call, because readSessionFile calls processLine, which
        // appends to them.
        readSessionFile(filename);
    }

    public static boolean hasLocationSession() {
        return hasSessionFile(filename);
    }

    /*
        returns a Location object at a specific timestamp
     */
    public Object getLocation(long timeStamp) {
        // Gives the same result as interpolateLocation, typed as Object, and null when no rows
        // were loaded.
        Location location;

        // interpolate the location at the given time
        location = interpolateLocation(timeStamp);

        return location;
    }


    /*
	 * Finds the location at time ts; locations between two recorded
	 * points are linearly interpolated.
	 */
    public Location interpolateLocation(long ts) {
        // Timestamps are assumed to be in ascending order. The scan stops at the first timestamp
        // not below ts; a_idx is that later point and b_idx the one before it. For example,
        // timestamps 1000 and 2000 with ts 1500 give b_idx 0, a_idx 1 and factor 0.5, the
        // midpoint. A ts at or before the first row, or after the last, makes both indices equal
        // and returns that end row.
        Location dst = null;

        // find the location for current timestamp
        index = 0;
        if (timestamp.isEmpty()) {
            return dst;
        }
        int a_idx, b_idx;
        while (index < timestamp.size() && timestamp.get(index) < ts) {
            index++;
        }
        a_idx = index < timestamp.size() ? index	: index - 1;
        b_idx = index > 0 ? index - 1 : index;
        index = b_idx;

        // interpolation between locs
        if (a_idx != b_idx) {
            Location a = loc.get(b_idx);
            Location b = loc.get(a_idx);
            long ts_a = (long) timestamp.get(b_idx);
            long ts_b = (long) timestamp.get(a_idx);

            // For sorted rows, ts_a < ts <= ts_b, so the factor lies above 0 and at most 1.
            double factor = ((double) (ts - ts_a)) / ((double) (ts_b - ts_a));

            // interpolate location
            String provider = a.getProvider();
            double dLat = b.getLatitude() - a.getLatitude();
            double dLon = b.getLongitude() - a.getLongitude();
            dst = new Location(provider);
            dst.setLatitude(a.getLatitude() + dLat * factor);
            dst.setLongitude(a.getLongitude() + dLon * factor);
            // Only latitude and longitude are blended. Accuracy and provider come from the earlier
            // point, and the time is set to now.
            dst.setAccuracy(a.getAccuracy());
            dst.setTime(System.currentTimeMillis());
        } else { // no interpolation needed

            // The stored Location itself is returned, with no time set on it.
            dst = loc.get(b_idx);
        }
        return dst;
    }

    @Override
    protected void processLine(String line) {
        // Expects timestamp, latitude, longitude, accuracy and provider, and removes spaces from
        // the provider. A row with a bad number or fewer than five columns throws, is logged and
        // skipped. Both lists are appended only after all parsing succeeds, so their indices stay
        // aligned.
        String[] tokens = line.split(",");
        try {

            // Timestamp
            long Timestamp = Long.valueOf(tokens[0]);

            // Latitude,
            double Latitude = Double.valueOf(tokens[1]);
            // Longitude,
            double Longitude = Double.valueOf(tokens[2]);
            // Accuracy (less is better e.g. 5 is better than 1000)
            float Accuracy = Float.valueOf(tokens[3]);
            // Provider
            String Provider = tokens[4].replace(" ", "");
            Location location =  new Location(Provider);
            location.setLatitude(Latitude);
            location.setLongitude(Longitude);
            location.setAccuracy(Accuracy);

            timestamp.add(new Long(Timestamp));
            loc.add(location);
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }
}
