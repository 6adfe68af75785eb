/*
 * Contract for producing and checking one-time codes from an encoded seed. It also exposes the
 * codec operations and the clock, digit, checksum and window settings they use.
 */
package org.syroto.mobile.android.xkey.otp;

public interface OtpService {

	public abstract Clock getClock();

	public abstract int getDigits();

	public abstract String generate(String string);

	public abstract String encode(byte[] bytes);

	public abstract boolean verify(String code, String seed);

	public abstract String encode(String plaintext);

	public abstract boolean getChecksum();

	public abstract int getWindow();

	public abstract byte[] decode(String seed);

	public abstract String decodeToString(String seed);
}
