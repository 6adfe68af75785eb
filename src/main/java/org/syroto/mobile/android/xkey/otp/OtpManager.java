/*
 * OtpService that forwards codec calls to a Base32Codec and builds HOTP codes. Codes use 6 digits,
 * no checksum, and the moving factor taken from a 30-second TimeStepClock. Failures are reported
 * as "-1" or false rather than thrown.
 */
package org.syroto.mobile.android.xkey.otp;

public final class OtpManager implements OtpService {

	private Codec codec = new Base32Codec();
	private int digits = 6;
	private boolean checksum = false;
	/**
	 * Passed to HotpGenerator as the truncation offset. At 16 it fails the offset < 20 - 4 check
	 * for a SHA-1 HMAC, so the offset taken from the last HMAC byte applies.
	 */
	private int window = 2 * 8;
	private Clock clock = new TimeStepClock();

	@Override
	public final Clock getClock() {
		return clock;
	}
	private void setClock(Clock clock) {
		this.clock = clock;
	}
	@Override
	public final int getDigits() {
		return digits;
	}
	private void setDigits(int digits) {
		this.digits = digits;
	}
	@Override
	public final boolean getChecksum() {
		return checksum;
	}
	private void setChecksum(boolean checksum) {
		this.checksum = checksum;
	}
	@Override
	public final int getWindow() {
		return window;
	}
	private void setWindow(int window) {
		this.window = window;
	}
	@Override
	public final String encode(byte[] bytes) {
		return this.codec.encode(bytes);
	}
	@Override
	public final String encode(String string) {
		return this.codec.encode(string);
	}
	@Override
	public final byte[] decode(String string) {
		return this.codec.decode(string);
	}
	@Override
	public final String decodeToString(String string) {
		return this.codec.decodeToString(string);
	}

	/**
	 * Returns the codec for this manager.
	 * 
	 * @return the codec
	 */
	private Codec getCodec() {
		return codec;
	}

	private void setCodec(Codec codec) {
		this.codec = codec;
	}

	@Override
	public final String generate(String seed) {
		try {
			// Any exception, such as an invalid key from a seed that did not decode, ends in the
			// "-1" return below.
			return new HotpGenerator(codec).generate(seed, clock.next(),
					digits, checksum, window);
		} catch (Exception e) {
		}
		return "-1";
	}

	@Override
	public final boolean verify(String code, String seed) {
		try {
			// Uses clock.current() where generate uses next(). With TimeStepClock both return the
			// same 30-second step, so a code generated within the same period verifies.
			return new HotpGenerator().verify(code, seed, clock.current(),
					digits, checksum, window);
		} catch (Exception e) {
		}
		return false;
	}
}
