package org.syroto.mobile.android.xkey.net.model;

/**
 * Registry session of register/registerUpdate; deviceId holds the server's JWE answer.
 */
public class CookieSession extends Session {
    public String deviceId;
}
