/*
 * Declares a named store of string values keyed by string, with an expiry in milliseconds and
 * boolean-returning writes.
 */
package org.syroto.mobile.android.sca.secureholder.v3.storage;

public interface KeyValueStore {
    String getStoreName();

    long getExpiryMillis();

    boolean putValue(String key, String value);

    String getValue(String key);

    String readValue(String key);

    boolean putIfAbsent(String key, String value);

    boolean containsKey(String key);
}
