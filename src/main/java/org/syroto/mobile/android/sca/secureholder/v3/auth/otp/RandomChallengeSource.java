/*
 * Hands out challenges that grow with every nextChallenge call, each landing in the next 1000-wide
 * step above the last one.
 */
package org.syroto.mobile.android.sca.secureholder.v3.auth.otp;

import java.security.SecureRandom;

public final class RandomChallengeSource implements ChallengeSource {
    private static final int VERSION = 1;
    private static final SecureRandom RANDOM = new SecureRandom();
    private long timeStep = 1000;
    private long lastChallenge = 0;

    @Override
    public final void setLastChallenge(long newChallenge) {
        if (newChallenge < timeStep) {
            lastChallenge = 0;
        } else {
            lastChallenge = newChallenge;
        }
    }

    // moves to the next time step and adds a random part within the step
    @Override
    public final long nextChallenge() {
        int factor = (0 == lastChallenge) ? 1 : (int) (lastChallenge / timeStep) + 1;
        // nextDouble() * 999 truncates to 0..998, so the added part is 1..999: from 0 the next
        // challenge is 1001..1999, from 2345 it is 3001..3999.
        lastChallenge = factor * timeStep + ((int) (RANDOM.nextDouble() * (timeStep - 1)) + 1);
        return lastChallenge;
    }

    @Override
    public final long getLastChallenge() {
        return lastChallenge;
    }

    private long getTimeStep() {
        return timeStep;
    }

    private void setTimeStep(long timeStep) {
        this.timeStep = timeStep;
    }

}
