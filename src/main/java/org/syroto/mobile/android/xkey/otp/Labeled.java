package org.syroto.mobile.android.xkey.otp;

/**
 * Implemented by objects that have a display label.
 */
public interface Labeled {

	/**
	 * Returns an object label, typically used for presentation purposes.
	 * 
	 * @return an object label
	 */
	public abstract String label();

}
