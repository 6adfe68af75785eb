/*
 * Converts between bytes and text using a 32-symbol alphabet in which each symbol carries five
 * bits, with no "=" padding. All work goes through one shared instance reached by the static
 * encode and decode. Decoding removes "-" separators and spaces and uppercases the text before
 * mapping symbols back to bits. Encoding emits bits most-significant first and zero-fills the last
 * symbol.
 */
package org.syroto.mobile.android.openid.otp;

import java.util.HashMap;
import java.util.Locale;

public final class Base32 {

    final static class DecodeException extends Exception {

        private static final long serialVersionUID = 1L;

        public DecodeException(final String message) {
            super(message);
        }
    }

    private HashMap<Character, Integer> indexByChar;
    private String alphabet;
    private int mask;
    private char[] symbols;
    private int bitsPerSymbol;

    final static String SEPARATOR = "-";

    /**
     * The constructor is private and clone throws, so callers cannot create a second instance.
     */
    private static final Base32 INSTANCE = new Base32(
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567");

    @Override
    public final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    private static Base32 getInstance() {
        return INSTANCE;
    }

    private Base32(final String alphabet) {
        this.alphabet = alphabet;
        this.symbols = this.alphabet.toCharArray();
        this.mask = this.symbols.length - 1;
        // For this alphabet, mask is 31 and bitsPerSymbol is numberOfTrailingZeros(32) = 5; both
        // values are only meaningful when the alphabet length is a power of two.
        this.bitsPerSymbol = Integer.numberOfTrailingZeros(this.symbols.length);
        this.indexByChar = new HashMap<Character, Integer>();
        for (int i = 0; i < this.symbols.length; i++) {
            this.indexByChar.put(this.symbols[i], i);
        }
    }

    private byte[] decodeInstance(String s) throws DecodeException {
        s = s.trim().replaceAll(SEPARATOR, "").replaceAll(" ", "")
                .toUpperCase(Locale.ROOT);
        if (s.length() == 0) {
            return new byte[0];
        }
        // The length rounds down, so trailing bits that do not fill a byte are dropped; e.g. 8
        // symbols give 40 bits = 5 bytes, and 7 symbols give 35 / 8 = 4 bytes.
        final int n = s.length() * this.bitsPerSymbol / 8;
        final byte[] result = new byte[n];
        int buffer = 0;
        int next = 0;
        int bitsLeft = 0;

        for (final char c : s.toCharArray()) {
            // Any symbol outside the alphabet throws DecodeException, including "=" and the digits
            // 0, 1, 8 and 9.
            if (!this.indexByChar.containsKey(c)) {
                throw new DecodeException("Illegal character: " + c);
            }
            // buffer keeps shifting left and its high bits overflow away. This does no harm
            // because at most 12 unread bits remain and only those are extracted.
            buffer = buffer << this.bitsPerSymbol
                    | (this.indexByChar.get(c) & this.mask);
            bitsLeft += this.bitsPerSymbol;
            if (bitsLeft >= 8) {
                result[next++] = (byte) (buffer >> (bitsLeft - 8));
                bitsLeft -= 8;
            }
        }
        return result;
    }

    private String encodeInstance(final byte[] data) {
        if (data.length == 0) {
            return "";
        }
        // 2^28 bytes times 8 would reach 2^31 and overflow the int arithmetic below.
        if (data.length >= 1 << 28) {
            throw new IllegalArgumentException();
        }
        // Ceiling division: 1 byte gives (8 + 4) / 5 = 2 symbols. For example, byte 0xFF encodes
        // as "74": the bits 11111, then 111 zero-filled to 11100.
        final int outputLength = (data.length * 8 + this.bitsPerSymbol - 1)
                / this.bitsPerSymbol;
        final StringBuilder result = new StringBuilder(outputLength);
        int last;
        int buffer;
        int bitsLeft;
        last = 1;
        // data[0] is sign-extended, but the mask keeps only the bits of the current symbol, so the
        // extra ones never reach the output.
        buffer = data[0];
        bitsLeft = 8;
        while (bitsLeft > 0 || last < data.length) {
            if (bitsLeft < this.bitsPerSymbol) {
                if (last < data.length) {
                    buffer = buffer << 8 | (data[last++] & 0xff);
                    bitsLeft += 8;
                } else {
                    final int pad = this.bitsPerSymbol - bitsLeft;
                    buffer <<= pad;
                    bitsLeft += pad;
                }
            }
            final int index = this.mask & (buffer >> (bitsLeft - this.bitsPerSymbol));
            bitsLeft -= this.bitsPerSymbol;
            result.append(this.symbols[index]);
        }
        return result.toString();
    }

    public static String encode(final byte[] data) {
        return getInstance().encodeInstance(data);
    }

    public static byte[] decode(final String s) throws DecodeException {
        return getInstance().decodeInstance(s);
    }
}
