package au.com.melmeren.rule.criterion.kinds;

import android.content.Context;

import au.com.melmeren.rule.criterion.BaseRule;

import java.util.Date;
import java.util.Map;

/**
 *  Implements a Rule which can match on a continuous sequence of sufficient true rules
 *  within a given window.  Only a continuous sequence of rules can be considered as part of
 *  this rule's evaluation.
 *
 *  <p>
 *  The class handles re-loading sets of internal BaseRules on Android Application re-loads
 *  </p>
 */
public class GreedyRule extends CumulativeRule
{
    /**
     * True when there is no current rule, when the next rule is the current one, or when the next
     * rule comes after the current one in the iteration order of rules. A current rule that is not
     * in rules gives false.
     */
    private boolean isAllowedAfter(BaseRule currentRule, BaseRule nextRule)
    {
        if (currentRule == null)
            return true;
        if ((currentRule != null && nextRule != null) && (currentRule==nextRule))
            return true;
        boolean isLandingOnLastRuleEncountered = false;
        boolean matchedStartingRule = false;
        // Matches by identity, not equals.
        for(BaseRule rule : rules)
        {
            if (!matchedStartingRule)
            {
                if (rule == currentRule)
                {
                    matchedStartingRule = true;
                }
            }
            else if (rule == nextRule)
            {
                isLandingOnLastRuleEncountered = true;
                break;
            }
        }

        return isLandingOnLastRuleEncountered;
    }

    /**
     * Returns the sub-rule with the latest timestamp: ties keep the first one in map order,
     * timestamps of 0 or less are never chosen, and an empty map gives null.
     */
    private BaseRule findMostRecentRule()
    {
        BaseRule currentRule = null;
        long currentRuleTimestamp = 0;

        for(Map.Entry<BaseRule,Long> ruleTstamp : ruleTimestamps.entrySet())
        {
            BaseRule evaluatedRule = ruleTstamp.getKey();
            long evaluatedRuleTimestamp = ruleTstamp.getValue();
            if (evaluatedRuleTimestamp > currentRuleTimestamp)
            {
                currentRule = evaluatedRule;
                currentRuleTimestamp = evaluatedRuleTimestamp;
            }
        }
        return currentRule;
    }

    @Override
    protected boolean evaluateCriterion(Context context, Date date)
    {
        // We want to check that all the rules in this GreedyRule
        // are true for the required percentage of times in the given
        // window of time
        // but we also need to persist this state
        // between failures and recreations of the Android application

        //expire any rules which are older than the threshold date
        expireOldRules(context, date);

        // Get the results of the cumulative rule from
        // last time it was applied, since last boot
        if (context != null)
            loadRules(context, getRuleStore(context));

        // Continues the chain from before this evaluation, including entries just loaded from the
        // store.
        BaseRule currentlySatisfyingRule = findMostRecentRule();

        // Check the rule state (whether it is passing or failing)
        // for all of the recorded rules
        for(BaseRule rule : rules)
        {
            if (rule.test(context))
            {
                // check the ordering
                if (isAllowedAfter(currentlySatisfyingRule, rule))
                {
                    currentlySatisfyingRule = rule;
                    // Without a context nothing is recorded here, so only a threshold of 0 or less
                    // can pass.
                    if (context!=null)
                        recordRule(context, getRuleStore(context), rule, date.getTime());

                }
                else
                {
                    // An out-of-order pass clears all records and restarts the chain; the
                    // offending sub-rule itself is not recorded.
                    reset(context);
                    // the rule has failed, reset the set
                    currentlySatisfyingRule = null;
                }
            }
        }

        // Same measure as ProportionRule: distinct recorded sub-rules over all sub-rules, with NaN
        // for an empty set.
        double val = ((double) ruleTimestamps.size() / (double) rules.size());
        boolean result = val >= (thresholdPercent/100);

        if (result)
            reset(context);

        return result;
    }
}
