package com.quateren.aid.lib.store;

import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Err;

import java.security.MessageDigest;

import unnamed.CryptoFactory;
import unnamed.Wallet;

/**
 * Binds wallets to the device lock: updateWallet records the SHA-1 of the lock key (lowercase,
 * like account ids) in the wallet attributes, checkWallet refuses a wallet recorded under another
 * key (code 20).
 */
public class DeviceLockManager {

    static final String LOCK_ATTRIBUTE = "devicelock";

    private DeviceLock deviceLock;

    public void setDeviceLock(DeviceLock deviceLock) {
        this.deviceLock = deviceLock;
    }

    public void checkWallet(Wallet wallet) throws AIDException {
        String recorded = wallet.attributes.getString(LOCK_ATTRIBUTE);
        if (recorded != null && !recorded.equals(fingerprint())) {
            throw Err.of(20);
        }
    }

    public void updateWallet(Wallet wallet) throws AIDException {
        wallet.attributes.putString(LOCK_ATTRIBUTE, fingerprint());
    }

    private String fingerprint() throws AIDException {
        if (deviceLock == null || deviceLock.getKey() == null) {
            throw Err.of(20);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(deviceLock.getKey().toLowerCase().getBytes("UTF-8"));
            return CryptoFactory.getBase64Codec().encode(digest);
        } catch (Exception e) {
            throw Err.wrap(1, e);
        }
    }
}
