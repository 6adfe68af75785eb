/*
 * Tracks check-ins that still await a checkout in two in-memory lists, one for fence entries and
 * one for beacon entries, which are loaded from LocalCacheStore when the engine is built and
 * written back as entries are added or removed. updateRecords links each entry to the current
 * zones and triggers, and drops every entry left incomplete after a checkout from the passive
 * last-known location. For fences, verifyCheckOut stores the fix and hands it to evaluateCheckout,
 * which counts misses per trigger and checks an entry out once the miss threshold and the distance
 * test are met; onBeaconsLost checks out beacon entries whose beacon appears in the passed
 * collection. Each checkout uploads a CheckOutAction, deletes the stored record and calls the app
 * listeners once per zone that has a marker. shouldCheckOut and updateLocationStability keep the
 * time of the last stable fix, which decides whether the checkout delay has passed.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import au.com.melmeren.application.model.action.MapAction;
import au.com.melmeren.application.model.action.checkin.CheckInAction;
import au.com.melmeren.application.model.action.checkin.CheckOutAction;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.beacon.BeaconProximity;
import au.com.melmeren.application.model.context.trigger.BeaconTrigger;
import au.com.melmeren.application.model.context.trigger.FenceTrigger;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.geodesy.SphericalCalculator;
import au.com.melmeren.spatial.engine.metric.IntersectionChecker;
import au.com.melmeren.spatial.index.intersection.IntersectionCheckerImpl;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.point.ApplicationNotificationListener;
import au.com.melmeren.point.net.engine.device.FenceMapper;
import au.com.melmeren.point.net.engine.events.EventQueue;
import au.com.melmeren.point.net.engine.events.EventType;
import au.com.melmeren.point.net.engine.events.JsonBuilder;
import au.com.melmeren.point.net.engine.events.LogLevel;
import au.com.melmeren.point.net.engine.events.PayloadBuilder;
import au.com.melmeren.point.net.engine.events.SdkEvent;
import au.com.melmeren.point.net.engine.location.FilteredLocation;
import au.com.melmeren.rule.criterion.SpatialCriterionProvider;
import au.com.melmeren.zone.Zone;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Single instance per process, created by getInstance and dropped by clear; the two lists and the
 * attempt map are owned here and built in the constructor.
 */
final class CheckoutEngine {

    /**
     * Event queue for the log and checkout SdkEvents; every enqueue is gated by shouldSend for its
     * event type and wrapped so that a failure there never stops the checkout logic.
     */
    EventQueue logger;

    private static CheckoutEngine instance;
    private static final String TAG = "o";
    /**
     * Number of misses in a row (fixes that do not intersect the fence) needed before the distance
     * test is tried; with 2, the first miss only raises the count.
     */
    private final int checkoutAttemptThreshold = 2;
    /**
     * Scales the fix's accuracy radius into a distance floor; a 50 m radius gives 200 m.
     */
    private final double distanceMultiplier = 4;
    /**
     * Upper bound, in minutes, on how far a last-known fix may be from the check-in time (1440
     * minutes is 24 hours).
     */
    private final double maxLocationAgeMinutes = 1440;

    private ArrayList<FenceRuleSet> checkoutFences = null;
    private ArrayList<FenceRuleSet> checkoutBeacons = null;
    private Context context;
    /**
     * Guards every LocalCacheStore read and write made by this engine, so that loading, storing
     * and deleting checkouts do not interleave.
     */
    private Object lock = new Object();

    /**
     * Counts accepted fixes since the last stable time was set; updateLocationStability needs two
     * before it moves lastStableTime.
     */
    private int goodAccuracyCount = 0;
    /**
     * Miss count per trigger, read and updated by evaluateCheckout; an entry goes when its fence
     * is checked out and is set back to 0 on a hit or on a failed distance test.
     */
    private Map<SpatialCriterionProvider, Integer> attemptCounts = null;

    /**
     * Timestamp of the last fix judged stable; shouldCheckOut measures the checkout delay from
     * here.
     */
    private long lastStableTime = 0;

    /**
     * Set by verifyCheckOut before any guard, so evaluateCheckout can pass this fix to
     * notifyFenceCheckedOut as the checkout location.
     */
    private FilteredLocation lastLocation = null;


    /**
     * Range from 0 to the location settings' max age; a fix whose accuracy, truncated to a long,
     * falls outside it is ignored by both the stability and the fence checkout logic.
     */
    private LongRange timeWindow = LongRange.of(0, (long) getTimeWindowLength());

    /**
     * The logger must be set before initCheckoutRecords, since that method enqueues a log event
     * once the stored records are loaded.
     */
    private CheckoutEngine(Context context) {
        this.context = context;
        attemptCounts = new ConcurrentHashMap<>();
        this.logger = EventQueue.getInstance(context);
        initCheckoutRecords();
    }

    private double getTimeWindowLength() {
        return LocationEngine.getInstance(context).getSettings().getMaxAge();
    }

    /**
     * Wraps a stored or new check-in in a fresh entry with no triggers, zones or fences attached;
     * these are filled in later by updateRecords.
     */
    private FenceRuleSet createEntry(CheckInAction action) {
        FenceRuleSet entry = new FenceRuleSet();
        entry.setRuleSet(action);
        return entry;
    }

    /**
     * Persists the entry's check-in; without a context nothing is stored, and a StoreException is
     * dropped, so the entry stays in memory only.
     */
    private void saveEntry(FenceRuleSet entry) {
        if (context == null) {
            return;
        }

        synchronized (lock) {
            try {
                LocalCacheStore.getInstance(context).storeCheckout(entry.getRuleSet());
            } catch (StoreException ignore) {}
        }
    }

    /**
     * The stored record is removed by the check-in's id.
     */
    private void deleteEntry(FenceRuleSet entry) {
        // Without a context there is no store to reach, so the record is left in place.
        if (context == null) {
            return;
        }

        synchronized (lock) {
            LocalCacheStore.getInstance(context).deleteCheckout(entry.getRuleSet().getCheckInId());
        }
    }

    /**
     * Called once per matching trigger and zone, so an entry can gather several triggers, zones
     * and fences; the checkout code uses the first trigger and fence but every zone.
     */
    private void attachMatch(FenceRuleSet entry, Zone zone, SpatialCriterionProvider criterion, ISpatialObject fence) {
        entry.addTimeRule(criterion);
        entry.addExpiryRule(zone);
        entry.addFence(fence);
    }

    /**
     * Checks out an entry that no longer matches any zone, using the device's passive last-known
     * fix as the checkout location; it is called just before updateRecords drops the entry.
     */
    private void checkLastKnownLocation(FenceRuleSet entry) {
        if (context == null || entry == null || entry.getRuleSet() == null) {
            return;
        }

        CheckInAction checkIn = entry.getRuleSet();

        LocationManager mgr = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null) {
            return;
        }

        try {

            // The passive provider returns a cached fix without asking for a new one; a
            // SecurityException from missing permission is caught below and nothing is sent.
            Location staleLocation = mgr.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (staleLocation == null) {
                return;
            }

            if (checkIn.getTimestamp() == null) {
                return;
            }

            FilteredLocation location = new FilteredLocation(staleLocation);
            long checkInTime = checkIn.getTimestamp().getTime();
            // Whole minutes from check-in to the fix, rounded up: a fix 90 seconds after check-in
            // gives ceil(1.5) = 2; a fix taken before the check-in gives a negative value and also
            // passes the next test.
            int diff = (int)Math.ceil(((float)(location.getTimestamp() - checkInTime)) / (1000 * 60));
            if (diff < maxLocationAgeMinutes) {
                // An entry with both a source and an email passes both tests and gets both
                // notifications.
                if (isFenceEntry(entry)) {
                    notifyFenceCheckedOut(entry, location);
                }

                if (isBeaconEntry(entry)) {
                    notifyBeaconCheckedOut(entry, location);
                }
            }
        } catch (SecurityException ignore) {}
    }

    /**
     * Starts at 60,000 ms and, when the settings can be read, uses the max speed setting times
     * 1000 (a value of 30 gives 30,000 ms); if reading throws, the 60,000 ms default is kept.
     */
    private double getCheckoutDelayMillis() {
        double result = 60 * 1000;
        try {
            result = LocationEngine.getInstance(context).getSettings().getMaxSpeed() * 1000;
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * Distance floor from the accuracy threshold setting; evaluateCheckout uses the larger of this
     * and four times the fix radius.
     */
    private double getMinDistanceForCheckout() {
        return LocationEngine.getInstance(context).getSettings().getAccuracyThreshold();
    }

    /**
     * True when there is no context, or when the point service is in high-accuracy mode; fence
     * checkout and stability tracking only run when this is true.
     */
    private boolean isHighPriorityEnabled() {
        return context == null || PointService.getInstance(context).isInMode(AccuracyLevel.HIGH);
    }

    /**
     * Rebuilds the links between stored checkout entries and the current zones, and fills
     * expiryList with each matched zone's label mapped to its check-in time plus 24 hours.
     */
    void updateRecords(Set<Zone> zones, Map<String, Long> expiryList) {

        // With both lists empty there is nothing to match, and expiryList is left unchanged.
        if (checkoutFences.size() == 0 && checkoutBeacons.size() == 0) {
            return;
        }

        // Links from the previous call are cleared first, so a zone or trigger that has since gone
        // stops counting toward an entry being complete.
        for (FenceRuleSet entry : checkoutFences) {
            entry.clear();
        }

        for (FenceRuleSet entry : checkoutBeacons) {
            entry.clear();
        }

        for (Zone zone: zones) {
            String zoneLabel = EngineHelper.getLabel(zone);
            for (SpatialCriterionProvider criterionProvider : EngineHelper.getBeacons(zone)) {

                if (criterionProvider instanceof FenceTrigger) {
                    FenceTrigger trigger = (FenceTrigger) criterionProvider;
                    Fence fence = trigger.init();

                    for (FenceRuleSet checkoutEntry : checkoutFences) {
                        // A fence entry matches when the check-in's source equals the fence id
                        // from the trigger; entries with an empty source are skipped by
                        // isFenceEntry.
                        if (isFenceEntry(checkoutEntry) && checkoutEntry.getRuleSet().getSource().equals(fence.getID())) {
                            attachMatch(checkoutEntry, zone, criterionProvider, criterionProvider.getSpatialObject());
                            // Expiry is the check-in time plus 86,400,000 ms; a check-in at 1,000
                            // ms gives 86,401,000; if several entries match zones with the same
                            // label, the last one written is kept.
                            expiryList.put(zoneLabel, checkoutEntry.getRuleSet().getTimestamp().getTime() + 24 * 60 * 60 * 1000);
                        }
                    }
                }

                if (criterionProvider instanceof BeaconTrigger) {
                    BeaconTrigger trigger = (BeaconTrigger) criterionProvider;
                    Beacon beacon = trigger.init();

                    for (FenceRuleSet checkoutEntry : checkoutBeacons) {
                        // A beacon entry matches when the check-in's email equals the beacon id
                        // from the trigger.
                        if (isBeaconEntry(checkoutEntry) && checkoutEntry.getRuleSet().getEmail().equals(beacon.getID())) {
                            attachMatch(checkoutEntry, zone, criterionProvider, criterionProvider.getSpatialObject());
                            expiryList.put(zoneLabel, checkoutEntry.getRuleSet().getTimestamp().getTime() + 24 * 60 * 60 * 1000);
                        }
                    }
                }
            }
        }

        // Entries still incomplete after matching get a checkout from the last known location and
        // are removed from the list; the checkout path deletes their stored record too.
        Iterator<FenceRuleSet> iterator = checkoutFences.iterator();
        while(iterator.hasNext()) {
            FenceRuleSet entry = iterator.next();
            if (!entry.isComplete()) {
                checkLastKnownLocation(entry);
                iterator.remove();
            }
        }

        Iterator<FenceRuleSet> itBeacon = checkoutBeacons.iterator();
        while(itBeacon.hasNext()) {
            FenceRuleSet entry = itBeacon.next();
            if (!entry.isComplete()) {
                checkLastKnownLocation(entry);
                itBeacon.remove();
            }
        }


    }

    /**
     * Updates the stable-fix time from this fix first, then returns true only when fence entries
     * exist and at least the checkout delay has passed since that time; with a 60,000 ms delay,
     * lastStableTime 1,000 and a fix at 61,000, the result is true.
     */
    boolean shouldCheckOut(FilteredLocation location) {
        updateLocationStability(location);

        if (checkoutFences.size() > 0 && location.getTimestamp() - lastStableTime >= getCheckoutDelayMillis()) {
            return true;
        }
        return false;
    }

    /**
     * Empties and drops both lists and the attempt map and clears the singleton, so the next
     * getInstance builds a new engine that reloads the stored checkouts.
     */
    void clear() {
        if (checkoutFences != null) {
            checkoutFences.clear();
            checkoutFences = null;
        }

        if (checkoutBeacons != null) {
            checkoutBeacons.clear();
            checkoutBeacons = null;
        }

        if (attemptCounts != null) {
            attemptCounts.clear();
            attemptCounts = null;
        }

        instance = null;
    }

    /**
     * Appends the entry without checking for an existing one with the same check-in, then stores
     * it; the log event before that is optional and any failure in it is ignored.
     */
    void addCheckoutFence(FenceRuleSet entry) {
        SessionLog.writeLog("COE addCheckoutFence()",context, false, true);
        try {
            if (context != null) {
                if (logger.shouldSend(EventType.log)) {
                    SdkEvent sdkEvent = new SdkEvent(EventType.log
                            , JsonBuilder.logJson(LogLevel.info
                            , "New Fence Added in Checkout collection: " + entry.getRuleSet().getSource()
                            , null, "CheckoutEngine",
                            null, "addCheckoutFence()", 406));
                    logger.enqueue(sdkEvent);
                }
            }
        } catch (Exception e) {
        }
        // The entry has no triggers or zones yet, so the checkout loops skip it until
        // updateRecords makes it complete.
        checkoutFences.add(entry);

        saveEntry(entry);
    }

    /**
     * Same as addCheckoutFence for beacon entries, with the beacon taken from the check-in's email
     * field.
     */
    void addCheckoutBeacon(FenceRuleSet entry) {
        SessionLog.writeLog("COE addCheckoutBeacon()",context, false, true);
        try {
            if (context != null) {
                if (logger.shouldSend(EventType.log)) {
                    SdkEvent sdkEvent = new SdkEvent(EventType.log
                            , JsonBuilder.logJson(LogLevel.info
                            , "New Beacon Added in Checkout collection: " + entry.getRuleSet().getEmail()
                            , null, "CheckoutEngine",
                            null, "addCheckoutBeacon()", 424));
                    logger.enqueue(sdkEvent);
                }
            }
        } catch (Exception e) {
        }
        checkoutBeacons.add(entry);

        saveEntry(entry);
    }

    /**
     * Builds both lists and fills them from the store's saved check-ins: an entry with a non-empty
     * source goes to fences, otherwise one with a non-empty email goes to beacons, and one with
     * neither is not loaded.
     */
    private void initCheckoutRecords() {
        checkoutFences = new ArrayList<>();
        checkoutBeacons = new ArrayList<>();

        if (context != null) {
            synchronized (lock) {
                ArrayList<CheckInAction> list = LocalCacheStore.getInstance(context).getCheckouts();
                if (list != null && list.size() > 0) {
                    for (CheckInAction action : list) {
                        FenceRuleSet entry = createEntry(action);

                        if (isFenceEntry(entry)) {
                            checkoutFences.add(entry);
                        } else if (isBeaconEntry(entry)) {
                            checkoutBeacons.add(entry);
                        }
                    }
                }
            }
        }

        // The session log shows both counts, while the log event below reports the fence count
        // only.
        SessionLog.writeLog("COE initCheckoutRecords(): checkOutFences=" + checkoutFences.size() + " checkOutBeacons=" + checkoutBeacons.size(),context, false, true);

        try {
            if (logger.shouldSend(EventType.log)) {
                SdkEvent sdkEvent = new SdkEvent(EventType.log
                        , JsonBuilder.logJson(LogLevel.info
                        , "Init checkout records from cached count: " + checkoutFences.size()
                        , null, "CheckoutEngine",
                        null, "initCheckoutRecords()", 533));
                logger.enqueue(sdkEvent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * An entry counts as a fence entry when its check-in has a non-empty source; a missing
     * check-in or source gives false.
     */
    private boolean isFenceEntry(FenceRuleSet entry) {
        CheckInAction action = entry.getRuleSet();
        if (action != null) {
            String phone = action.getSource();
            if (phone != null && phone.length() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * An entry counts as a beacon entry when its check-in has a non-empty email, independent of
     * the source test.
     */
    private boolean isBeaconEntry(FenceRuleSet entry) {
        CheckInAction action = entry.getRuleSet();
        if (action != null) {
            String email = action.getEmail();
            if (email != null && email.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves lastStableTime to this fix's time when stability is reached. Outside high-accuracy
     * mode nothing changes except the counter reset. With fence entries pending, a fix whose
     * accuracy is outside timeWindow returns with the counter untouched, and an accepted fix
     * raises it; the first accepted fix returns early and the second sets the time. With no fence
     * entries, every fix in high-accuracy mode sets the time.
     */
    private void updateLocationStability(FilteredLocation location) {

        if (isHighPriorityEnabled()) {

            if (!checkoutFences.isEmpty()) {

                if (!timeWindow.contains((long) location.getAccuracy())) {
                    return;
                }

                goodAccuracyCount++;

                if (goodAccuracyCount < 2) {
                    return;
                }
            }
            lastStableTime = location.getTimestamp();
        }

        // Reached after the time is set or when high-accuracy mode is off, so the count restarts
        // from zero; the early returns above skip this reset.
        goodAccuracyCount = 0;
    }

    /**
     * A hit, or a miss that fails the distance test, sets the count back to 0, so the miss
     * threshold needs misses in a row.
     */
    private void resetAttemptCount(SpatialCriterionProvider provider) {
        attemptCounts.put(provider, 0);
    }

    /**
     * Lazily creates the single engine with the first context passed; later contexts are ignored
     * until clear() drops the instance.
     */
    public static CheckoutEngine getInstance(Context context) {
        if (instance == null) {
            instance = new CheckoutEngine(context);
        }
        return instance;
    }

    /**
     * Entry point for fence checkout on a new fix; returns the zones to check out or null when
     * none qualify, and sends checkouts only when shouldCheckout is true.
     */
    ArrayList<Zone> verifyCheckOut(FilteredLocation location, boolean shouldCheckout) {
        SessionLog.writeLog("COE verifyCheckOut(): fences in checkout: " + (checkoutFences == null ? " is null" : checkoutFences.size()),context, false, true);

        try {
            if (logger.shouldSend(EventType.log)) {
                SdkEvent sdkEvent = new SdkEvent(EventType.log
                        , JsonBuilder.logJson(LogLevel.info
                        , "fences in checkout: " + (checkoutFences == null ? " is null" : checkoutFences.size())
                        , null, "CheckoutEngine",
                        null, "verifyCheckOut()", 126));
                logger.enqueue(sdkEvent);
            }
        } catch (Exception e) {
        }

        // Stored before the guards so that lastLocation always holds the newest fix seen, even
        // when this call returns null.
        lastLocation = location;

        // Returns null with no fence entries, outside high-accuracy mode, or when the fix's
        // accuracy lies outside timeWindow.
        if (checkoutFences == null || checkoutFences.isEmpty() || !isHighPriorityEnabled() || !timeWindow.contains((long)location.getAccuracy())) {
            return null;
        }

        // The fix becomes a circle with its accuracy as the radius, so a fix counts as a miss only
        // if the whole circle misses the fence geometry.
        Circle circle = new Circle(location.getPoint(), location.getAccuracy());
        long timestamp = location.getTimestamp();
        String source = location.getProvider();

        return evaluateCheckout(circle, timestamp, source, shouldCheckout);
    }

    /**
     * Runs under the engine's monitor so that concurrent evaluations do not change the list or the
     * miss counts at the same time; incomplete entries are skipped without touching their counts.
     */
    private ArrayList<Zone> evaluateCheckout(final Circle circle, final long timestamp, String source, boolean shouldCheckout) {


        synchronized (this) {
            ArrayList<Zone> needToCheckOutZones = null;

            if (checkoutFences != null) {
                Iterator<FenceRuleSet> iterator = checkoutFences.iterator();
                while (iterator.hasNext()) {
                    FenceRuleSet entry = iterator.next();
                    if (!entry.isComplete()) {
                        continue;
                    }

                    // Only the first trigger and first fence of the entry are tested, and the
                    // trigger is cast to FenceTrigger for logging and the checkout record.
                    SpatialCriterionProvider criterionProvider = entry.getTimeRules().iterator().next();
                    ISpatialObject fence = entry.getFences().iterator().next();

                    Geometry geometry = fence.getGeometry();

                    IntersectionChecker<SphericalCalculator> check = new IntersectionCheckerImpl();

                    boolean intersects = check.intersects(geometry, circle);

                    SessionLog.writeLog("COE is Intersecting: " + ((FenceTrigger) criterionProvider).init().getName() + " => " + intersects,context, false, true);
                    try {
                        if (logger.shouldSend(EventType.log)) {
                            SdkEvent sdkEvent = new SdkEvent(EventType.log
                                    , JsonBuilder.logJson(LogLevel.info
                                    , " is Intersecting: " + ((FenceTrigger) criterionProvider).init().getName() + " => " + intersects
                                    , null, "CheckoutEngine",
                                    null, "evaluateCheckout()", 233));
                            logger.enqueue(sdkEvent);
                        }
                    } catch (Exception e) {
                    }
                    if (!intersects) {

                        // A trigger with no stored count starts at 0, so its first miss stores 1.
                        int count = 0;
                        if (attemptCounts.containsKey(criterionProvider)) {
                            count = attemptCounts.get(criterionProvider);
                        }

                        count++;

                        attemptCounts.put(criterionProvider, count);

                        SessionLog.writeLog("COE Fence attempt count: "+ String.valueOf(attemptCounts.get(criterionProvider)),context, false, true);
                        try {
                            if (logger.shouldSend(EventType.log)) {
                                SdkEvent sdkEvent = new SdkEvent(EventType.log
                                        , JsonBuilder.logJson(LogLevel.info
                                        , " Fence attempt count: "+ String.valueOf(attemptCounts.get(criterionProvider))
                                        , null, "CheckoutEngine",
                                        null, "evaluateCheckout()", 229));
                                logger.enqueue(sdkEvent);
                            }
                        } catch (Exception e) {
                        }
                        // Keep the attempt count until enough consecutive misses are seen
                        if (count < checkoutAttemptThreshold) {
                            continue;
                        }

                        double minDistanceForCheckout = getMinDistanceForCheckout();
                        double distFenceToLocation = check.distance(circle, geometry);

                        // Picks the larger of the accuracy threshold and four times the fix
                        // radius; threshold 100 m with radius 50 m gives 200 m, while threshold
                        // 300 m gives 300 m.
                        double minDistanceCriteria = minDistanceForCheckout > circle.getRadius() * distanceMultiplier? minDistanceForCheckout : circle.getRadius() * distanceMultiplier;

                        SessionLog.writeLog("COE minDistanceForCheckout: "+minDistanceCriteria,context, false, true);
                        try {
                            if (logger.shouldSend(EventType.log)) {
                                SdkEvent sdkEvent = new SdkEvent(EventType.log
                                        , JsonBuilder.logJson(LogLevel.info
                                        , "minDistanceForCheckout: "+ minDistanceCriteria
                                        , null, "CheckoutEngine",
                                        null, "evaluateCheckout()", 238));
                                logger.enqueue(sdkEvent);
                            }
                        } catch (Exception e) {
                        }
                        // When shouldCheckout is false the distance test is bypassed, so the zones
                        // are still returned after enough misses but no checkout is sent.
                        boolean distanceVerification = !shouldCheckout || distFenceToLocation >= minDistanceCriteria;

                        if (distanceVerification) {
                            SessionLog.writeLog("SDK_Fence_Checkout,"+((FenceTrigger) criterionProvider).init().getName()+","+((FenceTrigger) criterionProvider).init().getID()+","+minDistanceCriteria+","+distFenceToLocation,context, false, true);
                            try {
                                if (logger.shouldSend(EventType.zoneCheckedOutFromFence)) {
                                    if (circle != null && circle.getCenter() != null) {
                                        JSONObject locationData = PayloadBuilder.locationData(circle.getCenter().getLatitude()
                                                , circle.getCenter().getLongitude()
                                                , 0, circle.getRadius() * 2
                                                , 0, 0);
                                        if (entry != null && entry.getRuleSet() != null) {
                                            JSONObject fenceData = PayloadBuilder.fenceData(entry.getRuleSet().getSource(), entry.getRuleSet().getTimezone());
                                            JSONObject zoneData = PayloadBuilder.zoneData(entry.getRuleSet().getZoneId(), entry.getRuleSet().getZoneName());
                                            SdkEvent sdkEvent = new SdkEvent(EventType.zoneCheckedOutFromFence
                                                    , JsonBuilder.checkoutJson(circle.getRadius() * 2, distFenceToLocation, minDistanceCriteria, locationData, null, fenceData, zoneData));
                                            logger.enqueue(sdkEvent);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            if (needToCheckOutZones == null) {
                                needToCheckOutZones = new ArrayList<>();
                            }
                            // Every zone linked to the entry is returned, not only the one tied to
                            // the first trigger.
                            needToCheckOutZones.addAll(entry.getExpiryRules());

                            if (shouldCheckout) {
                                // Uses lastLocation, which verifyCheckOut set to the current fix
                                // before this evaluation.
                                notifyFenceCheckedOut(entry, lastLocation);
                            }
                            // Both the count and the entry go once checked out; iterator.remove is
                            // needed to drop the entry while the list is being walked.
                            attemptCounts.remove(criterionProvider);
                            iterator.remove();
                            continue;
                        }
                    }

                    // Reached on a hit or when the distance test fails, so the next miss starts
                    // again from 1.
                    resetAttemptCount(criterionProvider);
                }
            }

            return needToCheckOutZones;
        }
    }

    /**
     * Sends the checkout for a fence entry, deletes its stored record, and then, when the entry is
     * complete, tells every app listener once per linked zone that has a marker.
     */
    private void notifyFenceCheckedOut(FenceRuleSet entry, FilteredLocation location) {

        long checkInTime = entry.getRuleSet().getTimestamp().getTime();

        // Whole minutes from check-in to checkout, rounded up; 61 seconds gives ceil(1.0167) = 2,
        // and this value is passed to the listeners as the stay length.
        int diff = (int)Math.ceil(((float)(location.getTimestamp() - checkInTime)) / (1000 * 60));


        CheckOutAction checkOut = new CheckOutAction();
        CheckInAction checkIn = entry.getRuleSet();


        if(checkIn != null) {
            checkOut.setCheckInId(checkIn.getCheckInId());
            // Both the time and the timestamp come from the checkout fix, not from the current
            // clock.
            checkOut.setTime(new Date(location.getTimestamp()));
            checkOut.setTimestamp(new Date(location.getTimestamp()));

            // A location held in ServiceController replaces the check-in id set just above.
            if (ServiceController.getInstance(context).getLocation() != null) {
                checkOut.setCheckInId(ServiceController.getInstance(context).getLocation());
            }

            CheckInManager checkOutUploader = new CheckInManager(context, checkOut);
            checkOutUploader.sendCheckIn();
        }


        // The stored record goes whether or not the upload above succeeds.
        deleteEntry(entry);


        // An entry without linked triggers gets no listener callback, as happens when
        // checkLastKnownLocation runs on an entry that did not match any zone.
        if (checkIn != null && entry != null && entry.isComplete()) {
            ZoneInfo message = ZoneInfoProvider.getInstance(context).getZoneInfo(checkIn.getZoneId());
            // The first linked fence is cast to Fence for the listener; every zone of the entry is
            // reported with that same fence.
            Fence fence = (Fence)entry.getFences().iterator().next();
            CopyOnWriteArrayList<ApplicationNotificationListener> listeners = ServiceController.getInstance(context).getAppNotificationListeners();
            for (Zone zone : entry.getExpiryRules()) {
                MapAction trigger = EngineHelper.findZoneMarker(zone);
                if (trigger != null) {
                    for (ApplicationNotificationListener applicationNotificationListener : listeners) {
                        applicationNotificationListener.onCheckedOutFromFence(FenceMapper.toFenceInfo(fence), message, diff, trigger.getParams());
                    }
                }
            }
        }
    }

    /**
     * Checks out each complete beacon entry whose trigger's beacon is equal to a beacon in
     * closeBeacons, and returns those entries' zones or null when none match.
     */
    ArrayList<Zone> onBeaconsLost(Collection<BeaconProximity> closeBeacons, Location location, boolean shouldCheckout) {

        SessionLog.writeLog("COE onBeaconsLost(): beacons in checkout: " + (checkoutBeacons == null ? " is null" : checkoutBeacons.size()),context, false, true);
        try {
            if (logger.shouldSend(EventType.log)) {
                SdkEvent sdkEvent = new SdkEvent(EventType.log
                        , JsonBuilder.logJson(LogLevel.info
                        , "beacons in checkout: " + (checkoutBeacons == null ? " is null" : checkoutBeacons.size())
                        , null, "CheckoutEngine",
                        null, "onBeaconsLost()", 148));
                logger.enqueue(sdkEvent);
            }
        } catch (Exception e) {
        }

        ArrayList<Zone> needToCheckOutZones = null;

        // Checked after the log call, since the log message itself handles a null list.
        if (checkoutBeacons == null) {
            return null;
        }

        Iterator<FenceRuleSet> iterator = checkoutBeacons.iterator();
        while (iterator.hasNext()) {
            FenceRuleSet entry = iterator.next();
            if (!entry.isComplete()) {
                continue;
            }

            // The first trigger is cast to BeaconTrigger; beacon entries are linked only to beacon
            // triggers in updateRecords.
            BeaconTrigger criterionProvider = (BeaconTrigger)entry.getTimeRules().iterator().next();

            if (criterionProvider != null) {
                Beacon currentBeacon = criterionProvider.init();

                if (currentBeacon != null) {
                    for (BeaconProximity beaconProximity : closeBeacons) {

                        // Matching uses the Beacon's equals, not the id comparison used when
                        // entries are linked to zones.
                        if (beaconProximity.getBeacon().equals(currentBeacon)) {

                            SessionLog.writeLog("SDK_Beacon_Checkout,"+currentBeacon.getName()+","+currentBeacon.getMacAddress(),context, false, true);
                            try {
                                if (logger.shouldSend(EventType.zoneCheckedOutFromBeacon)) {
                                    if (beaconProximity != null && beaconProximity.getBeacon() != null) {
                                        JSONObject locationData = PayloadBuilder.beaconData(beaconProximity.getBeacon().getID()
                                                , beaconProximity.getBeacon().getName(), beaconProximity.getProximity());
                                        if (entry != null && entry.getRuleSet() != null) {
                                            JSONObject zoneData = PayloadBuilder.zoneData(entry.getRuleSet().getZoneId(), entry.getRuleSet().getZoneName());
                                            SdkEvent sdkEvent = new SdkEvent(EventType.zoneCheckedOutFromBeacon
                                                    , JsonBuilder.mergeJson(locationData, zoneData));
                                            logger.enqueue(sdkEvent);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            if (needToCheckOutZones == null) {
                                needToCheckOutZones = new ArrayList<>();
                            }

                            needToCheckOutZones.addAll(entry.getExpiryRules());

                            if (shouldCheckout) {
                                // The Android location is wrapped so its time can serve as the
                                // checkout time.
                                notifyBeaconCheckedOut(entry, new FilteredLocation(location));
                            }
                            // Unlike fences, beacon entries use no miss count or distance test: a
                            // single match removes the entry.
                            iterator.remove();
                        }
                    }

                }
            }
        }

        return needToCheckOutZones;
    }

    /**
     * Beacon counterpart of notifyFenceCheckedOut: same checkout record, upload, stored-record
     * deletion and per-zone listener calls, with the first linked fence converted to beacon info.
     */
    private void notifyBeaconCheckedOut(FenceRuleSet entry, FilteredLocation location) {
        long checkInTime = entry.getRuleSet().getTimestamp().getTime();

        // Minutes rounded up from check-in to checkout, passed on to the listeners as the stay
        // length.
        int diff = (int)Math.ceil(((float)(location.getTimestamp() - checkInTime)) / (1000 * 60));

        CheckOutAction checkOut = new CheckOutAction();
        CheckInAction checkIn = entry.getRuleSet();

        if(checkIn != null) {
            checkOut.setCheckInId(checkIn.getCheckInId());
            checkOut.setTime(new Date(location.getTimestamp()));
            checkOut.setTimestamp(new Date(location.getTimestamp()));

            if (ServiceController.getInstance(context).getLocation() != null) {
                checkOut.setCheckInId(ServiceController.getInstance(context).getLocation());
            }

            CheckInManager checkOutUploader = new CheckInManager(context, checkOut);
            checkOutUploader.sendCheckIn();
        }


        // The stored record goes before listeners are called, so a crash in a listener does not
        // leave the checkout stored.
        deleteEntry(entry);

        if (checkIn != null && entry != null && entry.isComplete()) {
            ZoneInfo message = ZoneInfoProvider.getInstance(context).getZoneInfo(checkIn.getZoneId());
            // The first linked spatial object is cast to Beacon, which holds for entries linked
            // through BeaconTrigger in updateRecords.
            BeaconInfo beaconInfo = EngineHelper.toBeaconInfo((Beacon) entry.getFences().iterator().next());
            CopyOnWriteArrayList<ApplicationNotificationListener> listeners = ServiceController.getInstance(context).getAppNotificationListeners();
            for (Zone zone : entry.getExpiryRules()) {
                MapAction trigger = EngineHelper.findZoneMarker(zone);
                if (trigger != null) {
                    for (ApplicationNotificationListener applicationNotificationListener : listeners) {
                        applicationNotificationListener.onCheckedOutFromBeacon(beaconInfo, message, diff, trigger.getParams());
                    }
                }
            }
        }
    }
}
