package org.syroto.mobile.android.xkey.net.model;

/**
 * Registry session of registerInit; userId holds the server public key.
 */
public class TokenSession extends Session {
    public String userId;
}
