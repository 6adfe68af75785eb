/*
 * Adds a public signature string, null until set, to the session state inherited from
 * SessionState.
 */
package org.syroto.mobile.android.sca.secureholder.v3.model;

public final class SignatureSession extends SessionState {

    public String signature;

    private String getSignature() {
        return signature;
    }

    private void setSignature(final String value) {
        signature = value;
    }
}
