/*
 * Holds a start bound and an end bound whose types may differ, and compares and hashes by both
 * bounds. The constructor goes through the setters, so a subclass that overrides setInterval also
 * checks the end given at construction.
 */
package au.com.melmeren.range;

import au.com.melmeren.util.HashHelper;

/**
 * @param <TS> Type of Start
 * @param <TI> Type of End
 */
public abstract class Range<TS extends Comparable<TS>, TI extends Comparable<TI>>
{
    private TS start;
    private TI end;

    public TS getStart() {
        return start;
    }

    public void setStart(TS start) {
        this.start = start;
    }

    public TI getEnd() {
        return end;
    }

    public void setInterval(TI end) {
        this.end = end;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof Range)) return false;

        Range range = (Range) o;

        // Null-safe comparison, so two ranges with null starts count as equal here.
        if (start != null ? !start.equals(range.start) : range.start != null) return false;
        return !(end != null ? !end.equals(range.end) : range.end != null);

    }

    @Override
    public int hashCode()
    {
        int result = start != null ? HashHelper.hash(start) : 0;
        // Mixes the end hash in with multiplier 31, matching the fields used by equals; a null
        // bound contributes zero.
        result = 31 * result + (end != null ? HashHelper.hash(end) : 0);
        return result;
    }

    public Range(TS start, TI end)
    {
        this.setStart(start);
        this.setInterval(end);
    }

    public Range()
    {
    }
}
