/*
 * Codec backed by Base32's static methods; decode failures become an empty array, and the string
 * forms use the platform default charset.
 */
package org.syroto.mobile.android.openid.otp;

/**
 * {@link Codec} based on {@link Base32}.
 */
public final class Base32Codec implements Codec {
    @Override
    public final String encode(final byte[] data) {
        return (Base32.encode(data));
    }

    @Override
    public final String encode(final String data) {
        return (Base32.encode(data.getBytes()));
    }

    @Override
    public final byte[] decode(final String data) {
        // An illegal symbol gives the same empty array as decoding an empty string.
        try {
            return (Base32.decode(data));
        } catch (final Base32.DecodeException ex) {
        }
        return (new byte[0]);
    }

    @Override
    public final String decodeToString(final String data) {
        return (new String(this.decode(data)));
    }
}
