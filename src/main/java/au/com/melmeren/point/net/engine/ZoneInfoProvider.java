/*
 * Matches device locations and beacon sightings against the zones of the current rule set and
 * fires check-ins for the zones they reach. setRuleSet loads zones into three spatial indexes
 * (high and low accuracy fence geometries, beacon geometries) plus a geometry-to-zone map, and
 * attaches context providers that feed live state such as hit fences, seen beacons, time, bearing
 * and speed to each zone's rules. Location and beacon callbacks run evaluateRuleSet or
 * evaluateBeacons, which gather hit zones into FenceRuleSets and pass them to triggerZones.
 * triggerZones notifies actions, registers check-out candidates and writes an expiry that blocks
 * the zone until it lapses. The instance and this lock guard the shared state, always taken in
 * that order when both are held.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import au.com.melmeren.RuleStore;
import au.com.melmeren.application.model.action.FlaggedAction;
import au.com.melmeren.application.model.action.MapAction;
import au.com.melmeren.application.model.action.checkin.CheckInAction;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.beacon.BeaconProximity;
import au.com.melmeren.application.model.context.ContextType;
import au.com.melmeren.application.model.context.trigger.BeaconTrigger;
import au.com.melmeren.application.model.context.trigger.FenceTrigger;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.model.geo.LineString;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.point.ApplicationNotificationListener;
import au.com.melmeren.point.ServiceStatusListener;
import au.com.melmeren.point.beacon.DiscoveryListener;
import au.com.melmeren.point.net.engine.device.FenceMapper;
import au.com.melmeren.point.net.engine.device.GeometryFormatter;
import au.com.melmeren.point.net.engine.device.GeometryZoneIndex;
import au.com.melmeren.point.net.engine.events.EventQueue;
import au.com.melmeren.point.net.engine.events.EventType;
import au.com.melmeren.point.net.engine.events.JsonBuilder;
import au.com.melmeren.point.net.engine.events.LogLevel;
import au.com.melmeren.point.net.engine.events.PayloadBuilder;
import au.com.melmeren.point.net.engine.events.SdkEvent;
import au.com.melmeren.point.net.engine.location.FilteredLocation;
import au.com.melmeren.rule.base.Keyed;
import au.com.melmeren.rule.criterion.BaseRule;
import au.com.melmeren.rule.criterion.CriterionProvider;
import au.com.melmeren.rule.criterion.SpatialCriterionProvider;
import au.com.melmeren.rule.criterion.kinds.BearingCriterion;
import au.com.melmeren.rule.criterion.kinds.CompositeRule;
import au.com.melmeren.rule.criterion.kinds.DateRule;
import au.com.melmeren.rule.criterion.kinds.GreedyRule;
import au.com.melmeren.rule.criterion.kinds.ProportionRule;
import au.com.melmeren.rule.criterion.kinds.SpeedRule;
import au.com.melmeren.rule.criterion.kinds.TimeOfDayRule;
import au.com.melmeren.zone.Zone;
import au.com.melmeren.collection.GeometryCollection;
import au.com.melmeren.collection.GeometryFilter;
import au.com.melmeren.collection.GeometryList;
import au.com.melmeren.spatial.index.intersection.IntersectionCheckerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Process-wide singleton created by getInstance; it acts as the geometry filter for both fence
 * indexes and as the beacon and location listener.
 */
final class ZoneInfoProvider implements
        GeometryFilter,
        DiscoveryListener,
        LocationUpdateListener {

    /**
     * Log tag used only by the error log in setZoneDisabledByApplication.
     */
    private static final String TAG = "x";

    /**
     * Cleared by release, so the next getInstance call builds a fresh instance and registers its
     * listeners again.
     */
    private static ZoneInfoProvider instance;

    /**
     * Tracks zones that can later check out; set to null by release, which evaluateLocation guards
     * against.
     */
    private CheckoutEngine zoneStore;
    /**
     * Maps a zone label to an absolute expiry time in milliseconds. While a label is present the
     * zone cannot trigger again, and removeExpiredZones drops it once a timestamp reaches that
     * value; each entry is also written to LocalCacheStore so it survives a restart.
     */
    private Map<String, Long> zoneExpiry = null;
    /**
     * Inner monitor for index and expiry state; methods that also take the instance monitor take
     * it first, so both are always acquired in the same order.
     */
    private Object lock = new Object();

    /**
     * High accuracy fences, searched with the location point or the path from previousLocation.
     */
    private GeometryCollection<Geometry> fencesHigh;
    /**
     * Low accuracy fences, searched by intersection with a circle whose radius is the location's
     * accuracy.
     */
    private GeometryCollection<Geometry> fencesLow;
    /**
     * Beacon geometries used by findBeaconsNear; unlike the fence lists it has no filter.
     */
    private GeometryCollection<Geometry> beaconIndex;

    /**
     * Latest location from either the location or the beacon callback; event payloads and the
     * bearing and speed providers read it.
     */
    private FilteredLocation lastLocation = null;
    /**
     * Timestamp of the latest evaluation, which TimeProvider hands to time-based rules.
     */
    private long lastEvaluationTime;
    /**
     * Last time a location had accuracy inside the accepted range while high accuracy mode was on;
     * it delays the fallback to point-only searches.
     */
    private long lastAccurateTime;
    /**
     * Set in setRuleSet only when a zone has a beacon with a non-empty MAC address.
     */
    private boolean hasBeacons = false;
    /**
     * Start of the path segment for the next high accuracy search; dropped after a 20 second gap
     * or when high accuracy mode is off.
     */
    private FilteredLocation previousLocation = null;
    /**
     * One entry per distinct zone id, rebuilt by setRuleSet and searched linearly by getZoneInfo.
     */
    private ArrayList<ZoneInfo> zoneInfos = new ArrayList<>();

    /**
     * Copy of the last rule set passed to setRuleSet; findBeaconsNear reads it and zones may be
     * removed from it when BLE is unavailable.
     */
    private Set<Zone> rules;
    /**
     * Fences hit by the latest location evaluation; replaced with a new set each time so
     * FenceProvider sees the current hits.
     */
    private Set<Fence> hitFences = new HashSet<>();
    /**
     * Beacons reported by the latest beacon evaluation; served to beacon rules through
     * BeaconProvider.
     */
    private Set<BeaconProximity> beacons = new HashSet<>();

    private Context context;

    /**
     * Maps each fence geometry or beacon to the zones that use it; rebuilt by setRuleSet and null
     * before its first call.
     */
    private GeometryZoneIndex geometryIndex;

    /**
     * The provider instances are shared by every rule and read this object's fields when asked, so
     * rules always see the latest evaluation's values.
     */
    private FenceProvider fenceProvider = new FenceProvider();
    private BeaconProvider beaconProvider = new BeaconProvider();
    private TimeProvider timeProvider = new TimeProvider();
    private BearingProvider bearingProvider = new BearingProvider();
    private SpeedProvider speedProvider = new SpeedProvider();

    /**
     * Change timestamp is reset after each trigger or check-out and read again in
     * reevaluateLastLocation.
     */
    private FenceTimeTracker stateSaver;

    private EventQueue eventReporter;

    /**
     * Runs only from getInstance; a null context skips listener registration and the
     * context-dependent branches in the rest of the class.
     */
    private ZoneInfoProvider(Context context) {

        zoneExpiry = new ConcurrentHashMap<>();
        this.context = context;
        // Both fence lists call accepts before returning a geometry, so blocked, disabled or unmet
        // zones are filtered out of every search.
        fencesHigh = new GeometryList<>(new IntersectionCheckerImpl());
        fencesHigh.setFilter(this);
        fencesLow = new GeometryList<>(new IntersectionCheckerImpl());
        fencesLow.setFilter(this);
        beaconIndex = new GeometryList<>(new IntersectionCheckerImpl());
        zoneStore = CheckoutEngine.getInstance(context);
        stateSaver = FenceTimeTracker.getInstance(context);
        eventReporter = EventQueue.getInstance(context);

        // Listeners are registered only after the geometry indexes exist
        if (context != null) {
            if (LocationEngine.getInstance(context).isBleAvailable()) {
                LocationEngine.getInstance(context).addBeacon(this);
            }
            LocationEngine.getInstance(context).addListener(this);
        }
    }

    /**
     * Builds one FenceRecord for the triggering fence or beacon, starts a NotificationTask for
     * every action, and sends a check-in for the first FlaggedAction. It returns that check-in, or
     * null when no action is a FlaggedAction.
     */
    private CheckInAction notifyCheckIn(Zone zone,
                                        Collection<Keyed> actions,
                                        ISpatialObject spatialObject,
                                        SpatialCriterionProvider timeRule,
                                        boolean enabled,
                                        FilteredLocation location) {
        ZoneInfo zoneInfo = getZoneInfo(EngineHelper.getLabel(zone));
        FenceRecord fenceRecord = new FenceRecord();
        fenceRecord.setZoneInfo(zoneInfo);
        fenceRecord.setTransition(location);
        fenceRecord.setOwnerId(zone.getName());

        // A Fence fills the geometry fields; a Beacon fills the beacon data and takes its
        // proximity from the trigger, so timeRule must be a BeaconTrigger whenever spatialObject
        // is a Beacon.
        if (spatialObject instanceof Fence) {
            fenceRecord.setFence((Fence) spatialObject);
            fenceRecord.setGeoId(((Fence) spatialObject).getID());
            fenceRecord.setZoneLabel(((Fence) spatialObject).getApplicationId());
        } else if (spatialObject instanceof Beacon) {
            BeaconTrigger beaconTimeRule = (BeaconTrigger) timeRule;
            Beacon beacon = (Beacon) spatialObject;
            fenceRecord.setFenceData(beacon);
            fenceRecord.setProximity(beaconTimeRule.getProximity());
            fenceRecord.setGeoName(beacon.getID());
        }

        CheckInAction checkInAction = null;

        // Every action gets its own NotificationTask, whatever its type, before the type-specific
        // handling below.
        for (Keyed action : actions) {
            new NotificationTask(context, action, fenceRecord).start();

            // Only the first flagged action produces a check-in
            if (action instanceof FlaggedAction && checkInAction == null) {
                // The record returned here is what triggerZones stores on the rule set and reports
                // as the zone check-in.
                checkInAction = SensorSampleCollector.getInstance(context).buildLocationRecord(fenceRecord);

                if (ServiceController.getInstance(context).getMetaData() != null) {
                    checkInAction.setMetaData(ServiceController.getInstance(context).getMetaData());
                }

                CheckInManager checkInManager = new CheckInManager(context, checkInAction);
                checkInManager.sendCheckIn();
                // Skips the map action handling for the action that produced the check-in; later
                // FlaggedActions fall through to it.
                continue;
            }

            if (action instanceof MapAction) {
                // App Notification
                Map<String, String> dict = ((MapAction) action).getParams();
                for (ApplicationNotificationListener listener : ServiceController.getInstance(context).getAppNotificationListeners()) {
                    if (listener != null) {
                        // Fence data is set only for beacon hits, so its presence selects the
                        // beacon callback over the fence callback.
                        if (fenceRecord.getFenceData() != null) {
                            BeaconInfo beaconInfo = EngineHelper.toBeaconInfo(fenceRecord.getFenceData());
                            Point loc = fenceRecord.getFenceData().getLocation().getPoint();
                            // The location comes from the beacon's own position, with -1.0 passed
                            // for the two middle values and the current wall clock time as
                            // timestamp.
                            LocationInfo locationInfo = new LocationInfo(loc.getLatitude(), loc.getLongitude(), -1.0, -1.0, new Date().getTime());
                            listener.onCheckIntoBeacon(beaconInfo, fenceRecord.getZoneInfo(), locationInfo, fenceRecord.getProximity(), dict, enabled);
                        } else {
                            LocationInfo locationInfo = new LocationInfo(location);
                            // Line fences are reported with the flag false even in an enabled
                            // zone; for a polygon in an enabled zone it is true.
                            boolean isPoint = enabled && !(fenceRecord.getFence().getGeometry() instanceof LineString);
                            listener.onCheckIntoFence(FenceMapper.toFenceInfo(fenceRecord.getFence()), fenceRecord.getZoneInfo(), locationInfo, dict, isPoint);
                        }
                    }
                }
            }

        }

        return checkInAction;
    }

    /**
     * Lazily creates the single instance on first call; later calls return it and ignore their
     * context argument.
     */
    static ZoneInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ZoneInfoProvider(context);
        }
        return instance;
    }

    /**
     * Groups hit geometries by zone label into FenceRuleSets. A trigger counts only if its fence
     * geometry is the same object as the hit geometry, and when checkingIn is true the zone's
     * bounds must also test true. With checkingIn false, as from accepts, no event is sent and
     * bounds are not tested. Example: a geometry shared by zones A and B yields two rule sets, one
     * per label.
     */
    private ArrayList<FenceRuleSet> collectZoneHits(Collection<Geometry> hitGeometries, boolean checkingIn) {
        Map<String, FenceRuleSet> map = new HashMap<>();

        for (Geometry g : hitGeometries) {

            try {
                // Fence crossing events are built only while checking in, and any failure while
                // building or queuing one is swallowed so matching still goes on.
                if (context != null && eventReporter.shouldSend(EventType.fenceCrossed) && checkingIn) {

                    JSONObject geometryPayload;
                    Fence fenceData = findFenceForGeometry(g);
                    if (fenceData != null) {
                        geometryPayload = PayloadBuilder.fenceData(fenceData.getID(), fenceData.getName());
                        if (lastLocation != null && lastLocation.getPoint() != null) {
                            double latitude = lastLocation.getPoint().getLatitude();
                            double longitude = lastLocation.getPoint().getLongitude();
                            double reportedSpeed = lastLocation.getReportedSpeed();
                            double accuracy = lastLocation.getAccuracy();
                            double altitude = lastLocation.getAltitude();
                            // Distance from building is always sent as 0 in this payload.
                            double distanceFromBuilding = 0;
                            JSONObject locationPayload = PayloadBuilder.locationData(latitude, longitude, reportedSpeed, accuracy, altitude, distanceFromBuilding);
                            JSONObject msgData = JsonBuilder.mergeOptionalJson(geometryPayload, locationPayload, null);
                            SdkEvent event = new SdkEvent(EventType.fenceCrossed, msgData);
                            eventReporter.enqueue(event);
                        }
                    }
                }
            } catch (Exception e) {
            }

            for (Zone zone : geometryIndex.zonesFor(g)) {
                Set<SpatialCriterionProvider> stubs = EngineHelper.getBeacons(zone);
                for (SpatialCriterionProvider b : stubs) {
                    if (b instanceof FenceTrigger &&
                            ((FenceTrigger) b).init().getGeometry() == g &&
                            (!checkingIn || zone.getBounds().test(context))) {
                        // The label is the grouping key: zones with the same label share one
                        // FenceRuleSet and pile up triggers, zones and spatial objects in it.
                        String hash = EngineHelper.getLabel(zone);

                        FenceRuleSet r;
                        if (map.containsKey(hash)) {
                            r = map.get(hash);
                        } else {
                            r = new FenceRuleSet();
                            // The enabled flag records whether the set was built during a check-in
                            // pass; it is set only when the set is first created.
                            r.setEnabled(checkingIn);
                        }

                        r.addTimeRule(b);
                        r.addExpiryRule(zone);
                        r.addFence(b.getSpatialObject());
                        map.put(hash, r);
                    }
                }
            }
        }

        ArrayList<FenceRuleSet> triggered = new ArrayList<>(map.values());
        return triggered;
    }

    /**
     * Drops every expiry entry whose time is at or before the given timestamp, both from memory
     * and from LocalCacheStore. Example: an entry at 1000 is removed for time 1000 but kept for
     * 999. The concurrent map lets entries be removed while it is being iterated.
     */
    private void removeExpiredZones(long time) {
        if (zoneExpiry.isEmpty()) {
            return;
        }

        for (Map.Entry<String, Long> zone : zoneExpiry.entrySet()) {
            if (time >= zone.getValue()) {
                zoneExpiry.remove(zone.getKey());
                LocalCacheStore.getInstance(context).deleteMrtZone(zone.getKey());
            }
        }
    }

    /**
     * Removes beacon triggers from composite and proportion rules.
     */
    private void stripBeaconRules(BaseRule bounds) {

        // Beacon triggers are removed straight from the rule's child collection, so the zone's own
        // rule tree is changed in place.
        if (bounds instanceof CompositeRule) {
            Iterator<BaseRule> it = ((CompositeRule) bounds).getRules().iterator();

            while (it.hasNext()) {
                BaseRule rule = it.next();
                if (rule instanceof BeaconTrigger) {
                    it.remove();
                } else if (rule instanceof CompositeRule || rule instanceof ProportionRule) {
                    stripBeaconRules(rule);
                }
            }
        } else if (bounds instanceof ProportionRule) {
            // Only direct children of a ProportionRule are stripped; rules nested inside it are
            // left as they are.
            Iterator<BaseRule> it = ((ProportionRule) bounds).getRules().iterator();

            while (it.hasNext()) {
                if (it.next() instanceof BeaconTrigger) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Writes the expiry as a decimal string to LocalCacheStore, then stores it in memory; a store
     * failure is ignored, so the zone is still blocked for this session.
     */
    private void setZoneExpiry(String zone, long expiry) {
        if (zoneExpiry != null) {
            try {
                if (context != null) {
                    LocalCacheStore.getInstance(context).storeMrtZone(zone, expiry + "");
                }
            } catch (StoreException ignored) { }
            zoneExpiry.put(zone, expiry);
        }
    }

    /**
     * Rebuilds hitFences from the hit geometries, adding each Fence whose geometry is the same
     * object as a hit in any zone mapped to that geometry. A null collection leaves the set empty.
     */
    private void updateHitFences(Collection<Geometry> updateWith) {
        hitFences = new HashSet<>();

        if (updateWith != null) {
            for (Geometry found : updateWith) {
                Collection<Zone> zones = geometryIndex.zonesFor(found);
                for (Zone zone : zones) {
                    Set<SpatialCriterionProvider> stubs = EngineHelper.getBeacons(zone);
                    for (SpatialCriterionProvider b : stubs) {
                        if (b instanceof FenceTrigger) {
                            FenceTrigger fenceTimeRule = (FenceTrigger) b;
                            if (fenceTimeRule.init().getGeometry() == found) {
                                hitFences.add(fenceTimeRule.init());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers the zone under each of its fence geometries and beacons, so zonesFor can go from a
     * hit back to every zone that uses it.
     */
    private void indexRule(Set<SpatialCriterionProvider> stubs, Zone zone) {
        for (SpatialCriterionProvider s : stubs) {
            if (s instanceof FenceTrigger) {
                Geometry g = ((FenceTrigger) s).init().getGeometry();
                geometryIndex.addZone(g, zone);
            } else if (s instanceof BeaconTrigger) {
                Beacon b = ((BeaconTrigger)s).init();
                geometryIndex.addZone(b, zone);
            }
        }
    }

    /**
     * Looks only at the first zone mapped to g; if several fence triggers there share the
     * geometry, the last one found is returned, and null when none match.
     */
    private Fence findFenceForGeometry(Geometry g) {
        Fence fenceData = null;
        Set<SpatialCriterionProvider> timeRules = EngineHelper.getBeacons(geometryIndex.zonesFor(g).get(0));
        for (SpatialCriterionProvider timeRule : timeRules) {
            if (timeRule instanceof FenceTrigger &&
                    ((FenceTrigger) timeRule).init().getGeometry() == g) {
                fenceData = ((FenceTrigger) timeRule).init();
            }
        }

        return fenceData;
    }

    /**
     * For each FenceRuleSet that is not blocked, collects its zones and their actions, sends
     * check-ins when checkingIn is true, registers check-out candidates for enabled sets and
     * writes an expiry. It returns every zone of the sets that passed the block check, including
     * those without actions, or null when none did.
     */
    private ArrayList<Zone> triggerZones(Collection<FenceRuleSet> zones, long now, boolean checkingIn) {
        ArrayList<Zone> ret = null;

        synchronized (this) {
            for (FenceRuleSet ruleSet : zones) {
                // The first zone the set's iterator yields stands for the whole set in blocking,
                // enabled state, check-in and expiry.
                Zone expiryZone =       ruleSet.getExpiryRules().iterator().next();
                String expiryHash =     EngineHelper.getLabel(expiryZone);

                // A zone with an unexpired entry, a disabled ZoneInfo or no ZoneInfo at all is
                // skipped, which is what stops the same zone firing on every location update.
                if (isZoneBlocked(expiryHash)) continue;

                Set<Keyed> actions = new HashSet<>();

                for (Zone zone : ruleSet.getExpiryRules()) {
                    if (ret == null) {
                        ret = new ArrayList<>();
                    }

                    ret.add(zone);
                    actions.addAll(zone.getItems());
                }

                // Sets with no actions are left out of notification, check-out registration and
                // expiry, though their zones are already in the returned list.
                if (actions.size() <= 0) continue;

                // The trigger and spatial object passed on are the first each set's iterator
                // returns, so with several hits in one set only one drives the notification.
                SpatialCriterionProvider rule =  ruleSet.getTimeRules().iterator().next();
                ISpatialObject geo =             ruleSet.getFences().iterator().next();
                boolean enabled = EngineHelper.isEnabled(expiryZone);

                if (checkingIn) {
                    // notifyCheckIn gets lastLocation rather than the location being evaluated, so
                    // on the beacon path the record holds the position from the beacon callback.
                    CheckInAction checkIn = notifyCheckIn(expiryZone, actions, geo, rule, enabled, lastLocation);
                    if (checkIn != null) {
                        ruleSet.setRuleSet(checkIn);
                        SessionLog.writeLog("SDK_Zone_Triggered," + checkIn.getZoneName() + "," + checkIn.getZoneId(), context, true, true);

                        try {
                            if (eventReporter.shouldSend(EventType.zoneCheckedIntoFence) && checkIn != null) {
                                JSONObject zoneData = PayloadBuilder.zoneData(checkIn.getZoneId(), checkIn.getZoneName());
                                SdkEvent event = null;
                                // An email value on the check-in is taken to mean a beacon
                                // check-in; otherwise a fence event is built, and only when a last
                                // location with a point exists.
                                if (checkIn.getEmail() != null) {
                                    // beaconData
                                    JSONObject beaconData = PayloadBuilder.beaconData(checkIn.getEmail(), checkIn.getTag(), checkIn.getProximity());

                                    JSONObject msgData = JsonBuilder.mergeJson(beaconData, zoneData);
                                    event = new SdkEvent(EventType.zoneCheckedIntoBeacon, msgData);

                                } else if (lastLocation != null && lastLocation.getPoint() != null) {
                                    // geometryData + locationInfo + zoneData
                                    JSONObject locationData = PayloadBuilder.locationData(
                                            lastLocation.getPoint().getLatitude(),
                                            lastLocation.getPoint().getLongitude(),
                                            lastLocation.getReportedSpeed(),
                                            lastLocation.getAccuracy(),
                                            lastLocation.getAltitude(),
                                            0
                                    );

                                    JSONObject geometryPayload = PayloadBuilder.fenceData(checkIn.getSource(), checkIn.getTimezone());

                                    JSONObject msgData = JsonBuilder.mergeWithOptionalJson(locationData, null, geometryPayload, zoneData);
                                    event = new SdkEvent(EventType.zoneCheckedIntoFence, msgData);
                                }

                                if (event != null) {
                                    eventReporter.enqueue(event);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                if (enabled) {
                    // Only non-line fences and beacons become check-out candidates; line fences
                    // and other spatial objects are not registered.
                    if (ruleSet.getFences().iterator().next() instanceof Fence && !(ruleSet.getFences().iterator().next().getGeometry() instanceof LineString)) {
                        zoneStore.addCheckoutFence(ruleSet);
                    } else if (ruleSet.getFences().iterator().next() instanceof Beacon) {
                        zoneStore.addCheckoutBeacon(ruleSet);
                    }
                }

                // Enabled sets are blocked for 24 hours, 86,400,000 ms; others for
                // EngineHelper.getDistance of the zone times 1000 ms. Example: now 5,000,000 and a
                // distance value of 120 gives expiry 5,120,000.
                long expiry = now + ((enabled) ? 1000 * 60 * 60 * 24 : 1000 * (long) EngineHelper.getDistance(ruleSet.getExpiryRules().iterator().next()));
                setZoneExpiry(EngineHelper.getLabel(ruleSet.getExpiryRules().iterator().next()), expiry);
                // Reset after each triggered set so a later reevaluateLastLocation works from this
                // change.
                stateSaver.resetChangeTimestamp();
            }
        }

        return ret;
    }

    /**
     * Beacon counterpart of collectZoneHits: a trigger counts only if its beacon is the same
     * object as the found one, and the same label grouping and bounds test apply. Unlike the fence
     * version it sends no events.
     */
    private ArrayList<FenceRuleSet> collectBeaconHits(Collection<BeaconProximity> updateWith, boolean checkingIn) {
        Map<String, FenceRuleSet> map = new HashMap<>();

        for (BeaconProximity found : updateWith) {
            Collection<Zone> zones = geometryIndex.zonesFor(found.getBeacon());
            for (Zone zone : zones) {
                Set<SpatialCriterionProvider> stubs = EngineHelper.getBeacons(zone);
                for (SpatialCriterionProvider b : stubs) {
                    if (b instanceof BeaconTrigger &&
                            ((BeaconTrigger) b).init() == found.getBeacon() &&
                            (!checkingIn || zone.getBounds().test(context))) {
                        String hash = EngineHelper.getLabel(zone);

                        FenceRuleSet r;
                        if (map.containsKey(hash)) {
                            r = map.get(hash);
                        } else {
                            r = new FenceRuleSet();
                            r.setEnabled(checkingIn);
                        }

                        r.addTimeRule(b);
                        r.addExpiryRule(zone);
                        r.addFence(b.getSpatialObject());
                        map.put(hash, r);
                    }
                }
            }
        }

        ArrayList<FenceRuleSet> triggered = new ArrayList<>(map.values());
        return triggered;
    }

    /**
     * Recurses into CompositeRule, ProportionRule and GreedyRule children. A null rule is ignored, and unlisted rule kinds
     * get no provider.
     */
    private void attachProviders(BaseRule bounds) {
        if (bounds != null) {
            if (bounds instanceof CompositeRule) {
                for (BaseRule subBounds : ((CompositeRule) bounds).getRules()) {
                    attachProviders(subBounds);
                }
            } else if (bounds instanceof FenceTrigger) {
                ((FenceTrigger) bounds).setCriterionProvider(ContextType.Fences.toString(), fenceProvider);
            } else if (bounds instanceof BeaconTrigger) {
                ((BeaconTrigger) bounds).setCriterionProvider(ContextType.Beacons.toString(),beaconProvider);
            } else if (bounds instanceof ProportionRule) {
                // A ProportionRule gets the time provider and then recurses into its children.
                ProportionRule tmp = (ProportionRule) bounds;
                tmp.setCriterionProvider(ContextType.Time.toString(), timeProvider);
                for (BaseRule subBounds : tmp.getRules()) {
                    attachProviders(subBounds);
                }
            } else if (bounds instanceof TimeOfDayRule) {
                ((TimeOfDayRule) bounds).setCriterionProvider(ContextType.Time.toString(), timeProvider);
            } else if (bounds instanceof DateRule) {
                ((DateRule) bounds).setCriterionProvider(ContextType.Time.toString(), timeProvider);
            } else if (bounds instanceof GreedyRule) {
                ((GreedyRule) bounds).setCriterionProvider(ContextType.Time.toString(), timeProvider);
                // A GreedyRule likewise gets the time provider before its children are visited.
                for (BaseRule subBounds : ((GreedyRule) bounds).getRules()) {
                    attachProviders(subBounds);
                }
            } else if (bounds instanceof BearingCriterion) {
                ((BearingCriterion) bounds).setCriterionProvider(ContextType.Bearing.toString(), bearingProvider);
            } else if (bounds instanceof SpeedRule) {
                ((SpeedRule) bounds).setCriterionProvider(ContextType.Speed.toString(), speedProvider);
            }
        }
    }

    /**
     * Replaces rather than mutates the set, so BeaconProvider returns exactly the latest reported
     * beacons.
     */
    private void updateBeacons(Collection<BeaconProximity> hits) {
        beacons = new HashSet<>();
        beacons.addAll(hits);
    }

    /**
     * Example: a zone with id "z1" whose ZoneInfo is enabled and which has no expiry entry is not
     * blocked; adding an expiry for "z1" or disabling it blocks it.
     */
    private boolean isZoneBlocked(String hash) {
        synchronized(lock) {
            return zoneExpiry.containsKey(hash) || !isZoneEnabled(hash);
        }
    }

    /**
     * An empty rule set passes; otherwise every rule must test true against the context.
     */
    private boolean allConditionsMet(Set<BaseRule> bounds) {
        if (bounds != null && bounds.size() == 0) {
            return true;
        }

        Iterator<BaseRule> it = bounds.iterator();

        boolean result = true;
        while (it.hasNext()) {
            BaseRule eachRule = it.next();

            // Later rules are not tested once one has failed
            result = result && eachRule.test(context);
        }

        return result;
    }

    /**
     * An unknown zone id is treated as disabled.
     */
    private boolean isZoneEnabled(String zone) {
        ZoneInfo zoneInfo = getZoneInfo(zone);
        return zoneInfo != null ? zoneInfo.isZoneEnabled() : false;
    }

    /**
     * A null or empty settings name counts as "Default", which evaluateRuleSet treats like
     * "Retail".
     */
    private String getMode() {
        String mode = LocationEngine.getInstance(context).getSettings().getName();
        if (mode != null) {
            return mode.isEmpty() ? "Default" : mode;
        }
        return "Default";
    }

    /**
     * Merges expiries cached in LocalCacheStore into memory; cached values replace in-memory ones
     * under the same label.
     */
    private void restoreZoneExpiry() {
        if (zoneExpiry != null) {
            Map<String, Long> cachedZones = LocalCacheStore.getInstance(context).getMrtZones();
            zoneExpiry.putAll(cachedZones);
        }
    }

    /**
     * The high accuracy range upper bound comes from the settings' minimum time value, to which
     * evaluateRuleSet adds 10.
     */
    private double getHighAccuracyRadius() {
        return LocationEngine.getInstance(context).getSettings().getMinTime();
    }

    /**
     * The settings' minimum distance value is the upper bound of the low accuracy range.
     */
    private double getLowAccuracyRadius() {
        return LocationEngine.getInstance(context).getSettings().getMinDistance();
    }

    /**
     * Multiplied by the location accuracy in findBeaconsNear to scale the beacon search radius.
     */
    private double getBeaconAccuracyFactor() {
        return LocationEngine.getInstance(context).getSettings().getBearingThreshold();
    }

    /**
     * The fixed beacon search margin, used when it is larger than the scaled one.
     */
    private double getBeaconAccuracyOffset() {
        return LocationEngine.getInstance(context).getSettings().getHeadingThreshold();
    }

    /**
     * Without a context, high accuracy mode is assumed to be on.
     */
    private boolean isHighAccuracyEnabled() {
        return context != null ? PointService.getInstance(context).isInMode(AccuracyLevel.HIGH) : true;
    }

    /**
     * Returns the first ZoneInfo whose id equals the given label, or null; labels and zone ids are
     * compared directly.
     */
    ZoneInfo getZoneInfo(String hash) {
        for (ZoneInfo zoneInfo : zoneInfos) {
            if (zoneInfo.getZoneId().equals(hash)) {
                return zoneInfo;
            }
        }

        return null;
    }

    /**
     * Finds which fences the location hits, records them for fence rules, groups them by zone and
     * runs triggerZones. Which indexes are searched depends on accuracy, mode, movement and
     * elapsed time; the flags below pick the searches. The result is the zones returned by
     * triggerZones, or null.
     */
    ArrayList<Zone> evaluateRuleSet(FilteredLocation location, boolean checkingIn) {
        synchronized (this) {
            synchronized (lock) {
                lastEvaluationTime = location.getTimestamp();
                removeExpiredZones(location.getTimestamp());

                getHighAccuracyRadius();
                // Example: a settings value of 30 gives the range 0 to 40; in Retail or Default
                // mode the low accuracy range replaces it.
                LongRange tensured = LongRange.of(0, (long) (getHighAccuracyRadius() + 10));
                LongRange eightyfied = LongRange.of(0, (long) getLowAccuracyRadius());

                String mode = getMode();
                boolean retail = mode.equals("Retail") || mode.equals("Default");

                if (retail) {
                    tensured = eightyfied;
                }

                // Accuracy is truncated to a whole number before the range check, so 40.9 is
                // checked as 40.
                if (isHighAccuracyEnabled() && tensured.contains((long) location.getAccuracy())) {
                    lastAccurateTime = location.getTimestamp();
                }

                // A gap of more than 20,000 ms since the previous point drops it, so no path
                // segment joins two far-apart readings.
                if (previousLocation != null && (location.getTimestamp() - previousLocation.getTimestamp()) > 1000 * 20) {
                    previousLocation = null;
                }

                // Bit 1: high fences along the path, bit 2: high fences at the point, bit 4: low fences in the accuracy circle
                byte flags;

                if (isHighAccuracyEnabled()) {
                    flags = 0;

                    // Example: high mode on, accuracy inside the range, and either no previous
                    // point or one at least 5 away gives 5, a path search on high fences plus a
                    // circle search on low fences.
                    if (tensured.contains((long) location.getAccuracy()) && (previousLocation == null || previousLocation.distanceTo(location) >= 5)) {
                        flags = 5;
                   }

                    if (flags == 0) {
                        if (context != null) {
                            long lastValidTime = PointService.getInstance(context).getModeTimestamp(AccuracyLevel.HIGH);
                            // When the location does not qualify, point searches on high fences
                            // start only after high mode has a timestamp and more than 20,000 ms
                            // have passed since that timestamp or the last accurate fix, whichever
                            // is later, and accuracy is within the low range; this gives 6.
                            if (lastValidTime > 0 && (location.getTimestamp() - Math.max(lastValidTime, lastAccurateTime)) > 1000 * 20 && eightyfied.contains((long)location.getAccuracy())) {
                                flags |= 6;
                            }
                        }
                    }

                    if (flags == 0) {
                        flags |= 4;
                    }

                } else {
                    // With high mode off only low fences are searched, and the path start is
                    // discarded.
                    flags = 4;

                    previousLocation = null;
                }

                Collection<Geometry> hitGeometriesHigh = null;
                Collection<Geometry> hitGeometriesLow = null;
                Point currentTarget = location.getPoint();
                Point lastTarget = previousLocation == null ? null : previousLocation.getPoint();
                Geometry geo;

                if ((flags & 1) > 0) {
                    // With no previous point the search uses the current point alone;
                    // previousLocation then moves to this location, so the next path starts here.
                    geo = lastTarget != null
                            ? new LineString(lastTarget, currentTarget)
                            : currentTarget;
                    previousLocation = location;
                    hitGeometriesHigh = fencesHigh.findWithin(geo);
                }

                // Bits 1 and 2 are never set together, since only 5, 6 or 4 can result above, so
                // this never overwrites a path result.
                if ((flags & 2) > 0) {
                    hitGeometriesHigh = fencesHigh.findWithin(currentTarget);
                }

                if ((flags & 4) > 0) {
                    // The circle's radius is the reported accuracy, so a less accurate fix reaches
                    // more low accuracy fences.
                    geo = new Circle(currentTarget, location.getAccuracy());
                    hitGeometriesLow = fencesLow.findIntersecting(geo);
                }

                SessionLog.writeLog(
                        "EE evaluateRuleSet(): fTC=" + flags +
                                " hitGeometriesHigh=" + ((hitGeometriesHigh == null) ? "null" : hitGeometriesHigh.size()) +
                                " hitGeometriesLow=" + ((hitGeometriesLow == null) ? "null" : hitGeometriesLow.size()),
                        context, true,
                        true);

                // Ensures a non-null set so low results can be merged and updateHitFences sees an
                // empty set, not null.
                if (hitGeometriesHigh == null) {
                    hitGeometriesHigh = new HashSet<>();
                }

                if (hitGeometriesLow != null) {
                    hitGeometriesHigh.addAll(hitGeometriesLow);
                }

                // Hit fences must be updated before collectZoneHits, since zone bounds tested
                // there read them through FenceProvider.
                updateHitFences(hitGeometriesHigh);

                if (hitGeometriesHigh != null) {
                    // collectZoneHits is always called with true here, so events are sent and
                    // bounds are tested; checkingIn only governs notification in triggerZones.
                    ArrayList<FenceRuleSet> zones = collectZoneHits(hitGeometriesHigh, true);
                    return triggerZones(zones, location.getTimestamp(), checkingIn);
                }
            }
        }

        return null;
    }

    /**
     * Takes the instance monitor then the lock, like evaluateRuleSet. The seen beacons are stored
     * before grouping so beacon rules tested during grouping see them. Returns null when
     * updateWith is null.
     */
    synchronized ArrayList<Zone> evaluateBeacons(Collection<BeaconProximity> updateWith, long now, boolean checkingIn) {
        ArrayList<Zone> checkOut = null;
        synchronized (lock) {
            lastEvaluationTime = now;
            removeExpiredZones(now);
            updateBeacons(updateWith);
            if (updateWith != null) {
                ArrayList<FenceRuleSet> zones = collectBeaconHits(updateWith, true);
                checkOut = triggerZones(zones, now, checkingIn);
            }
        }

        return checkOut;
    }

    HashSet<Beacon> findBeaconsNear(FilteredLocation location) {
        synchronized(lock) {
            // Radius is accuracy plus the larger of the fixed offset and accuracy times the
            // factor. Example: accuracy 20, factor 1.5 and offset 10 give 20 + 30 = 50.
            double factor = location.getAccuracy() * getBeaconAccuracyFactor();
            double offset = getBeaconAccuracyOffset();
            Circle geo = new Circle(location.getPoint(), location.getAccuracy() + ((offset > factor) ? offset : factor));
            removeExpiredZones(location.getTimestamp());
            // Hits are mapped back to Beacon objects by scanning every zone's beacon triggers for
            // an equal geometry; equality, not identity, is used here.
            Collection<Geometry> result = beaconIndex.findWithin(geo);
            HashSet<Beacon> ret = null;
            if (result != null) {
                for (Geometry g : result) {
                    for (Zone zone : rules) {
                        Set<SpatialCriterionProvider> stubs = EngineHelper.getBeacons(zone);
                        for (SpatialCriterionProvider s : stubs) {
                            if (s instanceof BeaconTrigger) {
                                Beacon b = ((BeaconTrigger) s).init();
                                if (b.getGeometry().equals(g)) {
                                    if (ret == null) {
                                        ret = new HashSet<>();
                                    }
                                    ret.add(b);
                                }
                            }
                        }
                    }
                }
            }

            // Null rather than an empty set when no beacon matched.
            return ret;
        }
    }

    /**
     * Unregisters both listeners, clears the proximity engine, rule store, check-out store,
     * spatial indexes and cached expiries, and drops the singleton. Indexes are left null;
     * setRuleSet recreates them if this instance is used again.
     */
    void release() {
        if (context != null) {
            LocationEngine.getInstance(context).removeListener(this);
            if (LocationEngine.getInstance(context).isBleAvailable()) {
                LocationEngine.getInstance(context).getBeacons().remove(this);
            }
            ProximityEngine.getInstance(context).destroy();
            new RuleStore(context).clear();
        }

        if(zoneStore != null) {
            zoneStore.clear();
            zoneStore = null;
        }

        if (fencesHigh != null) {
            fencesHigh.clear();
            fencesHigh = null;
        }

        if (fencesLow != null) {
            fencesLow.clear();
            fencesLow = null;
        }

        if (beaconIndex != null) {
            beaconIndex.clear();
            beaconIndex = null;
        }

        if (stateSaver != null) {
            stateSaver.clearInstance();
        }

        if (context != null) {
            LocalCacheStore.getInstance(context).clearMrtZones();
        }

        instance = null;
    }

    @Override
    public void onLocationUpdate(Location location) {
        SessionLog.writeLog("EE onLocationChanged()", context, false, false);
        // Stored before evaluation so payloads and bearing and speed rules see this location.
        lastLocation = new FilteredLocation(location);

        // Check-ins are evaluated before check-outs, so a zone entered here is registered before
        // evaluateLocation checks candidates.
        evaluateRuleSet(lastLocation, true);

        evaluateLocation(lastLocation, true);
    }

    /**
     * Persists the flag even when no ZoneInfo matches, so setRuleSet applies it once the zone is
     * loaded.
     */
    void setZoneDisabledByApplication(String zone, boolean disabled) {
        // Only the first ZoneInfo with a matching id is changed; the change timestamp is reset
        // only when one is found.
        for (ZoneInfo zoneInfo : zoneInfos) {
            if (zone.equals(zoneInfo.getZoneId())){
                if (disabled) {
                    zoneInfo.disableZone();
                } else {
                    zoneInfo.enableZone();
                }
                FenceTimeTracker.getInstance(context).resetChangeTimestamp();
                break;
            }
        }

        // Without a context the flag is not persisted and applies only to a loaded ZoneInfo.
        if (context != null) {
            try {
                if (disabled) {
                    LocalCacheStore.getInstance(context).storeDisabledZone(zone);
                } else {
                    LocalCacheStore.getInstance(context).deleteDisabledZone(zone);
                }

            } catch (StoreException e) {
                Log.e(TAG, "setZoneDisableByApplication(): " + e);
            }
        }
    }

    /**
     * Filter callback from both fence lists. It groups the geometry's zones without bounds tests,
     * then removes from the first rule set any zone that is expired, fails its shape rules or is
     * disabled. The geometry is rejected only when every zone of that set is removed; a geometry
     * with no matching zone is accepted.
     */
    @Override
    public boolean accepts(Geometry geometry) {
        ArrayList<Geometry> hitGeometries = new ArrayList<>();
        hitGeometries.add(geometry);

        ArrayList<FenceRuleSet> hitZones = collectZoneHits(hitGeometries, false);
        boolean accepted = true;
        if (hitZones != null && hitZones.size() > 0) {
            Set<Zone> expiryRules = hitZones.get(0).getExpiryRules();
            Iterator<Zone> it = expiryRules.iterator();
            while (it.hasNext()) {
                Zone zone = it.next();
                boolean blocked = zoneExpiry.containsKey(EngineHelper.getLabel(zone));
                if (!blocked) {
                    Set<BaseRule> shapes = EngineHelper.getShapes(zone);
                    blocked = !allConditionsMet(shapes);
                }
                if (!blocked) {
                    blocked = !isZoneEnabled(EngineHelper.getLabel(zone));
                }
                if (blocked) {
                    // Removal only changes the throwaway rule set built above; the zones
                    // themselves are unchanged.
                    it.remove();
                }
            }


            if (expiryRules.size() <= 0) {
                accepted = false;
            }
        }

        return accepted;
    }

    @Override
    public void onBeaconsFound(Collection<BeaconProximity> hits, Location location) {
        SessionLog.writeLog("EE onBeaconsDiscovered(): hB=" + hits.size(),
                context, true,
                true);

        // Events are sent per non-null beacon; a failure on one is swallowed and the loop goes on
        // with the next.
        if (eventReporter.shouldSend(EventType.beaconDiscovered)) {
            try {
                if (context != null) {
                    for (BeaconProximity beaconProximity : hits) {
                        if (beaconProximity != null) {
                            try {
                                if (beaconProximity.getBeacon() != null) {
                                    JSONObject beaconData = PayloadBuilder.beaconData(
                                            beaconProximity.getBeacon().getID(),
                                            beaconProximity.getBeacon().getName(),
                                            beaconProximity.getProximity());
                                    SdkEvent event = new SdkEvent(EventType.beaconDiscovered, beaconData);
                                    eventReporter.enqueue(event);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Beacon evaluation uses wall clock time, not the location timestamp, for expiry checks
        // and new expiries.
        lastLocation = new FilteredLocation(location);
        evaluateBeacons(hits, System.currentTimeMillis(), true);
    }

    /**
     * Returns -1 when no high accuracy fence is indexed; otherwise it finds the high fence nearest
     * the accuracy circle and returns the overlap the checker computes between them.
     */
    double distanceToZone(FilteredLocation location) {
        synchronized(lock) {
            lastEvaluationTime = location.getTimestamp();
            Circle geo = new Circle(location.getPoint(), location.getAccuracy());

            // No high accuracy fences indexed
            if(fencesHigh.size() == 0){
                return -1;
            }

            // Expired zones are dropped only after the empty check, so an empty index returns
            // before any cleanup.
            removeExpiredZones(location.getTimestamp());
            Geometry nearest = fencesHigh.nearest(geo);
            IntersectionCheckerImpl checker = new IntersectionCheckerImpl();

            return checker.computeOverlap(geo, nearest);
        }
    }

    /**
     * Replaces the whole rule set under the lock: rebuilds the indexes and zone map, attaches
     * providers, rebuilds zone infos with persisted disabled flags, notifies listeners, restores
     * cached expiries and passes the rules and expiries to the check-out store. Zones sharing a
     * label are indexed for lookup but their fences are added to the lists only once.
     */
    void setRuleSet(Set<Zone> ruleSet) {

        ArrayList hashedZones = new ArrayList<>();

        synchronized (lock) {
            rules = new HashSet<>(ruleSet);
            hasBeacons = false;
            // A new zone map is built each time, so lookups never reach zones from a previous rule
            // set.
            geometryIndex = new GeometryZoneIndex();

            if (fencesHigh != null) {
                fencesHigh.clear();
            } else {
                // The lists are null only after release; new ones get this filter again.
                fencesHigh = new GeometryList<>(new IntersectionCheckerImpl());
                fencesHigh.setFilter(this);
            }

            if (fencesLow != null) {
                fencesLow.clear();
            } else {
                fencesLow = new GeometryList<>(new IntersectionCheckerImpl());
                fencesLow.setFilter(this);
            }

            if (beaconIndex != null) {
                beaconIndex.clear();
            } else {
                beaconIndex = new GeometryList<>(new IntersectionCheckerImpl());
            }

            boolean bleActive = true;
            if (context != null) {
                bleActive = LocationEngine.getInstance(context).isBleAvailable();
            }

            Iterator<Zone> zoneIterator = rules.iterator();
            while (zoneIterator.hasNext()) {
                Zone zone = zoneIterator.next();
                BaseRule bounds = zone.getBounds();

                // Without BLE, beacon-only zones are dropped and beacon rules are stripped from the rest
                if (!bleActive) {
                    if (bounds instanceof BeaconTrigger) {
                        zoneIterator.remove();
                        continue;
                    }
                    stripBeaconRules(bounds);
                }

                // Attach the context providers the rules evaluate against
                attachProviders(zone.getBounds());

                Set<SpatialCriterionProvider> spatialRules = EngineHelper.getBeacons(zone);

                // Runs before the duplicate check, so every zone with a given label is mapped
                // under its geometries and beacons even if that label's fences are already listed.
                indexRule(spatialRules, zone);
                String hash = EngineHelper.getLabel(zone);
                String tag = EngineHelper.getIdentifier(zone);

                // Only process each rule once
                if (hashedZones.contains(hash)) continue;

                for (SpatialCriterionProvider spatialRule : spatialRules) {
                    if (spatialRule instanceof FenceTrigger) {
                        Fence fenceData = ((FenceTrigger)spatialRule).init();
                        Geometry geo = fenceData.getGeometry();
                        // A fence with no accuracy set is treated as high accuracy; any other
                        // value goes into neither list.
                        if (fenceData.getAccuracy() == Fence.Accuracy.High || fenceData.getAccuracy() == null) {
                            fencesHigh.add(geo);
                        } else if (fenceData.getAccuracy() == Fence.Accuracy.Low) {
                            fencesLow.add(geo);
                        }

                        String display = GeometryFormatter.describe(geo, hash, tag);
                        SessionLog.writeLog("SDK_Fence_Info, geometry=" + display,
                                context, false, true);

                        try {
                            if (eventReporter.shouldSend(EventType.log)) {
                                SdkEvent event = new SdkEvent(EventType.log,
                                        JsonBuilder.logJson(LogLevel.info, "geometry=" + display, null,
                                                "EvaluationEngine", null,
                                                "setRuleSet()", 878
                                        ));
                                eventReporter.enqueue(event);
                            }
                        } catch (Exception e) {
                        }

                    } else if (spatialRule instanceof BeaconTrigger) {

                        // Beacons enter the index only while BLE is available.
                        if (bleActive) {
                            Beacon beacon = ((BeaconTrigger)spatialRule).init();
                            beaconIndex.add(beacon.getGeometry());
                        }
                    }
                }

                hashedZones.add(hash);
            }

            ArrayList<String> disabledZones = new ArrayList<>();
            if (context != null) {
                disabledZones = LocalCacheStore.getInstance(context).getDisabledZones();
            }

            // A ZoneInfo is added once per zone id; later zones with the same id are skipped,
            // relying on ZoneInfo equality.
            zoneInfos.clear();
            for (Zone zone : rules) {
                // Every zone must yield this attribute, since its id, name, description and
                // check-out flag build the ZoneInfo.
                FlaggedAction checkoutAction = EngineHelper.findZoneAttribute(zone);

                ZoneInfo info = new ZoneInfo(checkoutAction.getZoneId());
                if (!zoneInfos.contains(info)) {
                    info.setZoneName(checkoutAction.getZoneName());
                    info.setDescription(checkoutAction.getDescription());
                    info.setCheckOut(checkoutAction.isCheckOut());

                    Set<SpatialCriterionProvider> spatialRules = EngineHelper.getBeacons(zone);
                    for (SpatialCriterionProvider spatialRule : spatialRules) {
                        if (spatialRule instanceof FenceTrigger) {
                            Fence geo = ((FenceTrigger)spatialRule).init();
                            info.addFence(FenceMapper.toFenceInfo(geo));
                        } else if (spatialRule instanceof BeaconTrigger) {
                            Beacon beacon = ((BeaconTrigger)spatialRule).init();
                            if (beacon.getMacAddress() != null && beacon.getMacAddress().length() > 0) {
                                info.addBeacon(EngineHelper.toBeaconInfo(beacon));
                                hasBeacons = true;
                            }
                        }
                    }

                    // Disabled flags saved by setZoneDisabledByApplication are applied here when
                    // the zone loads.
                    if (disabledZones.contains(checkoutAction.getZoneId())) {
                        info.disableZone();
                    }

                    zoneInfos.add(info);
                }
            }

            if (context != null) {
                ServiceManager.getInstance(context).setZoneInfos(zoneInfos);
                for (ServiceStatusListener listener : ServiceController.getInstance(context).getServiceStatusListeners()) {
                    listener.onRuleUpdate(zoneInfos);
                }
            }

            if (context != null) {
                // Expiries are restored after zone infos exist and before the check-out store gets
                // the map, so it sees blocked zones from before a restart.
                restoreZoneExpiry();
            }

            zoneStore.updateRecords(rules, zoneExpiry);

            String msg = "SDK_Ruleset_End, rules=" + rules.size() +
                    " fencesHigh=" + fencesHigh.size() +
                    " fencesLow=" + fencesLow.size();
            SessionLog.writeLog(msg, context, true, true);

            try {
                if (eventReporter.shouldSend(EventType.log)) {
                    SdkEvent event = new SdkEvent(EventType.log,
                            JsonBuilder.logJson(LogLevel.info, msg, null,
                                    "EvaluationEngine", null,
                                    "setRuleSet()",
                                    937
                            ));
                    eventReporter.enqueue(event);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing when checkingIn is true; otherwise it updates the change timestamp and re-runs
     * rule evaluation on the last location, passing true for checkingIn.
     */
    synchronized void reevaluateLastLocation(boolean checkingIn) {
        if (checkingIn) return;

        if (lastLocation != null) {
            stateSaver.evaluateChangeTimestamp(lastLocation.getTimestamp());
            evaluateRuleSet(lastLocation, true);
        }
    }

    @Override
    public void onBeaconsLost(Collection<BeaconProximity> beacons, Location location) {
        // Check-out is worked out before any event is sent, so a failure in event building cannot
        // stop it.
        ArrayList<Zone> checkOut = zoneStore.onBeaconsLost(beacons, location, true);

        if (eventReporter.shouldSend(EventType.beaconLost)) {
            try {
                if (context != null) {
                    for (BeaconProximity beaconProximity : beacons) {
                        if (beaconProximity != null) {
                            try {
                                if (beaconProximity.getBeacon() != null) {
                                    JSONObject beaconData = PayloadBuilder.beaconData(
                                            beaconProximity.getBeacon().getID(),
                                            beaconProximity.getBeacon().getName(),
                                            beaconProximity.getProximity());
                                    SdkEvent event = new SdkEvent(EventType.beaconLost, beaconData);

                                    eventReporter.enqueue(event);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        if (checkOut != null && checkOut.size() > 0) {

            for (Zone zone : checkOut) {
                // The block lasts getDistance of the zone times 1000 ms from the lost-beacon
                // location's time. Example: a value of 60 adds 60,000 ms.
                long expiry = location.getTime() + (long) (EngineHelper.getDistance(zone) * 1000.0);
                setZoneExpiry(EngineHelper.getLabel(zone), expiry);
            }

            stateSaver.resetChangeTimestamp();
        }
    }

    boolean hasBeacons() {
        return hasBeacons;
    }

    /**
     * Returns the live map, not a copy, so changes by the caller affect blocking here.
     */
    public Map<String, Long> getZoneExpiry() {
        return zoneExpiry;
    }

    Set<Zone> getRuleSet() {
        return rules;
    }

    /**
     * Asks the check-out store which registered zones the location has left, then blocks each one
     * for getDistance times 1000 ms from the location timestamp. Returns that store's result, or
     * null when the store has been released.
     */
    ArrayList<Zone> evaluateLocation(FilteredLocation location, boolean checkingIn) {
        ArrayList<Zone> checkOut = null;

        if (zoneStore != null) {
            checkOut = zoneStore.verifyCheckOut(location, checkingIn);
        }

        if (checkOut != null && checkOut.size() > 0) {

            for (Zone zone : checkOut) {
                long expiry = location.getTimestamp() + (long) (EngineHelper.getDistance(zone) * 1000.0);
                setZoneExpiry(EngineHelper.getLabel(zone), expiry);
            }

            stateSaver.resetChangeTimestamp();
        }

        return checkOut;
    }

    /**
     * Fence rules receive the fences hit by the latest location evaluation.
     */
    private class FenceProvider implements CriterionProvider {
        @Override
        public Set<Fence> getValue() {
            return getFences();
        }

        public Set<Fence> getFences() {
            return hitFences;
        }
    }

    /**
     * Beacon rules receive the beacons passed to the latest beacon evaluation.
     */
    private class BeaconProvider implements CriterionProvider {
        @Override
        public Set<BeaconProximity> getValue() {
            return getBeacons();
        }

        public Set<BeaconProximity> getBeacons() {
            return beacons;
        }
    }

    /**
     * Time rules are evaluated against the time of the last evaluation, not the current clock.
     */
    private class TimeProvider implements CriterionProvider {
        @Override
        public Date getValue() {
            return getTime();
        }

        public Date getTime() {
            return new Date(lastEvaluationTime);
        }
    }

    /**
     * -1.0 is returned when no location has been received yet.
     */
    private class BearingProvider implements CriterionProvider {
        @Override
        public Double getValue() {
            return getBearing();
        }

        public Double getBearing() {
            return (lastLocation != null) ? lastLocation.getBearing() : -1.0;
        }
    }

    /**
     * Reported speed of the last location, or -1.0 before any location.
     */
    private class SpeedProvider implements CriterionProvider {
        @Override
        public Double getValue() {
            return getSpeed();
        }

        public Double getSpeed() {
            return (lastLocation != null) ? lastLocation.getReportedSpeed() : -1.0;
        }
    }
}
