/*
 * Adapts Base32's static methods to TextCodec, turning strings into bytes and back with the
 * platform default charset.
 */
package org.syroto.mobile.android.sca.secureholder.v3.auth.otp;

public final class Base32Codec implements TextCodec {
    @Override
    public final String encode(byte[] byteArray) {
        return Base32.encode(byteArray);
    }

    @Override
    public final String encodeString(String string) {
        return Base32.encode(string.getBytes());
    }

    @Override
    public final byte[] decodeToBytes(String string) {
        // Undecodable input returns an empty array, just as empty input does, so callers cannot
        // tell the two apart.
        try {
            return Base32.decode(string);
        } catch (Base32.Base32DecodeException e) {
            return new byte[] {};
        }
    }

    @Override
    public String decodeString(String string) {
        return new String(decodeToBytes(string));
    }

}
