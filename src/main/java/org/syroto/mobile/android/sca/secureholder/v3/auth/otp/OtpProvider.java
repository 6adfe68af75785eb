/*
 * Bundles code settings, a challenge source, text coding of keys, and generating and verifying
 * codes from an encoded key string.
 */
package org.syroto.mobile.android.sca.secureholder.v3.auth.otp;

public interface OtpProvider {
    ChallengeSource getClock();

    int getDigits();

    boolean isChecksum();

    int getCounterLength();

    String encode(byte[] byteArray);

    String encodeString(String string);

    byte[] decodeToBytes(String string);

    String decodeString(String string);

    String generateOtp(String keyString);

    boolean verifyOtp(String otp, String keyString);
}
