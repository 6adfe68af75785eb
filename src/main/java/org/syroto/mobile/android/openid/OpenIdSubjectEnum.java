package org.syroto.mobile.android.openid;

/**
 * Enum class for user subject of authentication
 */
public enum OpenIdSubjectEnum {
	POSTEIT("provider.example"),
	POSTEID("providerID");

	private String value;

	OpenIdSubjectEnum(String value) {
		this.value = value;
	}

	/**
	 * Passed into the request body builders by the auth methods.
	 */
	public final String getValue() {
		return value;
	}
}
