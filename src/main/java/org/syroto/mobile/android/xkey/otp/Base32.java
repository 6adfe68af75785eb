package org.syroto.mobile.android.xkey.otp;

import java.util.HashMap;
import java.util.Locale;

/**
 * Base32 codec without padding. All public calls go through one shared instance built on the RFC
 * 4648 alphabet.
 */
public final class Base32 {

	/** Separator symbol used to group input symbols. */
	static final String SEPARATOR = "-";

	/** Default symbol alphabet for RFC 4648 Base32. */
	private static final Base32 INSTANCE = new Base32(
			"ABCDEFGHIJKLMNOPQRSTUVWXYZ234567");

	/**
	 * Returns the singleton instance with RFC 4648 parameters.
	 * 
	 * @return the default {@code Base32} instance with RFC 4648 alphabet
	 */
	private static Base32 getInstance() {
		return INSTANCE;
	}

	/** Symbol alphabet. */
	private String alphabet;

	/** Symbol table. */
	private char[] symbols;

	/** Map for alphabet symbols. */
	private HashMap<Character, Integer> symbolIndex;

	/** Mask for a symbol. */
	private int mask;

	/** Number of bits in a symbol. */
	private int bitsPerSymbol;

	/**
	 * Creates a {@code Base32} instance with a specific symbol alphabet.
	 * 
	 * @param alphabet
	 *            the symbol alphabet; must contain 2^n symbols; must not
	 *            contain {@code "-"}; must contain unique characters
	 */
	private Base32(String alphabet) {
		this.alphabet = alphabet;
		symbols = this.alphabet.toCharArray();
		// Both mask and bitsPerSymbol assume the alphabet length is a power of two. For 32
		// symbols, mask is 31 and bitsPerSymbol is 5.
		mask = symbols.length - 1;
		bitsPerSymbol = Integer.numberOfTrailingZeros(symbols.length);
		symbolIndex = new HashMap<Character, Integer>();
		for (int i = 0; i < symbols.length; i++) {
			symbolIndex.put(symbols[i], i);
		}
	}

	// / decode

	/**
	 * Decodes a string.
	 * 
	 * @param s
	 *            string to decode
	 * 
	 * @return the decoded bytes
	 * 
	 * @throws DecodeException
	 *             in case an illegal character occurs
	 */
	public static byte[] decode(String s) throws DecodeException {
		return getInstance().decodeSymbols(s);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws CloneNotSupportedException
	 *             always
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		// Cloning is always refused, so the shared instance is never copied.
		throw new CloneNotSupportedException();
	}

	/**
	 * Decodes a string. Separators in the input are silently ignored. Blanks
	 * are automatically stripped.
	 * 
	 * @param symbols
	 *            the string to decode; must not be {@code null}; must not
	 *            contain illegal characters
	 * 
	 * @return the decoded bytes; never {@code null}
	 * 
	 * @throws DecodeException
	 *             in case an illegal character occurs
	 */
	private byte[] decodeSymbols(String symbols) throws DecodeException {

		// Hyphens and blanks are removed and the input is upper-cased, so lowercase and grouped
		// input decode the same. SEPARATOR goes to replaceAll as a regex; "-" matches itself
		// there.
		symbols = symbols.trim().replaceAll(SEPARATOR, "").replaceAll(" ", "")
				.toUpperCase(Locale.ROOT);
		int n = symbols.length();

		if (n == 0) {
			return new byte[0];
		}

		// The length rounds down and leftover bits are dropped. For example, 8 symbols give 40
		// bits, or 5 bytes, while 7 symbols give 35 bits, or 4 bytes.
		byte[] out = new byte[symbols.length() * bitsPerSymbol / 8];

		int buffer = 0;
		int bitsLeft = 0;
		int i = 0;
		for (char symbol : symbols.toCharArray()) {
			if (symbolIndex.containsKey(symbol)) {
				int value = symbolIndex.get(symbol);
				// Only the low bitsLeft bits still matter, and bits shifted past the top of the
				// int were already written out.
				buffer <<= bitsPerSymbol;
				buffer |= value & mask;
				bitsLeft += bitsPerSymbol;
				// decode byte if buffer is full
				if (bitsLeft >= 8) {
					// The byte cast keeps only the low 8 bits, which drops bits already written
					// from the buffer.
					out[i++] = (byte) (buffer >> (bitsLeft - 8));
					bitsLeft -= 8;
				}
			} else {
				// Any character outside the alphabet throws, including the '=' padding.
				throw new Base32.DecodeException("Illegal character: " + symbol);
			}
		}
		return out;

	}

	// / encode

	/**
	 * Encodes a byte array with symbols from RFC 4648 alphabet.
	 * 
	 * @param bytes
	 *            the bytes to encode
	 * 
	 * @return the encoded string; no padding
	 */
	public static String encode(byte[] bytes) {
		return getInstance().encodeBytes(bytes);
	}

	/**
	 * Encodes byte array with symbols from a given alphabet.
	 * 
	 * @param bytes
	 *            bytes to encode
	 * 
	 * @return encoded string; never {@code null}
	 */
	private String encodeBytes(byte[] bytes) {
		if (bytes.length == 0) {
			return "";
		}
		// The limit keeps 8 * bytes.length below 2^31, so the capacity calculation cannot
		// overflow.
		if (bytes.length >= (1 << 28)) {
			throw new IllegalArgumentException();
		}
		// Capacity is the bit count rounded up to whole symbols. For example, 5 bytes give 8
		// symbols and 1 byte gives 2.
		StringBuilder sb = new StringBuilder(
				(8 * bytes.length + bitsPerSymbol - 1) / bitsPerSymbol);
		// read byte
		int i = 0;
		// The first byte is not masked, but its sign-extended high bits sit above bitsLeft and are
		// removed by the mask at index.
		int buffer = bytes[i];
		int bitsLeft = 8;
		while (bitsLeft > 0 || i + 1 < bytes.length) {
			// write symbol
			if (bitsLeft < bitsPerSymbol) {
				if (i + 1 < bytes.length) {
					buffer <<= 8;
					// The 0xFF mask stops a negative byte from sign-extending into the higher
					// buffer bits.
					buffer |= 0xFF & bytes[++i];
					bitsLeft += 8;
				} else {
					// The final group is zero-filled on the right. One byte is 8 bits, so the
					// second symbol gets 2 zero bits.
					int pad = bitsPerSymbol - bitsLeft;
					buffer <<= pad;
					bitsLeft += pad;
				}
			}
			int index = mask & (buffer >> (bitsLeft - bitsPerSymbol));
			bitsLeft -= bitsPerSymbol;
			sb.append(symbols[index]);
		}
		return sb.toString();
	}

	/** Exception thrown in {@code decode} in case an illegal character is encountered. */
	static final class DecodeException extends Exception {
		private static final long VERSION = 1L;

		/**
		 * Creates a new instance.
		 * 
		 * @param msg
		 *            the message
		 */
		public DecodeException(String msg) {
			super(msg);
		}
	}
}
