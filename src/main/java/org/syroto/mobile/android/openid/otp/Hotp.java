package org.syroto.mobile.android.openid.otp;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Generation and verification of HMAC-SHA1 based one-time passwords (HOTP).
 * Secrets are decoded with the configured {@link Codec}.
 */
public final class Hotp {

    private Codec codec;

    public Hotp(final Codec codec) {
        this.codec = codec;
    }

    public Hotp() {
        this.codec = new Base32Codec();
    }

    /**
     * SHA-1 gives a 20-byte digest, so accepted fixed offsets are 0..15. The default of 16
     * therefore always selects dynamic truncation.
     */
    private static final int DEFAULT_DIGITS = 8;
    private static final boolean DEFAULT_CHECKSUM = false;
    private static final int DEFAULT_OFFSET = 16;
    /**
     * Each entry is the digit sum of the doubled digit, e.g. 7 doubles to 14, giving 5.
     */
    private static final int[] LUHN_DOUBLED = {0, 2, 4, 6, 8, 1, 3, 5, 7, 9};

    /**
     * Indexed by digit count, so digits must be 0..8.
     */
    private static final int[] POWERS_OF_TEN = new int[]{1, 10, 100, 1000,
            10000, 100000, 1000000, 10000000, 100000000
    };

    /**
     * Verifies a code using the default digits, checksum and truncation
     * offset.
     */
    private boolean verify(final String code, final String secret,
            final long lastUsedCounter) throws InvalidKeyException,
            NoSuchAlgorithmException {
        return (this.verify(code, secret, lastUsedCounter, DEFAULT_DIGITS,
                DEFAULT_CHECKSUM, DEFAULT_OFFSET));
    }

    /**
     * Generates a code using the default digits, checksum and truncation
     * offset.
     */
    private String generate(final String secret, final long counter)
            throws InvalidKeyException, NoSuchAlgorithmException {
        return this.generate(secret, counter, DEFAULT_DIGITS,
                DEFAULT_CHECKSUM, DEFAULT_OFFSET);
    }

    /**
     * The fourth argument is the digit count. Exactly one counter value is checked, with no
     * look-ahead, and comparison is by string, so leading zeros matter.
     */
    public final boolean verify(final String code, final String secret,
            final long lastUsedCounter, final int anOffset,
            final boolean addChecksum, final int truncationOffset)
            throws InvalidKeyException, NoSuchAlgorithmException {
        final String otp = hotp(codec.decode(secret), lastUsedCounter, anOffset,
                addChecksum, truncationOffset);
        return (otp.equals(code));
    }

    /**
     * Calculates the HOTP value for the encoded secret and the counter.
     */
    public final String generate(final String secretKey, final long movingFactor,
            final int aDigits, final boolean addChecksum,
            final int truncationOffset) throws InvalidKeyException,
            NoSuchAlgorithmException {
        return (hotp(codec.decode(secretKey), movingFactor, aDigits,
                addChecksum, truncationOffset));
    }

    /**
     * Searches up to synchronizationWindowSize counters, starting at counter,
     * for resp1 directly followed by resp2.
     * 
     * @return the counter following the one that produced resp2, or -1 if
     *         no match was found.
     */
    private long resync(final String resp1, final String resp2,
            final String secretKey, final int aDigits, final boolean addChecksum,
            final int truncationOffset, final int synchronizationWindowSize,
            long counter) throws InvalidKeyException,
            NoSuchAlgorithmException {
        // secretKey is the encoded secret. After a mismatch on resp2, the same challenge is retested
        // as a new resp1.
        boolean success = false;
        boolean foundFirst = false;
        final byte[] key = codec.decode(secretKey);
        for (int j = 1; j <= synchronizationWindowSize & !success; j++) {
            final String challenge = hotp(key, counter, aDigits, addChecksum,
                    truncationOffset);
            if (foundFirst) {
                if (challenge.equals(resp2)) {
                    success = true;
                    break;
                } else {
                    foundFirst = false;
                }
            }
            if (!foundFirst && challenge.equals(resp1)) {
                foundFirst = true;
            }
            counter++;
        }
        if (success) {
            return (counter + 1);
        } else {
            return -1;
        }
    }

    /**
     * Luhn check digit over the lowest digits of number.
     */
    private static int luhnCheckDigit(long number, int digits) {
        int sum = 0;
        boolean doubling = true;
        // Digits are taken from the right, doubling first, because the check digit is appended on
        // the right. Example: 1234 gives 8+3+4+1 = 16, so the check digit is 4 and the result is
        // 12344.
        while (digits-- > 0) {
            int digit = (int) (number % 10);
            number /= 10;
            if (doubling) {
                digit = LUHN_DOUBLED[digit];
            }
            sum += digit;
            doubling = !doubling;
        }
        int remainder = sum % 10;
        return remainder > 0 ? 10 - remainder : remainder;
    }

    /**
     * HMAC-SHA1 of content with key, trying the alternative algorithm name
     * if the first one is not available.
     */
    private static byte[] hmacSha1(final byte[] key, final byte[] content)
            throws NoSuchAlgorithmException, InvalidKeyException {
        final String algo = "HmacSHA1";
        Mac mac;
        try {
            mac = Mac.getInstance(algo);
        } catch (final NoSuchAlgorithmException nsa) {
            // Alternative algorithm name, tried only if "HmacSHA1" is unavailable.
            mac = Mac.getInstance("HMAC-SHA-1");
        }
        mac.init(new SecretKeySpec(key, "RAW"));
        return mac.doFinal(content);
    }

    /**
     * Calculates the HOTP value of the counter with the given key, optionally
     * followed by a Luhn check digit and left-padded with zeros.
     */
    private static String hotp(final byte[] key, long counter,
            final int aDigits, final boolean addChecksum,
            final int truncationOffset) throws NoSuchAlgorithmException,
            InvalidKeyException {
        int digits = addChecksum ? aDigits + 1 : aDigits;

        // The counter is written big-endian in 8 bytes; counter 1 becomes seven zero bytes
        // followed by 0x01.
        final byte[] digest = new byte[8];
        for (int i = 7; i >= 0; i--) {
            digest[i] = (byte) (counter & 0xFF);
            counter >>= 8;
        }

        final byte[] answer = hmacSha1(key, digest);

        // Dynamic truncation - offset selection for HOTP algorithm
        int offset = answer[answer.length - 1] & 0xF;
        // A fixed offset is used only when it lies in 0..length-5 (0..15 here). Otherwise the low
        // nibble of the last byte is used.
        if (truncationOffset >= 0 && truncationOffset < answer.length - 4) {
            offset = truncationOffset;
        }

        // 31-bit value from four bytes at the offset
        int code = ((answer[offset + 0] & 0x7f) << 24)
                | ((answer[offset + 1] & 0xff) << 16)
                | ((answer[offset + 2] & 0xff) << 8)
                | (answer[offset + 3] & 0xff);
        // Keeps the low aDigits digits, e.g. 1284755224 % 10^6 = 755224.
        code %= POWERS_OF_TEN[aDigits];
        if (addChecksum) {
            // Append Luhn check digit
            final int checksum = luhnCheckDigit(code, aDigits);
            // The check digit is computed over aDigits digits, leading zeros included, which is
            // why digits is aDigits + 1.
            code = code * 10 + checksum;
        }

        // Left-pad with leading zeros as necessary to achieve full zero-padded
        // length
        String result = Integer.toString(code);
        while (result.length() < digits) {
            result = "0" + result;
        }
        return result;
    }
}
