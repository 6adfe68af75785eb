package com.quateren.aid.lib.store;

/**
 * The key that binds a wallet to this device (and app).
 */
public interface DeviceLock {

    String getKey();
}
