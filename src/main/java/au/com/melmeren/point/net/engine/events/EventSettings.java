/*
 * Holds the configuration that EventQueue reads: whether events are collected, the queue size that
 * triggers a batch send, the flush period in seconds and the type names to check. Defaults are
 * disabled, 25 events, 30 seconds and no type list. Setters store values as given, with no range
 * check.
 */
package au.com.melmeren.point.net.engine.events;

import java.util.Arrays;
import java.util.Objects;

/**
 * Configures the EventQueue
 */
public final class EventSettings {
    private boolean enabled = false;
    private int maxQueueSize = 25;
    private int flushIntervalSeconds = 30;
    /**
     * Kept by reference, not copied; null means no list is set.
     */
    private String[] enabledTypes;

    public void setMaxQueueSize(final int maxQueueSize) {
        this.maxQueueSize = maxQueueSize;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabledTypes(final String[] enabledTypes) {
        this.enabledTypes = enabledTypes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMaxQueueSize() {
        return maxQueueSize;
    }

    public void setFlushIntervalSeconds(final int flushIntervalSeconds) {
        this.flushIntervalSeconds = flushIntervalSeconds;
    }

    public int getFlushIntervalSeconds() {
        return flushIntervalSeconds;
    }

    public String[] getEnabledTypes() {
        return enabledTypes;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final EventSettings that = (EventSettings) o;

        // Arrays.equals compares the type lists element by element, so two instances whose arrays
        // hold the same content are equal. hashCode uses Arrays.hashCode to stay consistent with
        // this.
        return !(enabled != that.enabled || maxQueueSize != that.maxQueueSize ||
                flushIntervalSeconds != that.flushIntervalSeconds ||
                !Arrays.equals(enabledTypes, that.enabledTypes));
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(enabled, maxQueueSize, flushIntervalSeconds);
        result = 31 * result + Arrays.hashCode(enabledTypes);
        return result;
    }
}
