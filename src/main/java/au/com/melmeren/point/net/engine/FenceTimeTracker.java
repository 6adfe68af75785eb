/*
 * Works out the next moment at which any zone's date or time-of-day rules could change outcome, so
 * callers know when fences must be evaluated again. evaluateChangeTimestamp goes through each zone
 * in ZoneInfoProvider's rule set, flattens its rule tree into date ranges and daily windows, turns
 * them into candidate instants and keeps the earliest one after now, also weighing stored zone
 * expiry times. The result is held in changeTimestamp, state shared through the singleton.
 * isChangeTimestampExpired reads it and recomputes it when it is unset or passed, and
 * resetChangeTimestamp forces that. Each step is written to SessionLog and, when the event queue
 * accepts log events, queued as an SDK event.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;

import au.com.melmeren.point.net.engine.events.EventQueue;
import au.com.melmeren.point.net.engine.events.EventType;
import au.com.melmeren.point.net.engine.events.JsonBuilder;
import au.com.melmeren.point.net.engine.events.LogLevel;
import au.com.melmeren.point.net.engine.events.SdkEvent;
import au.com.melmeren.rule.criterion.BaseRule;
import au.com.melmeren.rule.criterion.kinds.CompositeRule;
import au.com.melmeren.rule.criterion.kinds.DateRule;
import au.com.melmeren.rule.criterion.kinds.TimeOfDayRule;
import au.com.melmeren.zone.Zone;
import au.com.melmeren.clock.CalendarDay;
import au.com.melmeren.clock.TimeOfDay;
import au.com.melmeren.range.DailyWindow;
import au.com.melmeren.range.DayRange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Tracks the time at which point of changes might occur. For example, the border of a date range
 * fence which might start or end.
 */
class FenceTimeTracker {
    /**
     * Marks that no evaluation has been done; earliestOf also uses it as "no future time", so it
     * must stay above every real timestamp.
     */
    private static final long CURRENTLY_UNEVALUATED = Long.MAX_VALUE;
    // Singleton instance
    private static FenceTimeTracker instance;
    /**
     * Means rules were evaluated and nothing ahead changes them; being one below
     * CURRENTLY_UNEVALUATED, it wins in earliestOf, so one evaluated zone with no changes replaces
     * the unevaluated mark.
     */
    private static final long NO_CHANGES_EXPECTED = Long.MAX_VALUE - 1;
    /**
     * Earliest pending change in epoch milliseconds, or one of the two marks above.
     */
    private long changeTimestamp = CURRENTLY_UNEVALUATED;
    private Context context;
    private EventQueue fenceStore;

    private FenceTimeTracker(Context context) {
        this.context = context;
        this.fenceStore = EventQueue.getInstance(context);
    }

    /**
     * Treats any value at or before currentTime as CURRENTLY_UNEVALUATED, then returns the
     * smaller, so past times never win. With currentTime 1000, first 900 and second 1500 the
     * result is 1500; with 900 and 800 it is CURRENTLY_UNEVALUATED.
     */
    private long earliestOf(long currentTime, long first, long second) {
        long f = first <= currentTime ? CURRENTLY_UNEVALUATED : first;
        long s = second <= currentTime ? CURRENTLY_UNEVALUATED : second;
        if (f >= s) {
            return s;
        }
        return f;
    }

    /**
     * Returns the earliest instant after from at which the date and time-of-day rules under base
     * could change outcome, or NO_CHANGES_EXPECTED when none lies ahead.
     */
    private long nextChangeTimestamp(long from, BaseRule base) {
        ArrayList<DayRange> dateRangeBorders = new ArrayList();
        ArrayList<DailyWindow> dailyWindowBorders = new ArrayList();
        collectFences(base, dateRangeBorders, dailyWindowBorders);
        ArrayList<Calendar> result = new ArrayList();
        // Any daily window sends the rule down this branch, as does a rule with neither kind; only
        // date ranges with no windows take the else branch.
        if (dateRangeBorders.isEmpty() || !dailyWindowBorders.isEmpty()) {
            for (DailyWindow transit : dailyWindowBorders) {
                Calendar fromDate = Calendar.getInstance();
                fromDate.setTime(new Date(from));
                Calendar start = startTimeCalendar(transit, from);
                Calendar end = endTimeCalendar(transit, from);
                // For a window 09:00 to 17:00 and from at 10:00, today's 09:00 is dropped while
                // 17:00 today and 09:00 tomorrow are kept, so 17:00 wins unless a date range
                // excludes it.
                Calendar midnight = nextDayCalendar(transit, from);
                if (start.after(fromDate)) {
                    result.add(start);
                }
                if (end.after(fromDate)) {
                    result.add(end);
                }
                if (midnight.after(fromDate)) {
                    result.add(midnight);
                }
            }
            // Removes each window border that falls outside any one of the date ranges, since the
            // combined rule cannot change state on a day a range does not cover.
            Iterator<Calendar> iterator = result.iterator();
            while (iterator.hasNext()) {
                Calendar candidate = iterator.next();
                for (DayRange border : dateRangeBorders) {
                    if (!border.contains(candidate.getTime())) {
                        iterator.remove();
                        break;
                    }
                }
            }
            // The first day of each date range is also a candidate, so a range that begins later
            // triggers re-evaluation then; earliestOf ignores starts already passed.
            for (DayRange border : dateRangeBorders) {
                result.add(startOfDayCalendar(border));
            }
        } else {
            // With only date ranges, the changes are the first day at 00:00:00 and the last day at
            // 23:59:59, each kept only when still after from.
            DayRange border;
            int size = dateRangeBorders.size();
            int i = 0;
            while (i < size) {
                border = dateRangeBorders.get(i);
                Calendar fromDate = Calendar.getInstance();
                fromDate.setTime(new Date(from));
                Calendar startOfDayCal = startOfDayCalendar(border);
                Calendar endOfDayCal = endOfDayCalendar(border);
                if (startOfDayCal.after(fromDate)) {
                    result.add(startOfDayCal);
                }
                if (endOfDayCal.after(fromDate)) {
                    result.add(endOfDayCal);
                }
                i++;
            }
        }
        // Starting from CURRENTLY_UNEVALUATED means an empty candidate list leaves it unchanged,
        // which is then reported as NO_CHANGES_EXPECTED.
        long sooner = CURRENTLY_UNEVALUATED;
        Iterator iterator = result.iterator();
        while (iterator.hasNext()) {
            sooner = earliestOf(from, sooner, ((Calendar) iterator.next()).getTimeInMillis());
        }
        if (sooner == CURRENTLY_UNEVALUATED) {
            return NO_CHANGES_EXPECTED;
        }
        return sooner;
    }

    /**
     * Instance reference.
     *
     * @return a reference to the singleton instance of the provider
     */
    static FenceTimeTracker getInstance(Context context) {
        // The context is used only when the instance is first built; later calls ignore it until
        // clearInstance drops the instance.
        if (instance == null) {
            instance = new FenceTimeTracker(context);
        }
        return instance;
    }

    private Calendar startOfDayCalendar(DayRange dateRangeBorder) {
        Calendar cal = Calendar.getInstance();
        CalendarDay b = dateRangeBorder.getStart();
        // Calendar months count from zero, hence the one subtracted from the month.
        cal.set(b.getYear(), b.getMonth() - 1, b.getDay(), 0, 0, 0);
        return cal;
    }

    private Calendar endOfDayCalendar(DayRange dateRangeBorder) {
        Calendar cal = Calendar.getInstance();
        CalendarDay b = dateRangeBorder.getEndDay();
        cal.set(b.getYear(), b.getMonth() - 1, b.getDay(), 23, 59, 59);
        return cal;
    }

    /**
     * Today's date, taken from now, at the window's start time; this may lie before now, which the
     * caller filters out.
     */
    private Calendar startTimeCalendar(DailyWindow transit, long now) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.set(Calendar.HOUR_OF_DAY, ((TimeOfDay) transit.getStart()).getHour());
        cal.set(Calendar.MINUTE, ((TimeOfDay) transit.getStart()).getMinute());
        cal.set(Calendar.SECOND, ((TimeOfDay) transit.getStart()).getSecond());
        return cal;
    }

    private Calendar endTimeCalendar(DailyWindow transit, long now) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.set(Calendar.HOUR_OF_DAY, transit.getEndTime().getHour());
        cal.set(Calendar.MINUTE, transit.getEndTime().getMinute());
        cal.set(Calendar.SECOND, transit.getEndTime().getSecond());
        return cal;
    }

    private Calendar nextDayCalendar(DailyWindow transit, long now) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.set(Calendar.HOUR_OF_DAY, ((TimeOfDay) transit.getStart()).getHour());
        cal.set(Calendar.MINUTE, ((TimeOfDay) transit.getStart()).getMinute());
        cal.set(Calendar.SECOND, ((TimeOfDay) transit.getStart()).getSecond());
        // Field 5 is Calendar.DATE, so this gives the window's start time on the day after now,
        // the next opening once today's has passed.
        cal.add(5, 1);
        return cal;
    }

    /**
     * Walks composite rules recursively, adding each DateRule filter to ranges and each
     * TimeOfDayRule range to transits; other rule kinds add nothing.
     */
    private void collectFences(BaseRule rule, ArrayList<DayRange> ranges, ArrayList<DailyWindow> transits) {
        if (rule instanceof CompositeRule) {
            Iterator it = ((CompositeRule) rule).getRules().iterator();
            while (it.hasNext()) {
                collectFences((BaseRule) it.next(), ranges, transits);
            }
        } else if (rule instanceof DateRule) {
            ranges.add(((DateRule) rule).getFilter());
        } else if (rule instanceof TimeOfDayRule) {
            transits.add(((TimeOfDayRule) rule).getTimeRange());
        }
    }

    /**
     * Makes the next isChangeTimestampExpired call report true and recompute.
     */
    void resetChangeTimestamp() {
        this.changeTimestamp = CURRENTLY_UNEVALUATED;
    }

    /**
     * Reports true and recomputes when no timestamp is held or when now is past the held one;
     * NO_CHANGES_EXPECTED and a future timestamp report false and keep the value.
     */
    boolean isChangeTimestampExpired(long now) {
        long timestamp = this.changeTimestamp;
        boolean hasTimestampExpired = false;
        if (timestamp == CURRENTLY_UNEVALUATED) {
            hasTimestampExpired = true;
            SessionLog.writeLog("TT isFencesSetChangeTimestampExpired(): not currently evaluated", this.context, false, false);
            // Failures while queueing the log event are swallowed, so logging never changes the
            // result.
            try {
                if (this.fenceStore.shouldSend(EventType.log)) {
                    this.fenceStore.enqueue(new SdkEvent(EventType.log, JsonBuilder.logJson(LogLevel.info, "Fence Set Change Timestamp Expired: not currently evaluate", null, "TimeTracker", null, "isFencesSetChangeTimestampExpired()", 268)));
                }
            } catch (Exception e) {
            }
            evaluateChangeTimestamp(now);
        } else if (timestamp == NO_CHANGES_EXPECTED) {
            SessionLog.writeLog("TT isFencesSetChangeTimestampExpired(): not expired yet", this.context, false, false);
            try {
                if (this.fenceStore.shouldSend(EventType.log)) {
                    this.fenceStore.enqueue(new SdkEvent(EventType.log, JsonBuilder.logJson(LogLevel.info, "Fence Set Change Timestamp Expired: not expired yet", null, "TimeTracker", null, "isFencesSetChangeTimestampExpired()", 277)));
                }
            } catch (Exception e) {
            }
        } else if (timestamp > 0 && now > timestamp) {
            hasTimestampExpired = true;
            SessionLog.writeLog("TT isFencesSetChangeTimestampExpired(): has been expired", this.context, false, false);
            try {
                if (this.fenceStore.shouldSend(EventType.log)) {
                    this.fenceStore.enqueue(new SdkEvent(EventType.log, JsonBuilder.logJson(LogLevel.info, "Fence Set Change Timestamp Expired: has been expired", null, "TimeTracker", null, "isFencesSetChangeTimestampExpired()", 282)));
                }
            } catch (Exception e) {
            }
            evaluateChangeTimestamp(now);
        }
        // Logged after any recomputation, so it shows the new timestamp, not the one that expired.
        SessionLog.writeLog("TT isFencesSetChangeTimestampExpired(): " + hasTimestampExpired + " > " + new Date(this.changeTimestamp), this.context, false, false);
        try {
            if (this.fenceStore.shouldSend(EventType.log)) {
                this.fenceStore.enqueue(new SdkEvent(EventType.log, JsonBuilder.logJson(LogLevel.info, "Has Fence Set Change Timestamp Expired: has been expired: " + hasTimestampExpired + " > " + new Date(this.changeTimestamp), null, "TimeTracker", null, "isFencesSetChangeTimestampExpired()", 288)));
            }
        } catch (Exception e) {
        }
        return hasTimestampExpired;
    }

    void clearInstance() {
        instance = null;
    }

    /**
     * Recomputes changeTimestamp from every zone in the rule set and every stored zone expiry,
     * keeping the earliest time after now.
     */
    void evaluateChangeTimestamp(long now) {
        // Cleared first, so a null or empty rule set with no pending expiry leaves the unevaluated
        // mark and the next expiry check evaluates again.
        this.changeTimestamp = CURRENTLY_UNEVALUATED;
        if (ZoneInfoProvider.getInstance(this.context).getRuleSet() != null) {
            long t;
            for (Zone fence : ZoneInfoProvider.getInstance(this.context).getRuleSet()) {
                t = nextChangeTimestamp(now, fence.getBounds());
                this.changeTimestamp = earliestOf(now, this.changeTimestamp, t);
            }
            // Expiry times at or before now are ignored by earliestOf, so only pending expiries
            // can bring the timestamp forward.
            if (!ZoneInfoProvider.getInstance(this.context).getZoneExpiry().isEmpty()) {
                for (Map.Entry<String, Long> entry : ZoneInfoProvider.getInstance(this.context).getZoneExpiry().entrySet()) {
                    t = entry.getValue().longValue();
                    this.changeTimestamp = earliestOf(now, this.changeTimestamp, t);
                }
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(this.changeTimestamp);
            String stringChangeTimestamp = "";
            // The marks are logged by name rather than formatted as dates far in the future.
            if (this.changeTimestamp == NO_CHANGES_EXPECTED) {
                stringChangeTimestamp = "FENCES_SET_CHANGE_NOT_EXPECTED";
            } else if (this.changeTimestamp == CURRENTLY_UNEVALUATED) {
                stringChangeTimestamp = "FENCES_SET_CHANGE_NOT_EVALUATED";
            } else if (this.changeTimestamp > 0) {
                stringChangeTimestamp = dateFormat.format(c.getTime());
            }
            SessionLog.writeLog("TT evaluateFencesChangeSetTimestamp(): result: " + stringChangeTimestamp, this.context, false, false);
            try {
                if (this.fenceStore.shouldSend(EventType.log)) {
                    this.fenceStore.enqueue(new SdkEvent(EventType.log, JsonBuilder.logJson(LogLevel.info, "Evaluating Fences Change: " + stringChangeTimestamp, null, "TimeTracker", null, "evaluateFencesChangeSetTimestamp()", 326)));
                    // Every path in this branch returns, so the log below runs only when the rule
                    // set is null.
                    return;
                }
                return;
            } catch (Exception e) {
                return;
            }
        }
        SessionLog.writeLog("TT evaluateFencesChangeSetTimestamp(): no ruleSet to evaluate against", this.context, false, false);
        try {
            if (this.fenceStore.shouldSend(EventType.log)) {
                this.fenceStore.enqueue(new SdkEvent(EventType.log, JsonBuilder.logJson(LogLevel.info, "No ruleSet to evaluate against", null, "TimeTracker", null, "evaluateFencesChangeSetTimestamp()", 331)));
            }
        } catch (Exception e) {
        }
    }
}
