/*
 * Contract for generating and verifying one-time codes from a secret, exposing the codec
 * operations, counter source and code settings it uses.
 */
package org.syroto.mobile.android.openid.otp;

public interface Otp {

    String generate(String secret);

    boolean verify(String code, String secret);

    String encode(byte[] data);

    String encodeString(String data);

    byte[] decodeBytes(String data);

    String decodeString(String data);

    Counter getCounterSource();

    int getDigits();

    boolean isPadding();

    int getOffset();

}
