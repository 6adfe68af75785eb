package org.syroto.mobile.android.xkey.store;

import org.syroto.mobile.android.xkey.values.XKeyDeviceData;

/**
 * Secure store of the device registration: server key, app keys, OTP secret, app uid, activation
 * flag and the device data last sent to the registry. SecHolderProvider hands out the OpenID
 * library's key store (OpenIdKeyStore), which keeps them under the same aliases.
 */
public interface XKeyHolder {

    boolean isActivated();

    void markActivated();

    XKeyDeviceData getDeviceData();

    boolean saveDeviceData(XKeyDeviceData deviceData);

    boolean saveServerPubkey(byte[] serverPubkey);

    byte[] getServerPubkey();

    boolean saveSessionKeyAndUid(String sessionKey, String uid);

    String getSessionKeyId();

    String getUid();

    boolean saveAppKeys(byte[] appPubkey, byte[] appPrivkey);

    byte[] getAppPrivkey();
}
