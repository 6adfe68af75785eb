package org.syroto.mobile.android.sca.secureholder.v3.config;

import org.syroto.mobile.android.sca.secureholder.v3.values.AuthzToolEnum;

/**
 * Like SignedTransactionConfig without a transaction; values are stored unchecked.
 */
public class SignedAccessTransactionConfig {

	private String userPIN;

	private AuthzToolEnum authzTool;

	/** A challenge the bank handed out to sign; null: the secure holder's own login challenge. */
	private String challenge;

	public String getChallenge() {
		return challenge;
	}

	public void setChallenge(String challenge) {
		this.challenge = challenge;
	}

	public String getUserPIN() {
		return userPIN;
	}

	public void setUserPIN(String userPIN) {
		this.userPIN = userPIN;
	}

	public AuthzToolEnum getAuthzTool() {
		return authzTool;
	}

	public void setAuthzTool(AuthzToolEnum authzTool) {
		this.authzTool = authzTool;
	}
}
