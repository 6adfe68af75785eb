/*
 * Produces random strings of a fixed length from an alphabet of the ten digits followed by the 26
 * lowercase letters.
 */
package org.syroto.mobile.android.sca.secureholder.v3.auth.otp;

import java.util.Random;

public final class RandomString {
    private static final char[] ALPHABET;

    static {
        StringBuilder builder = new StringBuilder();
        // Digits are appended before letters, so the alphabet has 10 + 26 = 36 characters, with
        // '0' at index 0 and 'a' at index 10.
        for (char c = '0'; c <= '9'; c++) {
            builder.append(c);
        }
        for (char c = 'a'; c <= 'z'; c++) {
            builder.append(c);
        }

        String letters = builder.toString();
        ALPHABET = letters.toCharArray();
    }

    private final Random random = new Random();
    private final char[] buffer;

    /**
     * Sizes of zero or less throw IllegalArgumentException, so every generated string has at least
     * one character.
     */
    private RandomString(final int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("length < 1: " + size);
        }

        this.buffer = new char[size];
    }

    /**
     * Each call overwrites the one shared buffer and then copies it into a new String, so strings
     * already returned do not change on later calls.
     */
    private String generate() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = ALPHABET[random.nextInt(ALPHABET.length)];
        }
        return new String(buffer);
    }

}
