package au.com.melmeren.util.exception;

/**
 * Thrown by operations a model type does not support.
 */
public class NotSupportedException extends RuntimeException {

    public NotSupportedException() {
        super("Operation not supported");
    }
}
