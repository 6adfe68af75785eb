/*
 * Posts JSON-style request bodies to host + base path + "public/app/" + endpoint path and turns
 * the outcome into a SignatureSession. Each call builds a new HttpConnector and configures its
 * trust mode from ConfigLoader and ShSettings. On status 200, the session's signature holds the
 * response body, its name is "0", and its cookies are those that CookieStore returns for the host.
 * On any other status, the name stays "-1" and setServer receives the code and body. When an
 * exception is thrown before the session is created, the result is null.
 */
package org.syroto.mobile.android.sca.secureholder.v3.api;

import java.net.HttpCookie;
import java.util.ArrayList;

import android.util.Log;

import org.syroto.mobile.android.sca.secureholder.v3.config.ConfigLoader;
import org.syroto.mobile.android.sca.secureholder.v3.config.ShSettings;
import org.syroto.mobile.android.sca.secureholder.v3.model.KeyValuePair;
import org.syroto.mobile.android.sca.secureholder.v3.model.SignatureSession;

public class SecureHolderApi {
	public static final String PATH_REGISTER_APP = "v1/registerApp";
	public static final String PATH_AUTHORIZE_TRANSACTION = "v1/authorizeTransaction";
	public static final String PATH_CHECK_REGISTER_APP = "v1/checkRegisterApp";
	public static final String PATH_IS_FAVORITE_APP = "v1/isFavoriteApp";
	public static final String PATH_SET_FAVORITE_APP = "v1/setFavoriteApp";
	private final static String TAG = "f";
	private static final String DEFAULT_BASE_PATH = "jod-secure-holder2-web/";
	private static final String PUBLIC_APP_PATH = "public/app/";

	public static SignatureSession postRequest(String host, String path,
			String body) {
		SignatureSession signature = null;
		HttpResponse response;
		try {
			HttpConnector secure = new HttpConnector();
			ConfigLoader ld = ConfigLoader.getInstance();
			// trustAll makes HttpConnector build its context from the platform's default trust
			// managers.
			if (ld.skipSslFlag[0] == 1) {
				secure.trustAll = true;
			}
			ShSettings shSettings = ShSettings.getInstance();
			// When both flags are set, HttpConnector applies trustAll and ignores the key store.
			if (shSettings.pinEnabled) {
				secure.useKeyStore = true;
				secure.keyStore = shSettings.keyStore;
			}
			String m = host + getBasePath() + PUBLIC_APP_PATH;
			response = secure.post(m, path, body);

			new StringBuilder("CODE : ").append(response.statusCode);
			new StringBuilder(">>>>>>>> JSON RETURNED : ").append(response.body);
			signature = new SignatureSession();
			// "-1" is the failure marker and is overwritten only in the success branch.
			signature.setName("-1");

			// Only exactly 200 counts as success; HttpConnector has already mapped every 2xx code
			// to 200.
			if (HttpResponse.STATUS_OK == response.statusCode) {
				signature.setCookies(new ArrayList<HttpCookie>(
						CookieStore.getInstance().getCookies(host)));
				{
					new StringBuilder("MSG : ").append(response.body);
					signature.signature = response.body;
					signature.setName("0");
				}
			} else {
				KeyValuePair error = new KeyValuePair();
				// The key holds the numeric status as text, for example "799" for a timeout.
				error.key = "" + response.statusCode;
				error.value = response.body;
				signature.setServer(error);
				new StringBuilder("MSG : ").append(response.body);
			}
		} catch (Exception e) {
			Log.e(TAG, "postRequest failed", e);
		}
		return signature;
	}

	private static SignatureSession registerApp(String host, String regRequest) {
		SignatureSession signature = null;
		HttpResponse response;
		try {
			HttpConnector secure = new HttpConnector();
			ConfigLoader ld = ConfigLoader.getInstance();
			if (ld.skipSslFlag[0] == 1) {
				secure.trustAll = true;
			}
			ShSettings shSettings = ShSettings.getInstance();
			if (shSettings.pinEnabled) {
				secure.useKeyStore = true;
				secure.keyStore = shSettings.keyStore;
			}
			String m = host + getBasePath() + PUBLIC_APP_PATH;
			response = secure.post(m, PATH_REGISTER_APP, regRequest);

			new StringBuilder("CODE : ").append(response.statusCode);
			new StringBuilder(">>>>>>>> JSON RETURNED : ").append(response.body);
			signature = new SignatureSession();
			signature.setName("-1");

			if (HttpResponse.STATUS_OK == response.statusCode) {
				signature.setCookies(new ArrayList<HttpCookie>(
						CookieStore.getInstance().getCookies(host)));
				{
					new StringBuilder("MSG : ").append(response.body);
					signature.signature = response.body;
					signature.setName("0");
				}
			} else {
				KeyValuePair error = new KeyValuePair();
				error.key = "" + response.statusCode;
				error.value = response.body;
				signature.setServer(error);
				new StringBuilder("MSG : ").append(response.body);
			}
		} catch (Exception e) {
		}
		return signature;
	}

	/**
	 * sessionId is used as the host: it prefixes the URL and is the cookie lookup key.
	 */
	public static SignatureSession authorizeTransaction(String sessionId,
			String authTransactionRequest) {
		SignatureSession signature = null;
		HttpResponse response;
		try {
			HttpConnector secure = new HttpConnector();
			ConfigLoader ld = ConfigLoader.getInstance();
			if (ld.skipSslFlag[0] == 1) {
				secure.trustAll = true;
			}
			ShSettings shSettings = ShSettings.getInstance();
			if (shSettings.pinEnabled) {
				secure.useKeyStore = true;
				secure.keyStore = shSettings.keyStore;
			}
			String m = sessionId + getBasePath() + PUBLIC_APP_PATH;
			response = secure.post(m, PATH_AUTHORIZE_TRANSACTION,
					authTransactionRequest);

			new StringBuilder("CODE : ").append(response.statusCode);
			new StringBuilder(">>>>>>>> JSON RETURNED : ").append(response.body);
			signature = new SignatureSession();
			signature.setName("-1");

			if (HttpResponse.STATUS_OK == response.statusCode) {
				signature.setCookies(new ArrayList<HttpCookie>(
						CookieStore.getInstance().getCookies(sessionId)));

				{
					new StringBuilder("MSG : ").append(response.body);
					signature.signature = response.body;
					signature.setName("0");
				}

			} else {

				KeyValuePair error = new KeyValuePair();
				error.key = "" + response.statusCode;
				error.value = response.body;
				signature.setServer(error);
				new StringBuilder("MSG : ").append(response.body);
			}
		} catch (Exception e) {
			Log.e(TAG, "authorizeTransaction failed", e);
		}
		return signature;

	}

	/**
	 * Returns contextPath untrimmed when it has any non-blank content; for null, "" or "  " it
	 * returns DEFAULT_BASE_PATH. The value must end with "/" to join correctly with
	 * PUBLIC_APP_PATH.
	 */
	private static String getBasePath() {
		ShSettings settings = ShSettings.getInstance();
		String context = settings.contextPath;
		if (context == null || "".equals(context.trim())) {
			return DEFAULT_BASE_PATH;
		} else {
			return context;
		}
	}

}
