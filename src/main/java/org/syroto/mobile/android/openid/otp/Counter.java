/*
 * Contract for a counter that can be set, advanced or read.
 */
package org.syroto.mobile.android.openid.otp;

public interface Counter {

    void setCounter(long counter);

    long nextCounter();

    long getCounter();
}
