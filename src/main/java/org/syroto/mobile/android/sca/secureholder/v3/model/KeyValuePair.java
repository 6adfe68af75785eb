/*
 * Holds a mutable pair of strings in the public fields key and value.
 */
package org.syroto.mobile.android.sca.secureholder.v3.model;

public final class KeyValuePair {

    public String key;

    public String value;

    /**
     * Leaves key and value null; the two-argument constructor is private, so other classes assign
     * the public fields after construction.
     */
    public KeyValuePair() {
    }

    private KeyValuePair(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

    private String getKey() {
        return key;
    }

    private void setKey(final String value) {
        key = value;
    }

    private String getValue() {
        return value;
    }

    private void setValue(final String value) {
        this.value = value;
    }
}
