/*
 * Range whose end is asserted, when assertions are enabled, to be no greater than getLimit(). The
 * check also runs during construction.
 */
package au.com.melmeren.range;

public abstract class UpperBoundedRange<TS extends Comparable<TS>, TI extends Comparable<TI>> extends Range<TS, TI>
{

    public abstract TI getLimit();

    public UpperBoundedRange(TS start, TI end)
    {
        super(start, end);
    }

    @Override
    public void setInterval(TI end)
    {
        assert (end.compareTo(getLimit()) <= 0);
        super.setInterval(end);
    }
}
