/*
 * Contract for objects that expose a text label.
 */
package org.syroto.mobile.android.openid.otp;

public interface Labeled {

    String getLabel();
}
