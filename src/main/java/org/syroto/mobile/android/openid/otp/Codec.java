/*
 * Contract for turning bytes or strings into text and back.
 */
package org.syroto.mobile.android.openid.otp;

public interface Codec {

    String encode(byte[] data);

    String encode(String data);

    byte[] decode(String data);

    String decodeToString(String data);
}
