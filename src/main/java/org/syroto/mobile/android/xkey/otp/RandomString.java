/*
 * Builds random strings of a fixed length from the ten digits and the lowercase letters a to z.
 */
package org.syroto.mobile.android.xkey.otp;

import java.util.Random;

public final class RandomString {

	private static final char[] ALPHABET;
	static {
		StringBuilder tmp = new StringBuilder();
		for (char ch = '0'; ch <= '9'; ++ch) {
			tmp.append(ch);
		}
		for (char ch = 'a'; ch <= 'z'; ++ch) {
			tmp.append(ch);
		}
		ALPHABET = tmp.toString().toCharArray();
	}

	/**
	 * Java.util.Random draws are not cryptographically strong.
	 */
	private final Random random = new Random();

	private final char[] buffer;

	private RandomString(int length) {
		if (length <= 0) {
			throw new IllegalArgumentException("length < 1: " + length);
		}
		// The buffer is reused by every generate call; new String copies it, so earlier results
		// stay unchanged.
		this.buffer = new char[length];
	}

	private String generate() {
		for (int i = 0; i < buffer.length; ++i) {
			buffer[i] = ALPHABET[random.nextInt(ALPHABET.length)];
		}
		return new String(buffer);
	}
}
