package sybevel.posteapp.appbpol.model.filter;

import java.io.Serializable;

/**
 * A filter of a movement list. Only active filters are applied; the tag tells filters of the same
 * class apart.
 */
public abstract class Filter implements Serializable {

    protected boolean active;
    protected String tag;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
