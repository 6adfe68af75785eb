/*
 * Mutable holder for one fence-related record: identifiers, owner, zone details, proximity,
 * transition location, beacon data and fence. It has only the default constructor, so every field
 * is null until its setter runs. Zone id and zone name are not stored here; they are read through
 * the attached ZoneInfo.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.point.net.engine.location.FilteredLocation;

class FenceRecord {

    private String geoId;
    private String geoName;
    private String ownerId;
    private ZoneInfo zoneInfo;
    private Proximity proximity;
    private FilteredLocation transition;
    private Beacon fenceData;
    private Fence fence;
    /**
     * Kept separately from ZoneInfo; getZoneName does not read this field.
     */
    private String zoneLabel;

    /**
     * Returns null when no ZoneInfo has been set, instead of throwing.
     */
    public String getZoneId() {
        if (zoneInfo != null) {
            return zoneInfo.getZoneId();
        }
        return null;
    }

    public void setProximity(Proximity proximity) {
        this.proximity = proximity;

    }

    public void setFenceData(Beacon fenceData) {
        this.fenceData = fenceData;
    }

    public void setFence(Fence fence) {
        this.fence = fence;
    }

    public void setZoneInfo(ZoneInfo zoneInfo) {
        this.zoneInfo = zoneInfo;
    }

    public void setTransition(FilteredLocation transition) {
        this.transition = transition;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public Fence getFence() {
        return this.fence;
    }

    public void setGeoName(String name) {
        this.geoName = name;
    }

    /**
     * Uses the same null fallback as getZoneId when zoneInfo is unset.
     */
    public String getZoneName() {
        if (zoneInfo != null) {
            return zoneInfo.getZoneName();
        }
        return null;
    }

    public void setZoneLabel(String label) {
        this.zoneLabel = label;
    }

    public String getGeoId() {
        return geoId;
    }

    public String getGeoName() {
        return geoName;
    }

    public FilteredLocation getTransition() {
        return transition;
    }

    public Beacon getFenceData() {
        return fenceData;
    }

    public ZoneInfo getZoneInfo() {
        return zoneInfo;
    }

    public String getZoneLabel() {
        return zoneLabel;
    }

    public Proximity getProximity() {
        return proximity;
    }
}
