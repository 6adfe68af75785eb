// Stand-in for the finance SDK's decimal amount (a BigDecimal underneath).
package com.zalvovio.sdk.helpers;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class ZalvovioDecimal implements Serializable, Comparable<ZalvovioDecimal> {
    public static final ZalvovioDecimal ZERO = new ZalvovioDecimal(BigDecimal.ZERO);
    public static final int ROUND_HALF_UP = BigDecimal.ROUND_HALF_UP;

    private final BigDecimal value;

    public ZalvovioDecimal(BigDecimal value) {
        this.value = value;
    }

    public ZalvovioDecimal(double value) {
        this(new BigDecimal(Double.toString(value)));
    }

    public ZalvovioDecimal(float value) {
        this(new BigDecimal(Float.toString(value)));
    }

    public ZalvovioDecimal(String value) {
        this(new BigDecimal(value));
    }

    public ZalvovioDecimal(ZalvovioDecimal other) {
        this(other.value);
    }

    public BigDecimal toBigDecimal() {
        return value;
    }

    public ZalvovioDecimal add(ZalvovioDecimal other) {
        return new ZalvovioDecimal(value.add(other.value));
    }

    public ZalvovioDecimal subtract(ZalvovioDecimal other) {
        return new ZalvovioDecimal(value.subtract(other.value));
    }

    public ZalvovioDecimal divide(int n) {
        return new ZalvovioDecimal(value.divide(BigDecimal.valueOf(n), 2, RoundingMode.HALF_UP));
    }

    public ZalvovioDecimal setScale(int scale, int roundingMode) {
        return new ZalvovioDecimal(value.setScale(scale, roundingMode));
    }

    public ZalvovioDecimal negate() {
        return new ZalvovioDecimal(value.negate());
    }

    public ZalvovioDecimal abs() {
        return new ZalvovioDecimal(value.abs());
    }

    public int signum() {
        return value.signum();
    }

    public boolean greaterThan(ZalvovioDecimal o) {
        return compareTo(o) > 0;
    }

    public boolean greaterThanOrEqual(ZalvovioDecimal o) {
        return compareTo(o) >= 0;
    }

    public boolean lessThan(ZalvovioDecimal o) {
        return compareTo(o) < 0;
    }

    public boolean lessThanOrEqual(ZalvovioDecimal o) {
        return compareTo(o) <= 0;
    }

    @Override
    public int compareTo(ZalvovioDecimal o) {
        return value.compareTo(o.value);
    }

    public float floatValue() {
        return value.floatValue();
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ZalvovioDecimal && compareTo((ZalvovioDecimal) o) == 0;
    }

    @Override
    public int hashCode() {
        return value.stripTrailingZeros().hashCode();
    }

    @Override
    public String toString() {
        return value.toPlainString();
    }
}
