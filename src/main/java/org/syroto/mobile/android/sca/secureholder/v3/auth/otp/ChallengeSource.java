/*
 * Hands out new challenges and lets the last one be read or replaced.
 */
package org.syroto.mobile.android.sca.secureholder.v3.auth.otp;

public interface ChallengeSource {
    long nextChallenge();

    void setLastChallenge(long lastChallenge);

    long getLastChallenge();
}
