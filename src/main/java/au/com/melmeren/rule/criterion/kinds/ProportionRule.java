package au.com.melmeren.rule.criterion.kinds;

import android.content.Context;

import au.com.melmeren.rule.criterion.BaseRule;

import java.util.Date;

/**
 *  Implements a Rule which can match on a non-consecutive sequence of sufficient true rules
 *  within a given window.
 *  <p>
 *  The class handles re-loading sets of internal {@link BaseRule}s on
 *  Android Application re-loads
 */
public class ProportionRule extends CumulativeRule
{
    @Override
    protected boolean evaluateCriterion(Context context, Date date)
    {
        // We want to check whether all the rules in this ProportionRule
        // are true for the required percentage of times in the given
        // window of time, but we also need to persist this state
        // between failures and recreations of the Android application

        //expire any rules which are older than the threshold date
        expireOldRules(context,date);
        // Expiry runs first and also deletes from the store, so expired entries are not loaded
        // back.
        if (context != null)
            loadRules(context,getRuleStore(context));



        // Check the rule state (whether it is passing or failing)
        // for all of the recorded rules
        for(BaseRule rule : rules)
        {
            if (rule.test(context))
            {
                recordRule(context, getRuleStore(context), rule, date.getTime());
            }
        }

        // Example: 3 of 4 sub-rules recorded gives 0.75, which passes a threshold of 75. With no
        // sub-rules the result is NaN, which never passes.
        double val = ((double) ruleTimestamps.size() / (double) rules.size());
        boolean result = val >= (thresholdPercent/100);

        // A pass clears all records, so the next pass has to build them up again.
        if (result)
            reset(context);

        return result;
    }
}
