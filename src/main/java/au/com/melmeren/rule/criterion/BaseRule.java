package au.com.melmeren.rule.criterion;

import android.content.Context;

import au.com.melmeren.identity.generator.IdGenerator;
import au.com.melmeren.identity.generator.IdGeneratorFactory;

import java.io.Serializable;

/**
 * Base of all rules: test() runs evaluate() and stores the result that isPassed() returns.
 */
public abstract class BaseRule implements Serializable
{
    /** Holds the result of an evaluation */
    private boolean passed;

    /** Title of this rule */
    private String title;

    /** Summary of this rule */
    private String summary;

    /** A means to uniquely identify this object */
    private String uniqueId;

    protected abstract boolean evaluate(Context context);


    /**
      * @param context required to evaluate this rule
      * @return whether this rule passes or not
      */
    public final boolean test(Context context)
    {
        // CriterionRule returns this stored result when its input value has not changed.
        passed = evaluate(context);
        return passed;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof BaseRule)) return false;

        BaseRule baseRule = (BaseRule) o;

        if (passed != baseRule.passed) return false;
        if (summary != null ? !summary.equals(baseRule.summary) : baseRule.summary != null) return false;
        if (uniqueId != null ? !uniqueId.equals(baseRule.uniqueId) : baseRule.uniqueId != null) return false;
        return !(title != null ? !title.equals(baseRule.title) : baseRule.title != null);

    }

    public String getTitle()
    {
        return title;
    }

    public String getSummary()
    {
        return summary;
    }

    /** Calling this will never invoke the rule's evaluation logic, use test() for that behaviour */
    public final boolean isPassed()
    {
        return passed;
    }

    /**
     * Shared by every rule instance; an id is drawn only when a rule first asks for one.
     */
    private static IdGenerator idGenerator = IdGeneratorFactory.create();

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        // Assigned on first request and kept afterwards, unless setUniqueId replaces it.
        if (uniqueId == null) {
            uniqueId = idGenerator.generateId();
        }
        return uniqueId;
    }

    @Override
    public int hashCode()
    {
        // Depends on passed and on the lazily assigned uniqueId, so the value can change after
        // test() or getUniqueId().
        int result = (passed ? 1 : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (uniqueId != null ? uniqueId.hashCode() : 0);
        return result;
    }
}
