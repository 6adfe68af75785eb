/*
 * Static helpers the engine uses to read data out of a Zone. They copy a Beacon into a BeaconInfo,
 * walk the zone's bounds rule tree to collect either fence and beacon triggers or date and
 * time-of-day rules, and scan the zone's items for the first FlaggedAction or MapAction. Each zone
 * accessor accepts a null zone and then returns an empty set, 0, an empty string, false or null.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.action.FlaggedAction;
import au.com.melmeren.application.model.action.MapAction;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.context.trigger.BeaconTrigger;
import au.com.melmeren.application.model.context.trigger.FenceTrigger;
import au.com.melmeren.rule.base.Keyed;
import au.com.melmeren.rule.criterion.BaseRule;
import au.com.melmeren.rule.criterion.GeoElement;
import au.com.melmeren.rule.criterion.SpatialCriterionProvider;
import au.com.melmeren.rule.criterion.SpatialCriterionProvider;
import au.com.melmeren.rule.criterion.kinds.CompositeRule;
import au.com.melmeren.rule.criterion.kinds.DateRule;
import au.com.melmeren.rule.criterion.kinds.TimeOfDayRule;
import au.com.melmeren.zone.Zone;

import java.util.HashSet;
import java.util.Set;

class EngineHelper {
    /**
     * Copies the beacon field by field into a new BeaconInfo. getLocation() must be non-null,
     * because its point is read directly.
     */
    static BeaconInfo toBeaconInfo(Beacon beacon) {
        BeaconInfo b = new BeaconInfo();
        b.setDescription(beacon.getDescription());
        b.setLocation(beacon.getLocation().getPoint());
        b.setId(beacon.getID());
        b.setMacAddress(beacon.getMacAddress());
        b.setDescription(beacon.getDescription());
        b.setName(beacon.getName());
        b.setRange(beacon.getRange());
        b.setTxPower(beacon.getTxPower());
        return b;
    }

    static Set<SpatialCriterionProvider> getBeacons(Zone zone) {
        HashSet<SpatialCriterionProvider> result = new HashSet<>();
        if (zone != null) {
            collectBeacons(zone.getBounds(), result);
        }
        return result;
    }

    /**
     * Walks the rule tree depth first, expanding each CompositeRule into its children. Only
     * FenceTrigger and BeaconTrigger leaves are kept; other leaf kinds are dropped. The result is
     * a HashSet, so a trigger reached twice is stored once, according to its equals and hashCode.
     */
    private static void collectBeacons(BaseRule shape, Set<SpatialCriterionProvider> result) {

        if (shape != null) {
            if (shape instanceof CompositeRule) {
                for (BaseRule childShape : ((CompositeRule) shape).getRules()) {
                    collectBeacons(childShape, result);
                }
            } else {
                SpatialCriterionProvider beaconTrigger = null;
                if (shape instanceof FenceTrigger) {
                    beaconTrigger = (FenceTrigger) shape;
                } else if (shape instanceof BeaconTrigger) {
                    beaconTrigger = (BeaconTrigger) shape;
                }
                if (beaconTrigger == null) {
                    return;
                }
                ((Set) result).add(beaconTrigger);
            }
        }

    }

    /**
     * Returns, as a double, the suppression seconds of the first FlaggedAction among the zone's
     * items. Any later FlaggedAction is ignored, and 0 is returned when there is none.
     */
    static double getDistance(Zone zone) {
        if (zone != null) {
            for (Keyed item : zone.getItems()) {
                if (item instanceof FlaggedAction) {
                    return ((FlaggedAction) item).getSuppressionSeconds();
                }
            }
        }
        return 0d;
    }

    /**
     * Uses the same recursive walk as collectBeacons, but keeps only DateRule and TimeOfDayRule
     * leaves.
     */
    private static void collectShapes(BaseRule shape, Set<BaseRule> result) {

        if (shape != null) {
            if (shape instanceof CompositeRule) {
                for (BaseRule childShape : ((CompositeRule) shape).getRules()) {
                    collectShapes(childShape, result);
                }
            } else {
                GeoElement dateRule = null;
                if (shape instanceof DateRule) {
                    dateRule = (DateRule) shape;
                } else if (shape instanceof TimeOfDayRule) {
                    dateRule = (TimeOfDayRule) shape;
                }
                if (dateRule == null) {
                    return;
                }
                result.add(dateRule);
            }
        }

    }

    /**
     * Returns the zone id of the first FlaggedAction, or "" when the zone has none.
     */
    static String getLabel(Zone zone) {
        if (zone != null) {
            for (Keyed item : zone.getItems()) {
                if (item instanceof FlaggedAction) {
                    return ((FlaggedAction) item).getZoneId();
                }
            }
        }
        return "";
    }

    /**
     * Returns the zone name of the first FlaggedAction, or "" when the zone has none.
     */
    static String getIdentifier(Zone zone) {
        if (zone != null) {
            for (Keyed item : zone.getItems()) {
                if (item instanceof FlaggedAction) {
                    return ((FlaggedAction) item).getZoneName();
                }
            }
        }
        return "";
    }

    /**
     * Returns isCheckOut() of the first FlaggedAction, or false when the zone has none.
     */
    static boolean isEnabled(Zone zone) {
        if (zone != null) {
            for (Keyed item : zone.getItems()) {
                if (item instanceof FlaggedAction) {
                    return ((FlaggedAction) item).isCheckOut();
                }
            }
        }
        return false;
    }

    /**
     * Can return null, so callers must check the result before using it.
     */
    static FlaggedAction findZoneAttribute(Zone zone) {
        if (zone != null) {
            for (Keyed item : zone.getItems()) {
                if (item instanceof FlaggedAction) {
                    return (FlaggedAction) item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first MapAction in item order, or null when there is none.
     */
    static MapAction findZoneMarker(Zone zone) {
        if (zone != null) {
            for (Keyed item : zone.getItems()) {
                if (item instanceof MapAction) {
                    return (MapAction) item;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new set on each call, so callers may change it without affecting the zone.
     */
    public static Set<BaseRule> getShapes(Zone zone) {
        HashSet<BaseRule> result = new HashSet<BaseRule>();
        if (zone != null) {
            collectShapes(zone.getBounds(), result);
        }
        return result;
    }
}
