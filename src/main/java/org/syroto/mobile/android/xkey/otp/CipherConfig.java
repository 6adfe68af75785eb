/*
 * Settings for a symmetric cipher: timeout, transformation, algorithm name, key and initialization
 * vector.
 */
package org.syroto.mobile.android.xkey.otp;

public interface CipherConfig {

	public abstract Integer getTimeout();

	public abstract String getTransformation();

	public abstract String getAlgorithm();

	public abstract String getKey();

	public abstract String getIv();
}
