/*
 * Clock that returns the number of whole 30-second periods since the Unix epoch, for example 90000
 * ms gives 3.
 */
package org.syroto.mobile.android.xkey.otp;

import java.util.Date;

public final class TimeStepClock implements Clock {

	private long periodMillis = 30000;

	private long periodMillis() {
		return periodMillis;
	}

	private void periodMillis(long v) {
		periodMillis = v;
	}

	/**
	 * The step comes from the system time, so it cannot be reset; next and current return the same
	 * value within one period.
	 */
	@Override
	public final void setCurrent(long counter) {
		// no-op
	}

	@Override
	public final long next() {
		return new Date().getTime() / periodMillis;
	}

	@Override
	public final long current() {
		return new Date().getTime() / periodMillis;
	}

}
