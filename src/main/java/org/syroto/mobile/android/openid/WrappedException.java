package org.syroto.mobile.android.openid;

/**
 * Exception wrapping another exception.
 */
public final class WrappedException extends Exception {

    /**
     * The mother exception.
     */
    protected Exception cause;

    /**
     * Create a new wrapped instance with the given exception as the cause.
     *
     * @param mother the mother exception
     */
    private WrappedException(Exception mother) {
        // This field is separate from Throwable's own cause, so getCause() does not return it.
        this.cause = mother;
    }
}
