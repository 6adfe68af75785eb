package au.com.melmeren.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Null-safe equality helpers for model objects and their collections.
 */
public final class EqualityUtils {

    private EqualityUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean safeEquals(Object a, Object b) {
        return areEqual(a, b);
    }

    /**
     * Same elements regardless of order (and of the collection kind).
     */
    public static boolean contentsEqual(Collection<?> a, Collection<?> b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        return a.containsAll(b) && b.containsAll(a);
    }

    public static boolean setEquals(Collection<?> a, Collection<?> b) {
        if (a == null || b == null) {
            return a == b;
        }
        Set<?> sa = new HashSet<>(a);
        Set<?> sb = new HashSet<>(b);
        return sa.equals(sb);
    }
}
