/*
 * Supplies the current criterion value, read by a criterion rule each time it evaluates.
 */
package au.com.melmeren.rule.criterion;

public interface CriterionProvider<TC>
{
    public TC getValue();
}
