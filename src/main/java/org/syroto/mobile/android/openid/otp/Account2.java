package org.syroto.mobile.android.openid.otp;

/**
 * Read-only account accessors; no setters are declared.
 */
public interface Account2 {

    Integer getIndex();

    String getName();

    String getIssuer();

    String getSecret();

    String getUrl();

}
