/*
 * Rule under the "Bearing" key that passes when a non-negative bearing lies in the clockwise arc
 * from start to end, in degrees wrapping at 360.
 */
package au.com.melmeren.rule.criterion.kinds;

import android.content.Context;

import au.com.melmeren.rule.criterion.CriterionRule;

public class BearingCriterion  extends CriterionRule<Double>
{

    public void setStart(double start) {
        this.start = start;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    private double start;

    private double end;

    /**
     * Wraps the distances from the bearing to each bound into 0..360 and passes when the end is
     * reached first. For start 350, end 10 and bearing 0: endDiff 10 < startDiff 350, so it
     * passes. Bearing 20 gives endDiff 350 against startDiff 330, so it fails.
     */
    private boolean isBearingWithin(double bearing, double start, double end)
    {
        double startDiff = start - bearing;
        double endDiff = end - bearing;
        if (endDiff < 0) endDiff += 360;
        if (startDiff < 0) startDiff += 360;
        return endDiff < startDiff;
    }

    @Override
    protected boolean evaluateCriterion(Context context, Double value) {
        // Negative readings fail before the arc test runs.
        return value>=0 && isBearingWithin(value,start,end);
    }

    @Override
    public String getCriterionKey() {
        return "Bearing";
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        BearingCriterion that = (BearingCriterion) o;

        if (Double.compare(that.start, start) != 0) return false;
        return Double.compare(that.end, end) == 0;

    }
}
