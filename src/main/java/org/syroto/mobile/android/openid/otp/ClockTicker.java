/*
 * Derives a counter from wall-clock time as milliseconds divided by interval. For example, 90000
 * ms with the 30000 ms default gives 3. setCounter has no effect, and nextCounter returns the same
 * value as getCounter.
 */
package org.syroto.mobile.android.openid.otp;

import java.util.Date;

public final class ClockTicker implements Counter {
	
	private long interval = 30000;
	private long getInterval() { return this.interval; }
	private void setInterval(long interval) { this.interval = interval; }
	
	@Override
	public final void setCounter(long counter) {
	}
	
	@Override
	public final long nextCounter() {
		// Integer division rounds down, so every call within the same 30-second window returns the
		// same number.
		return new Date().getTime() / interval;
	}

	@Override
	public final long getCounter() {
		return new Date().getTime() / interval;
	}

}
