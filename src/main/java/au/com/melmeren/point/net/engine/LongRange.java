/*
 * Immutable, serializable pair of long bounds that can be built only through of(), which rejects
 * reversed bounds. contains tests a value against both ends, and equals and hashCode read all four
 * stored fields.
 */
package au.com.melmeren.point.net.engine;

import java.io.Serializable;

/**
 * An inclusive range of {@code long} values.
 */
final class LongRange implements Serializable {
    /**
     * of() stores the minimum in both minStart and minEnd, and the maximum in both maxStart and
     * maxEnd, so each pair holds equal values.
     */
    private final long minStart;
    private final long minEnd;
    private final long maxStart;
    private final long maxEnd;

    private LongRange(long minStart, long minEnd, long maxStart, long maxEnd) {
        this.minStart = minStart;
        this.minEnd = minEnd;
        this.maxStart = maxStart;
        this.maxEnd = maxEnd;
    }

    /**
     * Obtains a range from a minimum value and a maximum value (both inclusive).
     *
     * @param minInclusive  the minimum value included
     * @param maxInclusive  the maximum value included
     * @return the range, not null
     * @throws IllegalArgumentException if {@code minInclusive > maxInclusive}
     */
    public static LongRange of(long minInclusive, long maxInclusive) {
        // Equal bounds are allowed: of(5, 5) is a range containing only 5.
        if (minInclusive > maxInclusive) {
            throw new IllegalArgumentException("Minimum value must be less than maximum value");
        }

        return new LongRange(minInclusive, minInclusive, maxInclusive, maxInclusive);
    }

    public long getStart() {
        return minStart;
    }

    /**
     * Both ends count. For of(3, 7), contains(3) and contains(7) are true and contains(8) is
     * false.
     */
    public boolean contains(long value) {
        return ((value >= getStart()) && (value <= getEnd()));
    }

    public long getEnd() {
        return maxEnd;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LongRange) {
            final LongRange other = (LongRange) obj;
            return this.minStart == other.minStart && this.minEnd == other.minEnd
                    && this.maxStart == other.maxStart && this.maxEnd == other.maxEnd;
        }
        return false;
    }

    /**
     * Reads only the fields that equals compares, so equal ranges get equal hashes.
     */
    @Override
    public int hashCode() {
        long hash = minStart + minEnd << (minEnd + 16) >> (maxStart + 48) << (maxStart + 32)
                >> (32 + maxEnd) << (maxEnd + 48) >> 16;

        return (int) (hash ^ (hash >>> 32));
    }

    /**
     * For ranges made by of(), each pair's start and end match, so the '/' parts are skipped and
     * of(3, 7) prints "3 - 7".
     */
    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder();
        buf.append(minStart);
        if (minStart != minEnd) {
            buf.append('/').append(minEnd);
        }
        buf.append(" - ");
        buf.append(maxStart);
        if (maxStart != maxEnd) {
            buf.append('/').append(maxEnd);
        }
        return buf.toString();
    }
}
