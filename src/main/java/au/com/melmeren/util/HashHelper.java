package au.com.melmeren.util;

/**
 * Null-safe hash code of a model value.
 */
public final class HashHelper {

    private HashHelper() {
    }

    public static int hash(Object value) {
        return value != null ? value.hashCode() : 0;
    }
}
