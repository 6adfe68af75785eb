package au.com.melmeren.rule.criterion.kinds;

import android.content.Context;

import au.com.melmeren.util.EqualityUtils;
import au.com.melmeren.rule.criterion.BaseRule;
import au.com.melmeren.util.HashHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * CompositeRule allows multiple {@link BaseRule}s to be
 * evaluated using an arbitrary operator.
 * The operators are AND, OR, XOR, NAND, NOR which will make the composite rule behave as by
 * boolean logic.
 * For instance if XOR was selected then at least one of the rules would have to pass
 * and at least one would have to fail for the composite rule to pass.
 */
public class CompositeRule extends BaseRule implements Collection
{
    /**
     * A HashSet, so rules equal by equals and hashCode are kept once and are visited in hash order
     * rather than in the order they were added.
     */
    private Set<BaseRule> rules;

    public static enum Operator
    {
        AND,
        OR,
        XOR,
        NAND,
        NOR;
    }

    private Operator operator;

    public CompositeRule()
    {
        // With no operator given, every sub-rule must pass.
        this(Operator.AND);
    }

    /**
     * A null operator is stored as given; evaluate() then throws NullPointerException at the
     * switch.
     */
    public CompositeRule(Operator operator)
    {
        rules = new HashSet<BaseRule>();
        this.operator = operator;
    }

    /**
     * @return the set of rules that this CompositeRule contains
     */
    public Set<BaseRule> getRules()
    {
        // Returns the live set; changes to it change what is evaluated.
        return rules;
    }

    /**
     * @param operator sets the operator that will be used to evaluate the rule
     */
    public final void setOperator(Operator operator)
    {
        this.operator = operator;
    }

    /**
     * @param rules sets the rules that will be used to evaluate the rule
     */
    public void setRules(Set<BaseRule> rules)
    {
        // Keeps the given set itself, so later changes by the caller are seen here.
        this.rules = rules;
    }


    @SuppressWarnings("unused, unchecked")
    @Override
    protected boolean evaluate(Context context)
    {
        // Track whether any sub-rule has passed or failed so far.
        boolean success = false;
        boolean failure = false;
        for(BaseRule rule : rules)
        {
            // Each visited sub-rule is tested and updates its own isPassed(); once the loop
            // returns early, the remaining sub-rules are not tested and keep their previous
            // result.
            if (rule.test(context))
                success = true;
            else
                failure = true;

            switch (operator)
            {
                case AND:
                {
                    if (failure)
                        return false;  // for an AND rule a single failure means immediate failure
                    break;
                }
                case NAND:
                {
                    if (failure)
                        return true; // for a NAND rule, failing one is sufficient to make the whole thing pass
                    break;
                }
                case NOR:
                {
                    if (success)
                        return false;  // for a NOR rule a single success means immediate failure
                    break;
                }
                case OR:
                {
                    if (success)
                        return true; //we made one success on an OR case, then everything passes
                    break;
                }
                case XOR:
                {
                    // Last case, so falling through without a break leaves the switch.
                    if (failure && success) // we need at least one success and one failure to match this rule
                        return true;
                }

            }
        }

        // Reached only when no early return fired, including for an empty set: AND and NOR then
        // pass, and NAND, OR and XOR fail.
        switch (operator)
        {
            // case for conditions that survived all the previous tests
            // ie. if an OR case reached here it was because there were no successes,
            // in an AND case it was because there were no failures

            case AND:
            case NOR:
            {
                return true;
            }
            case NAND:
            case OR:
            case XOR:
            {
                return false;
            }
        }

        // Reached only by an Operator constant that neither switch handles.
        throw new RuntimeException("Unrecognised operator");
    }



    public boolean addRule(BaseRule rule)
    {
        return this.rules.add(rule);
    }



    // below methods implemented for Collection casting

    @Override
    public boolean add(Object o)
    {
        // A non-BaseRule argument throws ClassCastException.
        return addRule((BaseRule) o);
    }

    @Override
    public boolean addAll(Collection collection)
    {
        return rules.addAll(collection);
    }

    @Override
    public void clear()
    {
        rules.clear();
    }

    @Override
    public boolean contains(Object o)
    {
        return rules.contains(o);
    }

    @Override
    public boolean containsAll(Collection collection)
    {
        return rules.containsAll(collection);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Compares only sub-rules and operator; title, summary and result are not considered.
        if (!(o instanceof CompositeRule)) return false;

        CompositeRule that = (CompositeRule) o;

        if (rules != null ? !EqualityUtils.areEqual(rules, that.rules) : that.rules != null) return false;
        return operator == that.operator;

    }

    @Override
    public int hashCode()
    {
        // Hashes the same sub-rules and operator that equals compares.
        int result = HashHelper.hash(rules);
        result = 31 * result + (operator != null ? operator.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isEmpty()
    {
        return rules.isEmpty();
    }

    @Override
    public Iterator<BaseRule> iterator()
    {
        return rules.iterator();
    }

    @Override
    public boolean remove(Object o)
    {
        return rules.remove(o);
    }

    @Override
    public boolean removeAll(Collection collection)
    {
        return rules.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection collection)
    {
        return rules.retainAll(collection);
    }

    @Override
    public int size()
    {
        return rules.size();
    }

    @Override
    public Object[] toArray()
    {
        return rules.toArray();
    }

    @Override
    public Object[] toArray(Object[] objects)
    {
        return rules.toArray(objects);
    }
}
