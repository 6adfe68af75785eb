/*
 * Beacon data model that also serves as a GeoJSON feature and a spatial object. Setters fill the
 * fields. getGeoJSONProperties and setGeoJSONProperties move most fields to and from a
 * string-keyed map. getGeometry turns the location plus range into a circle, which it builds on
 * the first call and then keeps. equals first runs ManagedObject's own check and then compares the
 * beacon fields, leaving out status and the cached geometry.
 */
package au.com.melmeren.application.model.beacon;

import au.com.melmeren.util.ApiAnnotations;
import au.com.melmeren.util.StringUtils;
import au.com.melmeren.model.ManagedObject;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.model.geo.Location;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.json.IGeoJSONFeature;
import au.com.melmeren.model.geo.json.IGeoJSONGeometry;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Beacon extends ManagedObject implements ISpatialObject, IGeoJSONFeature {

    private String identifier;
    //Beacon properties
    private UUID proximityUuid;
    /**
     * major and minor are plain ints that default to 0, and they read back as 0 when absent from a
     * GeoJSON property map.
     */
    private int major;
    private int minor;
    private String name;
    private String description;
    private DevicePlatform deviceType;
    private String macAddress;
    private boolean isPrivate;
    private Location location;
    private int range;
    /**
     * Starts at 1, and setGeoJSONProperties restores 1 when the map has no txPower entry, so an
     * unset value does not read as 0.
     */
    private int txPower = 1;



    /**
     * Cache filled by getGeometry; no setter clears it, so a change to location or range after the
     * first getGeometry call does not show up in the returned circle.
     */
    private Geometry geometry;

    /** Lifecycle state from the server, e.g. ACTIVE. */
    private String status;


    public String getName() {
        return name;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDeviceType(DevicePlatform deviceType) {
        this.deviceType = deviceType;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setProximityUuid(UUID proximityUuid) {
        this.proximityUuid = proximityUuid;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public String getDescription() {
        return description;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Location getLocation() {
        return location;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }


    public int getRange() {
        return range;
    }

    public int getTxPower() {
        return txPower;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // Beacon; after that it defers to ManagedObject's equality before comparing fields.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Beacon beacon = (Beacon) o;

        if (range != beacon.range) return false;
        if (major != beacon.major) return false;
        if (minor != beacon.minor) return false;
        if (txPower != beacon.txPower) return false;
        if (isPrivate != beacon.isPrivate) return false;
        if (proximityUuid != null ? !proximityUuid.equals(beacon.proximityUuid) : beacon.proximityUuid != null)
            return false;
        if (name != null ? !name.equals(beacon.name) : beacon.name != null) return false;
        if (description != null ? !description.equals(beacon.description) : beacon.description != null)
            return false;
        if (deviceType != null ? !deviceType.equals(beacon.deviceType) : beacon.deviceType != null)
            return false;
        if (macAddress != null ? !macAddress.equals(beacon.macAddress) : beacon.macAddress != null)
            return false;
        if (identifier != null ? !identifier.equals(beacon.identifier) : beacon.identifier != null)
            return false;
        return location != null ? location.equals(beacon.location) : beacon.location == null;
    }

    @ApiAnnotations.GeoJsonProperty
    @Override
    public IGeoJSONGeometry getGeoJSONGeometry() {
        // The GeoJSON geometry is just the location's point; range plays no part here, unlike in
        // getGeometry.
        return location.getPoint();
    }

    @ApiAnnotations.GeoJsonProperty
    @Override
    public Map<String, Object> getGeoJSONProperties() {
        // Builds a fresh map on each call; values are stored as objects, so deviceType goes in as
        // the enum constant and proximityUuid as a UUID, not as strings or numbers.
        Map<String, Object> map = new HashMap<>();

        map.put("name", this.name);
        map.put("description", this.description);
        map.put("proximityUUID", this.proximityUuid);
        map.put("range", this.range);
        map.put("major", this.major);
        map.put("minor", this.minor);
        map.put("type", this.deviceType);
        map.put("macAddress", this.macAddress);
        map.put("isPrivate", this.isPrivate);
        map.put("location", this.location);
        map.put("txPower", this.txPower);
        return map;
    }

    @Override
    public Geometry getGeometry() {
        if (this.geometry == null) {
            if (location == null) {
                // With no location the beacon becomes a zero-radius circle at Point.Origin, and
                // that circle stays cached even if a location is set later.
                this.geometry = new Circle(Point.Origin, 0);
            } else {
                // The radius is location accuracy plus range; for example, accuracy 5 and range 20
                // give a circle of radius 25 around the location point.
                this.geometry = new Circle(location.getPoint(), location.getAccuracy() + range);
            }
        }
        return this.geometry;
    }

    @Override
    public void setGeoJSONGeometry(IGeoJSONGeometry iGeoJSONGeometry) {

    }

    @ApiAnnotations.GeoJsonProperty
    @Override
    public void setGeoJSONProperties(Map<String, Object> map) {
        this.name = (String) map.get("name");
        this.description = (String) map.get("description");
        // An empty or missing proximityUUID string becomes null; any other string goes through
        // UUID.fromString, which throws IllegalArgumentException on a malformed value.
        this.proximityUuid = StringUtils.isEmpty((String) map.get("proximityUUID")) ? null : UUID.fromString((String) map.get("proximityUUID"));
        this.range = map.get("range") == null ? 0: (int) map.get("range");
        this.major = map.get("major") == null ? 0: (int) map.get("major");
        this.minor = map.get("minor") == null ? 0: (int) map.get("minor");
        // type is read as an index into DevicePlatform.values(), so 0, 1 and 2 map to IOS, Android
        // and Both. A missing entry means Both, and an index of 3 or more throws
        // ArrayIndexOutOfBoundsException.
        this.deviceType = map.get("type") == null ? DevicePlatform.Both: DevicePlatform.values()[(int)map.get("type")];
        this.macAddress = (String) map.get("macAddress");
        this.isPrivate = (boolean) map.get("isPrivate");
        this.location = (Location) map.get("location");
        this.txPower = map.get("txPower") == null ? 1 : (int) map.get("txPower");
    }
}
