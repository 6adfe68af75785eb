/*
 * Gives a ChallengeSource value computed from the clock: current epoch milliseconds divided by a
 * 30000 ms period, so it goes up by one every 30 seconds.
 */
package org.syroto.mobile.android.sca.secureholder.v3.auth.otp;

import java.util.Date;

public final class TimeBasedCounter implements ChallengeSource {
    private long periodMillis = 30000;

    private long getPeriodMillis() {
        return periodMillis;
    }

    private void setPeriodMillis(long periodMillis) {
        this.periodMillis = periodMillis;
    }

    @Override
    public long nextChallenge() {
        // Integer division floors the result; for example 95000 ms gives 3.
        long seconds = new Date().getTime() / periodMillis;
        return seconds;
    }

    @Override
    public long getLastChallenge() {
        // Nothing is stored, so the last challenge is recomputed from the clock and equals
        // nextChallenge at that moment.
        return nextChallenge();
    }

    @Override
    public void setLastChallenge(long lastChallenge) {
        // this counter does not maintain a cached value
    }
}
