/*
 * Reads the header of a DER tag-length-value element from the start of a byte array: the tag byte
 * as hex, the value length in short or long form, and the header size. Hex helpers do the
 * conversions. Every reader starts at index 0, so callers slice the array to the element they want
 * first.
 */
package sybevel.posteapp.melvetor.utils.certificate;

public class DerUtils {

    public static String firstByteHex(final byte[] pDerBytes){
        return toHex(pDerBytes[0]);//hex
    }
    public static int readLength(final byte[] der) {
        // Short form: a second byte up to 127 is the length itself. Above 127, the low seven bits
        // count the big-endian length bytes that follow. For example, 30 82 01 2C reads two length
        // bytes, giving 0x012C, which is 300.
        int length = Integer.parseInt(toHex(der[1]),16);
        if (length > 127) {
            length -= 128;
            byte[] lengthByte = new byte[length];
            for(int i=0;i<length;i++){
                lengthByte[i] = der[2+i];
            }
            String l = DerUtils.bytesToHex(lengthByte);
            length = Integer.parseInt(l, 16);
        }
        return length;
    }
    public static int headerLength(final byte[] der) {
        // The tag byte, the first length byte and any long-form length bytes: for 30 82 01 2C this
        // gives 2 + 2 = 4.
        int headerLength = 2;
        int length = Integer.parseInt(toHex(der[1]),16);
        if (length > 127) {
            length -= 128;
            headerLength += length;
        }
        return headerLength;
    }
    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int idx = 0; idx < bytes.length; idx++) {
            // Masking to 0..255 keeps negative bytes from indexing the table with a negative
            // value. The high nibble comes first, then the low one.
            final int b = bytes[idx] & 0xFF;
            chars[idx * 2]     = HEX_DIGITS[b >>> 4];
            chars[idx * 2 + 1] = HEX_DIGITS[b & 0x0F];
        }
        return new String(chars);
    }
    public static String toHex(byte pByte){
        char[] chars = new char[2];
        final int b = pByte & 0xFF;
        chars[0]     = HEX_DIGITS[b >>> 4];
        chars[1] = HEX_DIGITS[b & 0x0F];
        return new String(chars);
    }
}
