/*
 * Adapts the static RFC 4648 Base32 encoder to the Codec interface. Decoding catches
 * illegal-character errors and returns an empty array instead.
 */
package org.syroto.mobile.android.xkey.otp;

public final class Base32Codec implements Codec  {

	@Override
	public final String encode(byte[] bytes) {
		return Base32.encode(bytes);
	}

	@Override
	public final String encode(String string) {
		// The string is turned into bytes with the platform default charset, and decodeToString
		// uses the same charset to rebuild it.
		return Base32.encode(string.getBytes());
	}

	@Override
	public final byte[] decode(String string) {
		try {
			return Base32.decode(string);
		} catch (Base32.DecodeException e) {
			return new byte[0];
		}
	}

	@Override
	public final String decodeToString(String string) {
		return new String(decode(string));
	}

}
