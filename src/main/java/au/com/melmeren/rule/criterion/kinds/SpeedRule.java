/*
 * Rule under the "Speed" key that passes for a non-negative speed between minSpeed and maxSpeed,
 * with both bounds inclusive.
 */
package au.com.melmeren.rule.criterion.kinds;

import android.content.Context;

import au.com.melmeren.rule.criterion.CriterionRule;

/** Passes when the speed lies between the minimum and maximum speed */
public class SpeedRule extends CriterionRule<Double>
{

    public void setMinSpeed(double minSpeed) {
        this.minSpeed = minSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    private double minSpeed;

    private double maxSpeed;

    @Override
    protected boolean evaluateCriterion(Context context, Double speed) {
        // The non-negative test still matters when minSpeed is negative. For example, with min -5
        // a speed of -1 fails.
        return speed>=0 && speed >= minSpeed && speed <= maxSpeed;
    }

    @Override
    public String getCriterionKey() {
        return "Speed";
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a SpeedRule.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SpeedRule speedRule = (SpeedRule) o;

        if (Double.compare(speedRule.minSpeed, minSpeed) != 0) return false;
        return Double.compare(speedRule.maxSpeed, maxSpeed) == 0;

    }
}
