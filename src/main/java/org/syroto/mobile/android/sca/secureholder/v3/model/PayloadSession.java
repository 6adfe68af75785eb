/*
 * Adds a public payload string, null until assigned, to the cookies, name and server inherited
 * from SessionState.
 */
package org.syroto.mobile.android.sca.secureholder.v3.model;

public final class PayloadSession extends SessionState {

    public String payload;

    private String getPayload() {
        return payload;
    }

    private void setPayload(final String value) {
        payload = value;
    }
}
