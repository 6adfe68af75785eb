package au.com.melmeren.point.net.engine.device;

import au.com.melmeren.zone.Zone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which zones a fence geometry or a beacon belongs to.
 */
public class GeometryZoneIndex {

    private final Map<Object, List<Zone>> zones = new HashMap<>();

    public void addZone(Object geometryOrBeacon, Zone zone) {
        List<Zone> list = zones.get(geometryOrBeacon);
        if (list == null) {
            list = new ArrayList<>();
            zones.put(geometryOrBeacon, list);
        }
        if (!list.contains(zone)) {
            list.add(zone);
        }
    }

    /**
     * @return the zones of the key, empty when it is not indexed
     */
    public List<Zone> zonesFor(Object geometryOrBeacon) {
        List<Zone> list = zones.get(geometryOrBeacon);
        return list != null ? list : new ArrayList<Zone>();
    }
}
