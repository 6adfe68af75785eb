package au.com.melmeren.rule.criterion;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public abstract class CriterionRule<TC> extends BaseRule {

	private Set<String> criterionKeys;

    private String criterionKey;

	public CriterionRule() {
		init();
	}

	private void init() {
		// Runs from the constructor, before subclass fields are initialised, so getCriterionKey()
		// must not depend on them.
		this.criterionKey = getCriterionKey();
		criterionKeys = new HashSet<String>();
		criterionKeys.add(criterionKey);
	}
	
 	private CriterionProvider<TC> criterionProvider;

	// Caution for implementing classes: beware of your capacity to write re-entrant code
	// a rule could evaluate twice in quick succession if that happens before this value
	// is changed after evaluating we will be re-evaluating using the same value
	private TC lastValue;


    public void setCriterionProvider(String key, CriterionProvider<?> criterionProvider) {
        // Only the single key from getCriterionKey() is accepted; any other key throws, and a null
        // key throws NullPointerException.
        if (!key.equals(criterionKey)) {
            throw new RuntimeException("Attempted to set a criterionProvider for unknown criterionProvider key '" + key + "', only the key '" + criterionKey + "' is expected by " + getClass().getSimpleName());
        }
        this.criterionProvider = (CriterionProvider<TC>) criterionProvider;
    }

	@Override
	protected final boolean evaluate(Context context) {
		assert criterionProvider != null : "There was no criterion criterionProvider to assess this rule by";
		TC nextValue = criterionProvider.getValue();
		// On the first call lastValue is null, so evaluation runs; an unchanged value returns the
		// previous result, and a null value throws here.
		if (nextValue.equals(lastValue)) {
			return isPassed();
		}
		
		// this MUST NOT be set after the call to evaluateCriterion, otherwise re-entrant code may behave unexpectedly
		lastValue = nextValue;
		return evaluateCriterion(context, nextValue);		
	}

    /**
     * The logic for calculating the CriterionRule
     *
     * @return true if the rule passed, false otherwise
     */
    protected abstract boolean evaluateCriterion(Context context, TC criterionValue);

    /** Indicates what type of criterion this rule applies to */
    public abstract String getCriterionKey();

}
