/*
 * Builds random strings of a fixed length from 36 characters, digits followed by lowercase
 * letters, using java.util.Random. The length is fixed in the constructor, and generate refills
 * one reused buffer on each call.
 */
package org.syroto.mobile.android.openid.otp;

import java.util.Random;

public final class RandomStringGenerator {

	private static final char[] ALPHABET;
	private final char[] buffer;
	private final Random random = new Random();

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

	private RandomStringGenerator(final int length) {
		// A length of 0 or less throws, so the buffer always holds at least one character.
		if (length > 0) {
			buffer = new char[length];
		} else {
			throw new IllegalArgumentException("length < 1: " + length);
		}
	}

	private String generate() {
		for (int idx = 0; idx < buffer.length; ++idx) {
			// nextInt returns 0 to 35. For example, index 10 picks 'a', the first letter after the
			// ten digits.
			buffer[idx] = ALPHABET[random.nextInt(ALPHABET.length)];
		}
		return new String(buffer);
	}

}
