/*
 * Result type adding a challenge payload string to JodSCAResult; the payload stays null until
 * setChallengePayload is called.
 */
package org.syroto.mobile.android.sca.secureholder.v3.values;

public class JodSCAChallengeResult extends JodSCAResult {
    private String challengePayload = null;

    public String getChallengePayload() {
        return challengePayload;
    }

    public void setChallengePayload(String challengePayload) {
        this.challengePayload = challengePayload;
    }
}
