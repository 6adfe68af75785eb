package org.syroto.mobile.android.openid.otp;

/**
 * Read-only account accessors; no setters are declared.
 */
public interface ReadOnlyAccount {

    Integer getIndex();

    String getName();

    String getIssuer();

    String getSecret();

    String getUrl();

}
