/*
 * Models a zone keyed by its id, holding a name, enable and checkout flags, and sets of fences and
 * beacons. addFence and addBeacon create their set on first use and skip any record whose id
 * matches one already stored. The getters also create an empty set when none exists. Equality and
 * hashing look only at the zone id and ignore letter case.
 */
package au.com.melmeren.point.net.engine;

import java.util.HashSet;
import java.util.Set;

public class ZoneInfo {
    private String zoneId;
    private String zoneName;
    @Deprecated
    private String description;
    private Set<FenceInfo> fences;
    /**
     * Zones start enabled; only disableZone and enableZone change this flag.
     */
    private boolean enabled = true;
    private boolean checkout = false;
    private Set<BeaconInfo> beacons;

    public ZoneInfo() {
    }


    /**
     * Constructor
     *
     * @param zoneId zone identifier
     */
    public ZoneInfo(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Check whether given beacon already present or not
     */
    private boolean containsBeacon(BeaconInfo record) {
        // Compares ids rather than relying on the set's own equals, so a second record with an
        // equal id is treated as present. Callers must create the set first, as addBeacon does.
        for (BeaconInfo obj : beacons) {
            if (obj.getId().equals(record.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether given fence already present or not
     */
    private boolean containsFence(FenceInfo record) {
        for (FenceInfo obj : fences) {
            if (obj.getId().equals(record.getId())) {
                return true;
            }
        }
        return false;
    }

    protected void addBeacon(BeaconInfo rec) {
        if (beacons == null){
            beacons = new HashSet<>();
        }
        // Keeps the first record for an id; a later record with the same id is dropped, not
        // replacing it.
        if(!containsBeacon(rec)) {
            beacons.add(rec);
        }
    }

    protected void addFence(FenceInfo rec) {
        if (fences == null) {
            fences = new HashSet<>();
        }
        if(!containsFence(rec)) {
            fences.add(rec);
        }
    }

    /**
     *disable Zone
     */
    protected void disableZone() {
        this.enabled = false;
    }

    /**
     * enable zone
     */
    protected void enableZone(){
        this.enabled = true;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ZoneInfo)) {
            return false;
        }
        ZoneInfo secondObject = (ZoneInfo)o;
        // A zone with no id equals only another zone with no id.
        if (this.zoneId == null) {
            return secondObject.zoneId == null;
        }
        return this.zoneId.equalsIgnoreCase(secondObject.zoneId);
    }

    @Override
    public int hashCode() {
        if (zoneId == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < zoneId.length(); i++) {
            // Folds each character to one case so ids differing only in case hash alike, as equals
            // requires. For "Ab" this gives 31*97+98 = 3105, the same as for "aB".
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(zoneId.charAt(i)));
        }
        return h;
    }

    /**
     * Get beacons
     *
     * @return set of beacon info
     */
    public Set<BeaconInfo> getBeacons() {
        // Returns the stored set itself, so callers who add to it change this zone.
        if (null == beacons) beacons = new HashSet<>();
        return beacons;
    }

    @Deprecated
    public String getDescription() {
        return description;
    }

    public Set<FenceInfo> getFences() {
        if (null == fences) fences = new HashSet<FenceInfo>();
        return fences;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public boolean isCheckOut() {
        return checkout;
    }

    protected boolean isZoneEnabled() {
        return this.enabled;
    }

    protected void setBeacons(Set<BeaconInfo> beacons) {
        // May store null; getBeacons and addBeacon then create a new empty set.
        this.beacons = beacons;
    }

    protected void setCheckOut(boolean checkout) {
        this.checkout = checkout;
    }

    @Deprecated
    protected void setDescription(String description) {
        this.description = description;
    }

    protected void setFences(Set<FenceInfo> fences) {
        if (null == fences) {
            this.fences = null;
        } else {
            this.fences = fences;
        }
    }

    protected void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    protected void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    @Override
    public String toString() {
        return "ZoneInfo{" +
                "zoneId='" + zoneId + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", description='" + description + '\'' +
                ", fences=" + fences +
                ", enabled=" + enabled +
                ", checkout=" + checkout +
                ", beacons=" + beacons +
                '}';
    }
}
