/*
 * Extends SessionState with one public nonce string, null until set, beside the inherited cookies,
 * name and server.
 */
package org.syroto.mobile.android.sca.secureholder.v3.model;

public final class NonceSession extends SessionState {

    public String nonce;

    private String getNonce() {
        return nonce;
    }

    private void setNonce(final String value) {
        nonce = value;
    }
}
