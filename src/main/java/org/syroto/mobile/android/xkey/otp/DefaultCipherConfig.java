/*
 * Fixed CipherConfig values: AES in CBC mode with PKCS5 padding and a timeout of 60. Each getter
 * returns its field, and the private setters allow changes only from inside this class.
 */
package org.syroto.mobile.android.xkey.otp;

public final class DefaultCipherConfig implements CipherConfig {

	private Integer timeout = 60;
	/**
	 * Uses the algorithm/mode/padding form that javax.crypto.Cipher accepts; its first part names
	 * the same algorithm as the algorithm field.
	 */
	private String transformation = "AES/CBC/PKCS5PADDING";
	private String algorithm = "AES";
	private String key = "";
	private String iv = "";

	@Override
	public final Integer getTimeout() {
		return timeout;
	}
	private void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}
	@Override
	public final String getTransformation() {
		return transformation;
	}
	private void setTransformation(String transformation) {
		this.transformation = transformation;
	}
	@Override
	public final String getAlgorithm() {
		return algorithm;
	}
	private void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}
	@Override
	public final String getKey() {
		return key;
	}
	private void setKey(String key) {
		this.key = key;
	}
	@Override
	public final String getIv() {
		return iv;
	}
	private void setIv(String iv) {
		this.iv = iv;
	}
}
