/*
 * Clock that moves its counter into the next 1000 ms step and adds a random offset of 1 to 999 ms
 * within that step.
 */
package org.syroto.mobile.android.xkey.otp;

public final class JitteredClock implements Clock {

	private static final int VERSION = 1;

	private long stepMillis = 1000;
	private long stepMillis() {
		return stepMillis;
	}
	private void stepMillis(long v) {
		stepMillis = v;
	}

	private long counter = 0;

	@Override
	public final void setCurrent(long counter) {
		// Values below one step reset to 0, which next treats as the first interval.
		if (counter < stepMillis) {
			this.counter = 0;
		} else {
			this.counter = counter;
		}
	}

	@Override
	public final long next() {
		// A counter of 2500 gives interval 3, so next returns 3001 to 3999.
		int interval = counter != 0 ? 1 + (int) (counter / stepMillis) : 1;
		counter = stepMillis * interval
				+ (1 + (int) (Math.random() * (stepMillis - 1)));
		return counter;
	}

	@Override
	public final long current() {
		return counter;
	}

}
