/*
 * Carries a set of timed actions as fences. Equality needs superclass equality and equal sets as
 * judged by EqualityUtils.setEquals.
 */
package au.com.melmeren.rules.response;

import au.com.melmeren.application.model.action.checkin.TimedAction;
import au.com.melmeren.net.api.request.Request;
import au.com.melmeren.util.EqualityUtils;

import java.util.Set;

public final class FenceListResponse extends Request {


    private Set<TimedAction> fences;

    public void setFences(Set<TimedAction> fences){
        this.fences = fences;
    }

    public Set<TimedAction> getFences() {
        return this.fences;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Uses instanceof, so an instance of a subclass can pass this check before super.equals
        // runs.
        if (!(o instanceof FenceListResponse)) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        FenceListResponse that = (FenceListResponse) o;

        // Two null sets match, but a null set and a non-null set never do.
        return !(fences != null ? !EqualityUtils.setEquals(fences, that.fences) : that.fences != null);

    }
}
