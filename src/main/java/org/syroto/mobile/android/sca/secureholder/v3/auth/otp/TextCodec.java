/*
 * Converts bytes or strings to encoded text and back; Base32Codec implements it.
 */
package org.syroto.mobile.android.sca.secureholder.v3.auth.otp;

public interface TextCodec {
    String encode(byte[] byteArray);

    byte[] decodeToBytes(String string);

    String encodeString(String string);

    String decodeString(String string);
}
