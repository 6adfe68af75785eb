/*
 * Converts between bytes and unpadded Base32 text using the 32-character alphabet of
 * DEFAULT_INSTANCE, the only instance, to which the static decode and encode delegate. Both
 * directions move bits through an int buffer, five bits per character.
 */
package org.syroto.mobile.android.sca.secureholder.v3.auth.otp;

import java.util.HashMap;
import java.util.Locale;

public final class Base32 {
    private String alphabet;
    private char[] alphabetChars;
    private int digitMask;
    private int bitsPerChar;
    private HashMap<Character, Integer> charIndex;
    static final String SEPARATOR = "-";
    private static final Base32 DEFAULT_INSTANCE = new Base32("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567");

    private static Base32 getDefault() {
        return DEFAULT_INSTANCE;
    }

    /**
     * bitsPerChar comes from the alphabet length and is exact only for powers of two: 32 gives
     * digitMask 31 and 5 bits per character.
     */
    private Base32(String alphabet) {
        this.alphabet = alphabet;
        alphabetChars = this.alphabet.toCharArray();
        digitMask = alphabetChars.length - 1;
        bitsPerChar = Integer.numberOfTrailingZeros(alphabetChars.length);
        charIndex = new HashMap<>();

        for (int i = 0; i < alphabetChars.length; i++) {
            charIndex.put(alphabetChars[i], i);
        }
    }

    private byte[] decodeString(String encoded) throws Base32DecodeException {
        // Lower-case input decodes after upper-casing with Locale.ROOT, while "=" padding is not
        // in the alphabet and raises Base32DecodeException.
        encoded = encoded.trim().replaceAll(SEPARATOR, "").replaceAll(" ", "").toUpperCase(Locale.ROOT);

        if (encoded.length() == 0) {
            return new byte[]{};
        }

        // Leftover bits that do not fill a byte are dropped: 5 characters carry 25 bits, giving 3
        // bytes, and "MZXW6" decodes to the bytes of "foo".
        byte[] byteArray = new byte[encoded.length() * bitsPerChar / 8];
        int buffer = 0;
        int bufSize = 0;
        int index = 0;
        char[] characters = encoded.toCharArray();

        for (char c : characters) {
            if (!charIndex.containsKey(c)){
                throw new Base32DecodeException("Illegal character: " + c);
            }
            // Bits pushed past the top of the int are lost harmlessly, because bufSize stays below
            // 13 and only the low bufSize bits are read.
            buffer <<= bitsPerChar;
            buffer = buffer | (charIndex.get(c) & digitMask);
            bufSize += bitsPerChar;
            if (bufSize >= 8) {
                byteArray[index] = (byte) (buffer >> (bufSize - 8));
                bufSize -= 8;
                index++;
            }
        }
        return byteArray;
    }

    private String encodeBytes(byte[] data) {
        if (data.length == 0) {
            return "";
        }
    
        // At 2^28 bytes, data.length * 8 reaches 2^31 and would overflow the int used for
        // outputSize.
        if (data.length >= 256 * 1024 * 1024) {
            throw new IllegalArgumentException();
        }
    
        int outputSize = (data.length * 8 + bitsPerChar - 1) / bitsPerChar;
        StringBuilder sb = new StringBuilder(outputSize);
        // data[0] is sign-extended, but its extra high bits are never read, since each index takes
        // five bits from within the low bufSize bits.
        int buffer = data[0];
        int bufSize = 8;
        int next = 1;
        while (bufSize > 0 || next < data.length) {
            if (bufSize < bitsPerChar) {
                if (next < data.length) {
                    buffer <<= 8;
                    buffer |= (data[next++] & 0xFF);
                    bufSize += 8;
                } else {
                    // The last group is filled with zero bits and no "=" is added: "foo" has 24
                    // bits, gets one pad bit and encodes to the five characters "MZXW6".
                    int pad = bitsPerChar - bufSize;
                    buffer <<= pad;
                    bufSize += pad;
                }
            }
            int index = (buffer >> (bufSize - bitsPerChar)) & (digitMask);
            bufSize -= bitsPerChar;
            sb.append(alphabetChars[index]);
        }
        return sb.toString();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    static final class Base32DecodeException extends Exception {
        private static final long serialVersionUID = 1L;

        public Base32DecodeException(String message) {
            super(message);
        }
    }

    public static byte[] decode(String encoded) throws Base32DecodeException {
        return DEFAULT_INSTANCE.decodeString(encoded);
    }

    public static String encode(byte[] array) {
        return DEFAULT_INSTANCE.encodeBytes(array);
    }
}
