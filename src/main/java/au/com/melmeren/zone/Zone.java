/*
 * Holds a named, labelled group of keyed items together with a rule describing its bounds.
 * Equality and hashing use only the bounds and the items, so zones with different names or labels
 * but the same contents are equal.
 */
package au.com.melmeren.zone;

import au.com.melmeren.rule.base.Keyed;
import au.com.melmeren.rule.criterion.BaseRule;
import au.com.melmeren.util.EqualityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing a zone needs its bounds and items to be serializable too.
 */
public class Zone implements Serializable {

    private String name;
    private String label;
    private BaseRule bounds;
    /**
     * setItems and getItems pass this list by reference, so changes made through either are seen
     * by the zone.
     */
    private List<Keyed> items = new ArrayList<>();

    public String getName() {
        return this.name;
    }

    public void setBounds(BaseRule bounds) {
        this.bounds = bounds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List<Keyed> items) {
        this.items = items;
    }

    public BaseRule getBounds() {
        return this.bounds;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<Keyed> getItems() {
        return this.items;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Zone)) {
            return false;
        }

        Zone other = (Zone) obj;

        if (this.items != null ? !EqualityUtils.contentsEqual(this.items, other.items) :
                other.items != null) {
            return false;
        }
        if (this.bounds != null ? !this.bounds.equals(other.bounds) : other.bounds != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Changing the bounds or items changes this value, so a zone held in a hash-based set,
        // such as a ZoneSet's, must not be changed meanwhile.
        int result = this.bounds != null ? this.bounds.hashCode() : 0;
        result = 31 * result + (this.items != null ? this.items.hashCode() : 0);
        return result;
    }
}
