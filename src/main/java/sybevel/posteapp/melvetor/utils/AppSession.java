/*
 * Holds one process's login state in a single lazily made instance: device and challenge data,
 * session token and key, identity token, strong-authentication status and attempt count. Callers
 * read and write it through getInstance(), so every part of the app sees the same values until
 * they are overwritten.
 */
package sybevel.posteapp.melvetor.utils;

import sybevel.posteapp.melvetor.login.utils.ScaUtils;

public class AppSession {

	/**
	 * Created on the first getInstance() call and kept for the life of the process; no method
	 * shown here resets it.
	 */
	private static AppSession instance;
	private String challengeCode;
	private String deviceId;
	private String sessionKey;
	private String sessionToken;
	private ScaUtils.STATUS status;
	private int attempts;
	private String requestId;
	private String idToken;
	private boolean implicitLogin;
	/**
	 * Public and also written by setScaEnabled; both touch the same field, which starts false.
	 */
	public boolean scaEnabled;

	private AppSession(){
		challengeCode = null;
		deviceId = null;
		sessionToken = null;
		scaEnabled = false;
		// A fresh session starts in QUATEREN status with zero attempts.
		status = ScaUtils.STATUS.QUATEREN;
		attempts = 0;
	}

	public String getChallengeCode() {
		return challengeCode;
	}

	public void setChallengeCode(String challengeCode) {
		this.challengeCode = challengeCode;
	}

	public void setScaEnabled(boolean scaEnabled) {
		this.scaEnabled = scaEnabled;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	/**
	 * The first call builds the instance with the constructor's defaults and later calls return
	 * that same object, so state set by one screen is visible to the next.
	 */
	public static AppSession getInstance() {

		if (instance == null ) {
			instance = new AppSession();
		}
		return instance;
	}

	public int getAttempts() {
		return attempts;
	}

	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	/**
	 * Id of this app session sent with each login to the identity provider; made once, on first
	 * use.
	 */
	public String getRequestId() {
		if (requestId == null) {
			requestId = java.util.UUID.randomUUID().toString();
		}
		return requestId;
	}

	public String getIdToken() {
		return idToken;
	}

	public void setIdToken(String idToken) {
		this.idToken = idToken;
	}

	public boolean isImplicitLogin() {
		return implicitLogin;
	}

	public void setImplicitLogin(boolean implicitLogin) {
		this.implicitLogin = implicitLogin;
	}

	public void setStatus(ScaUtils.STATUS status) {
		this.status = status;
	}

	public ScaUtils.STATUS getStatus() {
		return status;
	}
}
