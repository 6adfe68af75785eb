/*
 * Adds a label and a description to a managed object. Both fields take part in equality and
 * hashing, on top of the parent's own.
 */
package au.com.melmeren.rule.base;

import au.com.melmeren.model.ManagedObject;

import java.io.Serializable;

public abstract class NamedRule extends ManagedObject implements Keyed, Serializable
{

    public NamedRule()
    {

    }

    /** Label of the rule */
    private String label;

    /** Description of the rule */
    private String description;

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof NamedRule)) return false;
        // Parent equality is checked first, so two rules with the same text but different
        // inherited state stay unequal.
        if (!super.equals(o)) return false;

        NamedRule namedRule = (NamedRule) o;

        if (label != null ? !label.equals(namedRule.label) : namedRule.label != null) return false;
        return !(description != null ? !description.equals(namedRule.description) : namedRule.description != null);

    }

    public String getDescription()
    {
        return description;
    }

    public String getLabel()
    {
        return label;
    }

    @Override
    public int hashCode()
    {
        // Starts from the parent hash, matching equals, which also defers to the parent, so equal
        // rules hash alike.
        int result = super.hashCode();
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }
}
