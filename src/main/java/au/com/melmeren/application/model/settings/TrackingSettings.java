/*
 * Mutable holder for tracking tuning values: distance, time, speed, accuracy, age, bearing and
 * heading thresholds, along with a name, a label, enabled and active flags, an EventSettings
 * listener, and interval, count and offset values. Each setter writes one field. Each getter reads
 * one back, except getName, which substitutes a default. equals compares the threshold and flag
 * fields but not name, listener, interval, count or offset.
 */
package au.com.melmeren.application.model.settings;

import au.com.melmeren.point.net.engine.events.EventSettings;

public class TrackingSettings {

    private double minDistance = 0;

    private double minTime = 0;

    private double minSpeed = 0;

    private double maxSpeed = 0;

    private double accuracyThreshold = 0;

    private double maxAge = 0;

    private double bearingThreshold = 0;

    private double headingThreshold = 0;

    private double horizontalAccuracy = 0;

    private double verticalAccuracy = 0;

    private double altitudeThreshold = 0;

    private double timeout = 0;

    private String label = null;

    private String name = null;

    /**
     * New settings start out enabled but not active.
     */
    private boolean enabled = true;

    private boolean active = false;

    private EventSettings listener = null;

    /**
     * Defaults to 500, while count and offset start at 0.
     */
    private int interval = 500;

    private int count = 0;

    public int getCount() {
        return count;
    }

    private int offset = 0;

    public void setMinDistance(double minDistance) {
        this.minDistance = minDistance;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setListener(EventSettings listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getOffset() {
        return offset;
    }

    public void setMinTime(double minTime) {
        this.minTime = minTime;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public EventSettings getListener() {
        return listener;
    }

    public void setMinSpeed(double minSpeed) {
        this.minSpeed = minSpeed;
    }

    /**
     * @return the maximum page size: how many fences one rules request asks for
     */
    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     *
     * @return : Default if objects name is null or "" else name
     */
    public String getName() {
        // Both null and "" yield "Default"; a string such as " " is not empty, so it is returned
        // unchanged.
        return (name != null) ? ((this.name.isEmpty()) ? "Default" : this.name) : "Default";
    }

    public void setAccuracyThreshold(double accuracyThreshold) {
        this.accuracyThreshold = accuracyThreshold;
    }

    public double getMinDistance() {
        return this.minDistance;
    }

    public void setMaxAge(double maxAge) {
        this.maxAge = maxAge;
    }


    public double getMinTime() {
        return this.minTime;
    }

    public void setBearingThreshold(double bearingThreshold) {
        this.bearingThreshold = bearingThreshold;
    }

    public double getMinSpeed() {
        return this.minSpeed;
    }

    public void setHeadingThreshold(double headingThreshold) {
        this.headingThreshold = headingThreshold;
    }

    public double getMaxSpeed() {
        return this.maxSpeed;
    }

    public double getAccuracyThreshold() {
        return this.accuracyThreshold;
    }


    public double getMaxAge() {
        return this.maxAge;
    }

    public double getBearingThreshold() {
        return this.bearingThreshold;
    }

    public double getHeadingThreshold() {
        return this.headingThreshold;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isActive() {
        return this.active;
    }

    @Override
    @SuppressWarnings("PMD.UnnecessaryParentheses")
    public boolean equals(Object o) {
        // isEqual only ever moves from true to false, so the result is true exactly when neither
        // of the two comparison chains below finds a difference.
        boolean isEqual = true;

        if (this == o) {
            isEqual = true;
        } else if (!(o instanceof TrackingSettings)) {
            isEqual = false;
        } else {
            TrackingSettings that = (TrackingSettings) o;
            // This chain stops at the first differing field. The doubles are compared with !=, so
            // 0.0 and -0.0 count as equal, while a NaN field never matches, even against a copy of
            // itself.
            if (that.minDistance != this.minDistance) {
                isEqual = false;
            } else if (that.minTime != this.minTime) {
                isEqual = false;
            } else if (that.minSpeed != this.minSpeed) {
                isEqual = false;
            } else if (that.maxSpeed != this.maxSpeed) {
                isEqual = false;
            } else if (that.accuracyThreshold != this.accuracyThreshold) {
                isEqual = false;
            } else if (that.maxAge != this.maxAge) {
                isEqual = false;
            } else if (that.bearingThreshold != this.bearingThreshold) {
                isEqual = false;
            } else if (that.headingThreshold != this.headingThreshold) {
                isEqual = false;
            } else if (this.enabled != that.enabled) {
                // label is checked last in this chain: two null labels match, and a non-null label
                // must equal the other one by String.equals.
                isEqual = false;
            } else if (this.label != null) {
                if (!this.label.equals(that.label)) {
                    isEqual = false;
                }
            } else if (that.label != null) {
                isEqual = false;
            }

            // Runs even when the first chain has already found a difference, in which case it
            // cannot change the result. It adds horizontalAccuracy, verticalAccuracy,
            // altitudeThreshold, timeout and active to the comparison.
            if (that.horizontalAccuracy != this.horizontalAccuracy) {
                isEqual = false;
            } else if (that.verticalAccuracy != this.verticalAccuracy) {
                isEqual = false;
            } else if (that.altitudeThreshold != this.altitudeThreshold) {
                isEqual = false;
            } else if (that.timeout != this.timeout) {
                isEqual = false;
            } else if (this.active != that.active) {
                isEqual = false;
            }
        }
        return isEqual;
    }
}
