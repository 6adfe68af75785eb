/*
 * Holds the payload field names, message subjects and status codes of the transaction protocol,
 * plus the encoding settings CryptoUtils also uses.
 */
package org.syroto.mobile.android.sca.secureholder.v3;

public class SCAConst {

	public static final String UTF8 = "UTF-8";
	/**
	 * 2 equals Android's Base64.NO_WRAP, the flag every CryptoUtils Base64 call passes.
	 */
	public static final int BASE64_FLAG = 2;

	public static final String METADATA_KEYS = "keys";
	public static final String METADATA_KEYS_X5C = "x5c";
	public static final String METADATA_KEYS_KID = "kid";
	public static final String METADATA_KEYS_USE = "use";

	// TRANSACTION PAYLOAD KEYS
	public static final String TRANSACTION_ID_PAYLOAD_SID_KEY = "sid";
	public static final String TRANSACTION_ID_PAYLOAD_KEY = "jti"; 
                        
	public static final String APP_REGISTER_ID_PAYLOAD_KEY ="appRegisterID";
	public static final String SIGNATURE_PAYLOAD_KEY = "signature";
	public static final String CHALLENGE_KEYS_CHALLENGE = "transaction-challenge";
	public static final String CHALLENGE_KEYS_RANDK = "randK";
	/**
	 * Same text as TRANSACTION_ID_PAYLOAD_KEY, and RANDK_PAYLOAD_KEY equals CHALLENGE_KEYS_RANDK,
	 * so either name reads the same field.
	 */
	public static final String JTI_PAYLOAD_KEY = "jti";
	public static final String RANDK_PAYLOAD_KEY = "randK";

	public static final String IDP_ACCESS_TOKEN_PAYLOAD_KEY = "idpAccessToken";
	public static final String REGISTER_TOKEN_PAYLOAD_KEY = "registerToken";
	public static final String USER_PIN_PAYLOAD_KEY = "userPIN";

	/**
	 * Zero marks success, -1 failure.
	 */
	public static final int STATUS_CODE_OK = 0;
	public static final int STATUS_CODE_KO = -1;

	/**
	 * All nine subject values differ, so matching a subject selects exactly one constant.
	 */
	public static final String TRANSACTION_PAYLOAD_SUBJECT = "dataPush";
	public static final String SIGNED_TRANSACTION_SEND_SUBJECT = "az";
	public static final String DENY_TRANSACTION_SUBJECT = "deny";
	public static final String CHALLENGE_PAYLOAD_SUBJECT = "challenge";
	public static final String SIGN_PAYLOAD_SUBJECT = "sign";
	public static final String CHECK_REGISTER_APP_SUBJECT = "checkRegisterApp";
	public static final String REGISTER_APP_SUBJECT = "registerApp";
	public static final String SET_FAVOURITE_APP_SUBJECT = "setFavoriteApp";
	public static final String IS_FAVOURITE_APP_SUBJECT = "isFavoriteApp";

	
	
	
}
