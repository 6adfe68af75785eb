/*
 * Exposes one name string through getName for implementing types.
 */
package org.syroto.mobile.android.sca.secureholder.v3.auth.otp;

public interface Named {
    public String getName();
}
