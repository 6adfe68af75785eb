/*
 * Collects the string keys and values the library uses in its OpenID requests and responses and in
 * its stored key metadata, along with its result status codes. Only the two status codes are
 * public; every other constant is package-private.
 */
package org.syroto.mobile.android.openid;

public final class OpenIdConst {
    final static String GRANT_TYPE_PWD_VAL = "password";
    /**
     * authenticate matches these three grant types case-insensitively to choose the challenge body
     * builder. The literals passed by auth, authQuateren and authRegistry must equal them, or the
     * body stays null.
     */
    final static String GRANT_TYPE_SIGN_CLG_VAL = "signed_challenge";
    final static String GRANT_TYPE_QUATEREN_SIGN_CLG_VAL = "signed_challenge_quateren";
    final static String GRANT_TYPE_REG_APPID_CLG_VAL = "reg_appid_challenge";
    final static String RESPONSE_TYPE_TOKEN_VAL = "token";
    final static String RESPONSE_TYPE_ID_TOKEN_VAL = "id_token";
    final static String ACCESS_TOKEN_KEY = "access_token";
    final static String SCOPE_KEY = "scope";
    final static String GRANT_TYPE_KEY = "grant_type";
    final static String TOKEN_HINT_KEY = "token_hint";
    final static String RESPONSE_TYPE_KEY = "response_type";
    final static String REQUEST_KEY = "request";
    final static String ACR_KEY = "acr_values";
    final static String APP_NAME_KEY = "app_name";
    final static String SUB_KEY = "sub";
    final static String TOKEN_TYPE_HINT_KEY = "token_type_hint";
    final static String TOKEN_TYPE_HINT_VALUE = "access_token";
    /**
     * The auth overload that takes a transactionID sends the credentials JSON under the username
     * and password keys.
     */
    final static String PASSWORD_KEY = "password";
    final static String CODE_VERIFIER_KEY = "code_verifier";
    final static String UTF8 = "UTF-8";
    final static String USERNAME_KEY = "username";
    final static String TOKEN_TYPE_KEY = "token_type";
    final static String SIGNED_CHALLENGE_KEY = "signed_challenge";
    final static String CREDENTIALS_KEY = "credentials";
    final static String EXPIRES_IN_KEY = "expires_in";
    final static String JSON_KEY_HEADER = "header";
    final static String JSON_KEY_BODY = "body";
    final static String JSON_KEY_STATUS = "status";
    final static String JSON_KEY_REQUESTID = "requestid";
    final static String JSON_KEY_TRANSACTIONID = "transactionID";

    final static String ACR_L0_VAL = "https://idp.provider.example/L0";
    final static String ACR_L1_VAL = "https://idp.provider.example/L1";
    final static String ACR_L2_VAL = "https://idp.provider.example/L2";

    /**
     * parseKeyMetadata takes the first entry in keys whose use is enc. Its kid becomes the alias
     * and its first x5c element becomes the certificate.
     */
    final static String METADATA_KEYS = "keys";
    final static String METADATA_KEYS_USE = "use";
    final static String METADATA_KEYS_KID = "kid";
    final static String METADATA_KEYS_X5C = "x5c";

    final static int BASE64_FLAG = 2;

    /**
     * These statuses are set on JodOpenIdResult and JodAuthResult: 0 on success and -1 on any
     * failure. They are separate from the server status string "0".
     */
    public final static int STATUS_CODE_OK = 0;
    public final static int STATUS_CODE_KO = -1;

    final static String STATUS_COMPLETED = "COMPLETED";
    final static String STATUS_ABORTED = "ABORTED";
    final static String STATUS_INPROGRESS = "INPROGRESS";
    final static String RESPONSE_ERROR_CERTIFICATE_NOT_VALID = "decrypt_error";
}
