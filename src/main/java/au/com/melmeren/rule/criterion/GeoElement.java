package au.com.melmeren.rule.criterion;

import java.util.Date;

/**
 * A criterion tested against the time of the location event: time of day, date window or
 * calendar days.
 */
public abstract class GeoElement extends CriterionRule<Date> {
}
