package au.com.melmeren.rule.criterion.kinds;

import android.content.Context;

import au.com.melmeren.RuleStore;
import au.com.melmeren.rule.criterion.BaseRule;
import au.com.melmeren.rule.criterion.CriterionRule;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 *  A {@link BaseRule} which records the times at which its sub rules pass and evaluates
 *  to true once enough of them have passed within a window.
 *
 *  The subclasses evaluate their 'success' on varying conditions relating to consecutive
 *  and non-consecutive sequences of true sub-rules.  The subclasses include {@code GreedyRule} & {@code ProportionRule}
 *
 *  <p>
 *  The class handles persisting and reloading sets of internal rules
 *  </p>
 */
abstract public class CumulativeRule extends CriterionRule<Date> implements Cloneable
{
    public double getThresholdPercent() {
        return thresholdPercent;
    }

    /** subrules to evaluate */
    protected HashSet<BaseRule> rules = new LinkedHashSet<BaseRule>();

    /** the number of rules that need to be true to result in a true result, expressed as a percent */
    protected double thresholdPercent;

    /** Maximum age in seconds of a recorded rule before it expires */
    protected long windowSeconds;

    /** Guards the recorded timestamps and the persistent store */
    private Object lock = new Object();

    /** Used to track the ordering & duplicates of sub rules */
    protected volatile Map<BaseRule, Long> ruleTimestamps = new LinkedHashMap<BaseRule, Long>();

    /**
     * A percentage, e.g. 50 means half of the sub-rules must be recorded.
     */
    public void setThresholdPercent(double value)
    {
        thresholdPercent = value;
    }

    public void setWindowSeconds(long windowSeconds)
    {
        this.windowSeconds = windowSeconds;
    }

    /**
     * Loads existing rules from the persistent store
     * @param context the Android application context used to access a persistent store
     */
    protected void loadRules(Context context, RuleStore store)
    {
        // Keys are sub-rule unique ids, and values are times in milliseconds.
        Map<String,Long> ruleTimestamps = store.getTimestamps(getUniqueId());

        for(Map.Entry<String,Long> ruleEntry : ruleTimestamps.entrySet())
        {
            String ruleKey = ruleEntry.getKey();
            // Goes through recordRule, so each loaded entry whose sub-rule is present is written
            // back to the store as well as kept in memory.
            BaseRule rule = findRule(ruleKey);
            if (rule != null)
                recordRule(context, store, rule, ruleEntry.getValue());
        }
    }

    /**
     * Writes the rule & timestamp to a persistent store and into the memory structure timestamps (Map)
     * @param context the Android application context
     * @param rule the rule to write
     */
    protected void recordRule(Context context, RuleStore ruleStore, BaseRule rule, long timeStamp)
    {
        synchronized (lock)
        {
            // Without a context or store, only the in-memory map is updated.
            if (context != null && ruleStore != null)
                ruleStore.putTimestamp(getUniqueId(), rule.getUniqueId(), timeStamp);
            // Keyed by rule, so a sub-rule passing again replaces its older timestamp; the map
            // size counts distinct sub-rules.
            ruleTimestamps.put(rule, timeStamp);
        }
    }

    /**
     * @param rules sub rules to evaluate
     */
    public void setRules(HashSet<BaseRule> rules)
    {
        this.rules = rules;
    }

    @Override
    protected abstract boolean evaluateCriterion(Context context, Date date);

    public long getWindowSeconds()
    {
        return windowSeconds;
    }

    /**
     * Removes any rules from the match based on their recorded timestamps
     */
    protected void expireOldRules(Context context, Date now)
    {
        synchronized (lock)
        {
            // find elements which are too old to consider
            Iterator<Map.Entry<BaseRule,Long>> iTstamps = ruleTimestamps.entrySet().iterator();
            while(iTstamps.hasNext())
            {
                Map.Entry<BaseRule,Long> tstampEntry = iTstamps.next();
                long ruleTimeStamp = tstampEntry.getValue();
                long age = now.getTime() - ruleTimeStamp;
                // Integer division truncates: with a 60 second window, an entry 59,999 ms old has
                // ageS 59 and is kept, while one 60,000 ms old is removed.
                long ageS = age / 1000;
                // A window of 0 removes every entry.
                if (ageS >= windowSeconds)
                {
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // iterating the map.
                    iTstamps.remove();
                    if (context != null)
                        getRuleStore(context).removeTimestamp(getUniqueId(), tstampEntry.getKey().getUniqueId());
                }
            }
        }
    }

    @Override
    public String getCriterionKey()
    {
        // The criterion value for all cumulative rules is a Date.
        return "Time";
    }

    protected void reset(Context context) {

        synchronized (lock)
        {
            // lets try and remove all rules from the timestamp map
            // and the persistent store
            if (context != null)
                getRuleStore(context).clearTimestamps(getUniqueId());

            ruleTimestamps.clear();
        }
    }

    @Override
    public Object clone()
    {
        // Always builds a ProportionRule. Recorded timestamps and the unique id are not copied, so
        // the clone draws its own id on first use.
        ProportionRule clone = new ProportionRule();
        // Copies the set in its order, but the sub-rule objects themselves are shared.
        clone.setRules(new LinkedHashSet<BaseRule>(rules));
        clone.setThresholdPercent(getThresholdPercent());
        clone.setWindowSeconds(getWindowSeconds());
        clone.setSummary(getSummary());
        clone.setTitle(getTitle());
        return clone;
    }

    protected RuleStore getRuleStore(Context context)
    {
        // A new RuleStore is built on each call.
        if (context != null)
            return new RuleStore(context);
        else
            return null;
    }

    protected BaseRule findRule(String ruleUniqueId)
    {
        // Linear search that may assign ids to sub-rules lazily; returns null when no sub-rule has
        // the id.
        for(BaseRule rule : rules)
            if (rule.getUniqueId().equals(ruleUniqueId))
                return rule;
        return null;
    }

    public HashSet<BaseRule> getRules()
    {
        return rules;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof CumulativeRule)) return false;
        if (!super.equals(o)) return false;

        CumulativeRule that = (CumulativeRule) o;

        if (Double.compare(that.thresholdPercent, thresholdPercent) != 0) return false;
        if (windowSeconds != that.windowSeconds) return false;
        return !(rules != null ? !rules.equals(that.rules) : that.rules != null);

    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        long temp = Double.doubleToLongBits(thresholdPercent);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (int) (windowSeconds ^ (windowSeconds >>> 32));
        result = 31 * result + (rules != null ? rules.hashCode() : 0);
        return result;
    }
}
