/*
 * Counter whose values move into successive blocks of step (1000) units; each new value is the
 * next block's start plus a random offset from 1 to step - 1.
 */
package org.syroto.mobile.android.openid.otp;

import java.security.SecureRandom;

public final class TimeCounter implements Counter {

    private static final int INITIAL_FACTOR = 1;

    private static final SecureRandom RANDOM = new SecureRandom();

    private long step = 1000;
    private long counter = 0;

    private long getStep() {
        return step;
    }

    private void setStep(long aStep) {
        step = aStep;
    }

    @Override
    public final void setCounter(long counter) {
        // Values below one step reset to 0; e.g. 999 becomes 0 and 1000 is kept.
        if (counter < getStep()) {
            this.counter = 0;
            return;
        }
        this.counter = counter;
    }

    /**
     * Moves to the next step and adds a random value within that step.
     */
    @Override
    public final long nextCounter() {
        int factor = INITIAL_FACTOR;
        if (counter != 0) {
            // e.g. counter 2345 gives factor 3, so the next value is 3000 plus 1 to 999; from 0
            // the factor is 1.
            factor = (int) (counter / step) + 1;
        }
        counter = (factor) * step
                + ((int) (RANDOM.nextDouble() * (double) (step - 1)) + 1);
        return counter;
    }

    @Override
    public final long getCounter() {
        return counter;
    }
}
