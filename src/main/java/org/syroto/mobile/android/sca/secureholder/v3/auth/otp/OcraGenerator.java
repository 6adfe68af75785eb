/*
 * Computes and checks numeric one-time codes: the key string is decoded by a TextCodec
 * (Base32Codec by default), HMAC-SHA1 is taken over the challenge as 8 big-endian bytes, and four
 * hash bytes are truncated to a number, reduced to the requested digit count and optionally given
 * a check digit. verify recomputes the code and compares the strings, so both sides must agree on
 * key, challenge, digits, checksum and counterLength.
 */
package org.syroto.mobile.android.sca.secureholder.v3.auth.otp;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class OcraGenerator {
    private static final int DEFAULT_DIGITS = 8;
    private static final boolean DEFAULT_CHECKSUM = false;
    /**
     * 0x10 is 16, outside the fixed offsets 0..15 that computeOtp accepts, so the defaults take
     * the offset from the hash itself.
     */
    private static final int DEFAULT_OFFSET = 0x10;
    private static final int[] DOUBLE_DIGIT_MAP = {
        0, 2, 4, 6, 8, 1, 3, 5, 7, 9
    };
    /**
     * Indexed by digits, so digits must be 0 to 8; 9 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] POWERS_OF_TEN = {
        1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000
    };

    private TextCodec codec;

    public OcraGenerator() {
        codec = new Base32Codec();
    }

    public OcraGenerator(TextCodec decoder) {
        codec = decoder;
    }

    private boolean verifyDefault(String otp, String secret, long challenge) throws InvalidKeyException, NoSuchAlgorithmException {
        return verify(otp, secret, challenge, DEFAULT_DIGITS, DEFAULT_CHECKSUM, DEFAULT_OFFSET);
    }

    private String generateDefault(String secret, long challenge) throws InvalidKeyException, NoSuchAlgorithmException {
        return generate(secret, challenge, DEFAULT_DIGITS, DEFAULT_CHECKSUM, DEFAULT_OFFSET);
    }

    public final boolean verify(String otp, String secret, long challenges, int digits, boolean checksum, int counterLength) throws InvalidKeyException, NoSuchAlgorithmException {
        String internal_otp = computeOtp(codec.decodeToBytes(secret), challenges, digits, checksum, counterLength);
        return internal_otp.equals(otp);
    }

    public final String generate(String secret, long challenge, int digits, boolean checksum, int counterLength) throws InvalidKeyException, NoSuchAlgorithmException {
        return computeOtp(codec.decodeToBytes(secret), challenge, digits, checksum, counterLength);
    }

    /**
     * Searches lookahead challenges from firstChallenge for otp1 immediately followed by otp2 and
     * returns the challenge after the one that produced otp2, else -1. With first 100, otp1 at 103
     * and otp2 at 104, the loop breaks with c at 104 and returns 105. A value that fails as otp2
     * is then tested as a new otp1.
     */
    private long resynchronize(String otp1, String otp2, String secret, int digits, boolean checksum, int counterLength, int lookahead, long firstChallenge) throws InvalidKeyException, NoSuchAlgorithmException {
        long c = firstChallenge;
        boolean found = false;

        byte[] keyBytes = codec.decodeToBytes(secret);

        // looks for otp1 followed directly by otp2
        boolean matchingOtp1 = false;
        for (int i = 1; i <= lookahead & !found; i++) {
            String otpValue = computeOtp(keyBytes, c, digits, checksum, counterLength);
            if (matchingOtp1) {
                found = otpValue.equals(otp2);
                if (found) {
                    break;
                }
                matchingOtp1 = false;
            }
            if (!matchingOtp1) {
                matchingOtp1 = otpValue.equals(otp1);
            }
            c++;
        }
        return found ? c + 1 : -1;
    }

    /**
     * Check digit: from the rightmost digit, every other digit is replaced by the digit sum of its
     * double, and the result brings the total to a multiple of 10. For V 12 and digits 2: 2
     * becomes 4, plus 1 gives 5, so the check digit is 5.
     */
    private static int computeChecksum(long V, int digits) {
        boolean doubleDigit = true;
        int total = 0;
        while (0 < digits--) {
            int digit = (int) (V % 10);
            V /= 10;
            if (doubleDigit) {
                digit = DOUBLE_DIGIT_MAP[digit];
            }
            total += digit;
            doubleDigit = !doubleDigit;
        }
        int result = total % 10;
        if (result > 0) {
            result = 10 - result;
        }
        return result;
    }

    private static byte[] hmacSha1(byte[] keyBytes, byte[] text) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac hmac;
        try {
            // Falls back to a second algorithm name; if neither exists, NoSuchAlgorithmException
            // propagates.
            hmac = Mac.getInstance("HmacSHA1");
        } catch (NoSuchAlgorithmException nsae) {
            hmac = Mac.getInstance("HMAC-SHA-1");
        }
        // An empty key, which Base32Codec returns for bad input, makes SecretKeySpec throw
        // IllegalArgumentException.
        SecretKeySpec macKey = new SecretKeySpec(keyBytes, "RAW");
        hmac.init(macKey);
        return hmac.doFinal(text);
    }

    private static String computeOtp(byte[] secretBytes, long challenge, int digits, boolean checksum, int counterLength) throws NoSuchAlgorithmException, InvalidKeyException {
        final int digits_internal = checksum ? digits + 1 : digits;
        byte[] challengeBytes = new byte[8];

        for (int i = 7; i >= 0; i--) {
            challengeBytes[i] = (byte) (challenge & 0xFF);
            challenge >>= 8;
        }

        byte[] hash = hmacSha1(secretBytes, challengeBytes);

        // dynamic truncation, unless a fixed offset is given
        int qOffset = hash[hash.length - 1] & 0xF;
        // hash.length - 4 is 16 for SHA-1, keeping qOffset + 3 inside the 20 bytes; the dynamic
        // offset is at most 15.
        if (counterLength >= 0 && counterLength < hash.length - 4) {
            qOffset = counterLength;
        }
        int binary = ((hash[qOffset] & 0x7F) << 24)
                | ((hash[qOffset + 1] & 0xFF) << 16)
                | ((hash[qOffset + 2] & 0xFF) << 8)
                | (hash[qOffset + 3] & 0xFF);

        // Masking the top bit keeps binary non-negative, and with a check digit on 8 digits the
        // value stays below 10^9, inside int range. Short values are left-padded: 1234 with 6
        // digits gives "001234".
        int otp = binary % POWERS_OF_TEN[digits];
        if (checksum) {
            otp = (otp * 10) + computeChecksum(otp, digits);
        }
        String result = Integer.toString(otp);
        while (result.length() < digits_internal) {
            result = "0" + result;
        }
        return result;
    }

}
