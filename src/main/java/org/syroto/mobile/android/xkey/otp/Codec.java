package org.syroto.mobile.android.xkey.otp;

/**
 * Converts seeds between text and bytes. The string variants pass through a charset conversion, so
 * non-byte text may not round-trip.
 */
public interface Codec {
	/**
	 * Encodes a byte array.
	 * 
	 * @param bytes
	 *            the bytes to encode
	 * 
	 * @return the encoded string
	 */
	public abstract String encode(byte[] bytes);

	/**
	 * Encodes a string.
	 * 
	 * @param string
	 *            the string to encode (as a string of bytes)
	 * 
	 * @return the encoded string
	 */
	public abstract String encode(String string);

	/**
	 * Decodes a string.
	 * 
	 * @param encString
	 *            the string to decode
	 * 
	 * @return the decoded bytes
	 */
	public abstract byte[] decode(String encString);

	/**
	 * Decodes a string into a string.
	 * 
	 * @param encString
	 *            the string to decode; must not be {@code null}
	 * 
	 * @return the decoded string
	 */
	public abstract String decodeToString(String encString);
}
