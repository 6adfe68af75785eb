package org.syroto.mobile.android.xkey.otp;

/**
 * Supplies the HOTP moving factor. OtpManager calls next() to generate and current() to verify.
 */
public interface Clock {

	/**
	 * Resets the moving factor.
	 * 
	 * @param t
	 *            the new moving factor
	 */
	public abstract void setCurrent(long t);

	/**
	 * Returns the current moving factor.
	 * 
	 * @return the current moving factor
	 */
	public abstract long current();

	/**
	 * Returns the next moving factor.
	 * 
	 * @return the next moving factor
	 */
	public abstract long next();

}
