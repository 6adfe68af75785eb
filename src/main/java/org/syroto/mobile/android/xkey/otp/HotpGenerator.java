package org.syroto.mobile.android.xkey.otp;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HOTP codes from an HMAC-SHA1 of the 8-byte big-endian counter, truncated to 31 bits, reduced to
 * decimal digits, with an optional Luhn check digit.
 */
public final class HotpGenerator {

	private static final int DEFAULT_DIGITS = 8;
	private static final boolean DEFAULT_CHECKSUM = false;
	/**
	 * With a 20-byte SHA-1 MAC, only offsets 0 to 15 are accepted. The default of 16 therefore
	 * falls back to dynamic truncation.
	 */
	private static final int DEFAULT_OFFSET = 8 * 2;

	/**
	 * Each entry is the digit sum of twice the index. For example, 7 doubles to 14, which gives 5.
	 */
	private static final int[] LUHN_DOUBLED = { 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 };
	/**
	 * The index is the code length. A paddedLength above 8 goes past the end of the table and
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] POWERS_OF_TEN = { 1, 10, 100, 1000, 10000,
			100000, 1000000, 10000000, 100000000 };

	private Codec codec;

	public HotpGenerator() {
		this.codec = new Base32Codec();
	}

	public HotpGenerator(Codec codec) {
		this.codec = codec;
	}

	/**
	 * Verifies a code with the default length, checksum and truncation
	 * offset.
	 * 
	 * @param code
	 *            the code to verify
	 * @param data
	 *            seed for the HMAC-SHA1 encoding
	 * @param movingFactor
	 *            the moving factor
	 * 
	 * @return true if it matches
	 * 
	 * @throws NoSuchAlgorithmException
	 *             if SHA1 is missing
	 * @throws InvalidKeyException
	 *             if the key is invalid
	 */
	private boolean verify(String code, String data, long movingFactor)
			throws InvalidKeyException, NoSuchAlgorithmException {
		return verify(code, data, movingFactor, DEFAULT_DIGITS,
				DEFAULT_CHECKSUM, DEFAULT_OFFSET);
	}

	/**
	 * Generates a code.
	 * 
	 * @param data
	 *            seed (binary) for the HMAC-SHA1 encoding; must not be
	 *            {@code null}
	 * @param movingFactor
	 *            the moving factor
	 * 
	 * @return the code
	 * 
	 * @throws NoSuchAlgorithmException
	 *             if SHA1 is missing
	 * @throws InvalidKeyException
	 *             if the key is invalid
	 */
	private String generate(String data, long movingFactor)
			throws InvalidKeyException, NoSuchAlgorithmException {
		return generate(data, movingFactor, DEFAULT_DIGITS, DEFAULT_CHECKSUM,
				DEFAULT_OFFSET);
	}

	/**
	 * Verifies a code.
	 * 
	 * @param code
	 *            the code to verify
	 * @param data
	 *            seed for the HMAC-SHA1 encoding
	 * @param movingFactor
	 *            the moving factor
	 * @param paddedLength
	 *            the length to pad the code with leading zeroes; must be within
	 *            [0, 8]; default: 8
	 * @param checksum
	 *            if true, append checksum digit; default: false
	 * @param truncationOffset
	 *            if non-negative, truncation offset; default: 16
	 * 
	 * @return true if it matches
	 * 
	 * @throws NoSuchAlgorithmException
	 *             if SHA1 is missing
	 * @throws InvalidKeyException
	 *             if the key is invalid
	 */
	public final boolean verify(String code, String data, long movingFactor,
			int paddedLength, boolean checksum, int truncationOffset)
			throws InvalidKeyException, NoSuchAlgorithmException {
		String computedCode = computeOtp(codec.decode(data), movingFactor,
				paddedLength, checksum, truncationOffset);
		// The strings must match exactly, including leading zeros and any check digit.
		return computedCode.equals(code);
	}

	/**
	 * Generates a code.
	 * 
	 * @param data
	 *            seed (binary) for the HMAC-SHA1 encoding; must not be
	 *            {@code null}
	 * @param movingFactor
	 *            the moving factor
	 * @param paddedLength
	 *            the length to pad the code with leading zeroes; must be within
	 *            [0, 8]; default: 8
	 * @param checksum
	 *            if true, append checksum digit; default: false
	 * @param truncationOffset
	 *            if non-negative, truncation offset; default: 16
	 * 
	 * @return the code
	 * 
	 * @throws NoSuchAlgorithmException
	 *             if SHA1 is missing
	 * @throws InvalidKeyException
	 *             if the key is invalid
	 */
	public final String generate(String data, long movingFactor,
			int paddedLength, boolean checksum, int truncationOffset)
			throws InvalidKeyException, NoSuchAlgorithmException {
		return computeOtp(codec.decode(data), movingFactor, paddedLength,
				checksum, truncationOffset);
	}

	/**
	 * Looks ahead from an initial moving factor to see if code pair occurs.
	 * 
	 * @param prevCode
	 *            the previous code
	 * @param nextCode
	 *            the next code
	 * @param seed
	 *            the seed
	 * @param paddedLength
	 *            the length to pad the code with leading zeroes
	 * @param checksum
	 *            if true, append checksum digit
	 * @param truncationOffset
	 *            if non-negative, the truncation offset
	 * @param windowSize
	 *            the window size to look within
	 * @param initialMovingFactor
	 *            the initial moving factor
	 * 
	 * @return the moving factor following the next code, if found, or -1, if
	 *         not
	 * 
	 * @throws NoSuchAlgorithmException
	 *             if SHA1 is missing
	 * @throws InvalidKeyException
	 *             if the key is invalid
	 */
	private long lookAhead(String prevCode, String nextCode, String seed,
			int paddedLength, boolean checksum, int truncationOffset,
			int windowSize, long initialMovingFactor)
			throws InvalidKeyException, NoSuchAlgorithmException {
		long movingFactor = initialMovingFactor;
		boolean found = false;
		byte[] data = codec.decode(seed);
		boolean gotPrevious = false;
		// The search checks at most windowSize counters, starting at initialMovingFactor.
		for (int i = 1; (i <= windowSize) & !found; i++) {
			String computed = computeOtp(data, movingFactor, paddedLength,
					checksum, truncationOffset);
			// A match needs prevCode at one counter and nextCode at the very next one. Any other
			// value clears gotPrevious.
			if (gotPrevious && computed.equals(nextCode)) {
				found = true;
				break;
			} else {
				gotPrevious = false;
			}
			if (!gotPrevious && computed.equals(prevCode)) {
				gotPrevious = true;
			}
			movingFactor++;
		}
		// The break skips the increment, so movingFactor is still nextCode's counter. For example,
		// prev at 5 and next at 6 returns 7.
		return found ? movingFactor + 1 : -1;
	}

	/**
	 * Computes checksum for code.
	 * 
	 * @param code
	 *            integer
	 * @param digits
	 *            the number of digits; must be within [1, 8]
	 * 
	 * @return the checksum
	 */
	private static int checksum(long code, int digits) {
		int sum = 0;
		boolean doubleIt = true;
		// Digits are taken from the right, and the rightmost is doubled first because the check
		// digit is appended after it. For example, code 12 gives 4 + 1 = 5, so the check digit is
		// 5.
		while (digits-- > 0) {
			int digit = (int) (code % 10);
			code /= 10;
			if (doubleIt) {
				digit = LUHN_DOUBLED[digit];
			}
			doubleIt = !doubleIt;
			sum += digit;
		}
		sum %= 10;
		// A sum of 0 gives check digit 0, not 10.
		return sum > 0 ? (10 - sum) : (0);

	}

	/**
	 * Computes the RFC 2104 HMAC with SHA1.
	 * 
	 * @param key
	 *            the MAC key
	 * @param data
	 *            the data to MAC
	 * 
	 * @return the HMAC
	 * 
	 * @throws NoSuchAlgorithmException
	 *             if SHA1 is missing
	 * @throws InvalidKeyException
	 *             if the key is invalid
	 */
	private static byte[] hmac(byte[] key, byte[] data)
			throws NoSuchAlgorithmException, InvalidKeyException {
		Mac mac;
		try {
			mac = Mac.getInstance("HmacSHA1");
		} catch (NoSuchAlgorithmException e) { // fall back to the alternative algorithm name
			// Some providers register HMAC-SHA1 only under this alias.
			mac = Mac.getInstance("HMAC-SHA-1");
		}
		// SecretKeySpec rejects an empty key with IllegalArgumentException, not
		// InvalidKeyException.
		mac.init(new SecretKeySpec(key, "RAW"));
		return mac.doFinal(data);
	}

	/**
	 * Computes the HOTP code.
	 * 
	 * @param data
	 *            seed for the HMAC-SHA1 encoding
	 * @param movingFactor
	 *            the moving factor
	 * @param paddedLength
	 *            the length to pad the code with leading zeroes
	 * @param checksum
	 *            if true, append checksum digit
	 * @param truncationOffset
	 *            if non-negative, the truncation offset
	 * 
	 * @return the code
	 * 
	 * @throws NoSuchAlgorithmException
	 *             if SHA1 is missing
	 * @throws InvalidKeyException
	 *             if the key is invalid
	 */
	private static String computeOtp(byte[] data, long movingFactor,
			int paddedLength, boolean checksum, int truncationOffset)
			throws NoSuchAlgorithmException, InvalidKeyException {
		String result;
		int digits = checksum ? paddedLength + 1 : paddedLength;
		// 1. Generate an HMAC-SHA-1 value:
		byte[] hs = null;
		byte[] val = new byte[8];
		{
			// Writes the counter big-endian, so a counter of 1 becomes seven zero bytes followed
			// by 0x01.
			for (int i = 8; i-- > 0; movingFactor >>= 8) {
				val[i] = (byte) (movingFactor & 0xff);
			}
			hs = hmac(data, val);
		}
		// put selected bytes into result int
		int offset = 0;
		{
			// The low nibble gives an offset from 0 to 15, so offset + 3 stays inside a 20-byte
			// MAC.
			offset = hs[hs.length - 1] & 0xf;
			if ((truncationOffset >= 0)
					&& (truncationOffset < (hs.length - 4))) {
				offset = truncationOffset;
			}
			// The top bit is cleared, so the value is a non-negative 31-bit int.
			int bits = ((hs[offset] & 0x7f) << 24)
					| ((hs[offset + 1] & 0xff) << 16)
					| ((hs[offset + 2] & 0xff) << 8) | ((hs[offset + 3] & 0xff));
			{
				// With paddedLength 6 this is bits % 1000000. With paddedLength 0 the code is
				// always 0.
				int otp = bits % POWERS_OF_TEN[paddedLength];
				if (checksum) {
					// The largest possible value is 99999999 * 10 + 9, which still fits in an int.
					otp = otp * 10 + checksum(otp, paddedLength);
				}
				result = Integer.toString(otp);
				// The padding target, digits, already counts the check digit.
				while (result.length() < digits) {
					result = "0" + result;
				}
			}
		}
		return result;
	}

}
