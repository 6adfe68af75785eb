/*
 * Declares three lifecycle states nested in an interface: active, deleted and pending activation.
 */
package au.com.melmeren.model;

public interface ModelStates {

    public enum State {

        ACTIVE,

        DELETED,

        PENDING_ACTIVATION
    }
}
