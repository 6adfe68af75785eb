/*
 * Holds AES settings and exposes them through the ReadOnlyAccount getters, whose names do not
 * match the values: getIndex gives the expiry seconds, getName the cipher transformation,
 * getIssuer the algorithm, getSecret the key and getUrl the IV. Key and IV start as empty strings,
 * and only the private setters change any field.
 */
package org.syroto.mobile.android.openid.otp;

public final class AesConfig implements ReadOnlyAccount {
	
	private Integer expirySeconds = 60;
	/**
	 * With AES, CBC mode takes a 16-byte IV, and PKCS5 padding fills the input out to whole
	 * 16-byte blocks.
	 */
	private String cipherTransformation = "AES/CBC/PKCS5PADDING";
	private String algorithm = "AES";
	
	private String key = "";
	private String iv = "";
	
	@Override
	public final Integer getIndex() { return expirySeconds; }
	private void setExpirySeconds(final Integer expirySeconds) { this.expirySeconds = expirySeconds; }
	
	@Override
	public final String getName() { return this.cipherTransformation; }
	private void setCipherTransformation(final String cipherTransformation) { this.cipherTransformation = cipherTransformation; }

	@Override
	public final String getIssuer() { return this.algorithm; }
	private void setAlgorithm(final String algorithm) { this.algorithm = algorithm; }

	@Override
	public final String getSecret() { return this.key; }
	private void setKey(final String key) { this.key = key; }

	@Override
	public final String getUrl() { return iv; }
	private void setIv(final String iv) { this.iv = iv; }
	
}
