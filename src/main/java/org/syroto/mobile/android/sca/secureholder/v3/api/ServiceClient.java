/*
 * Sends POST requests through HttpConnector and turns each response into a session object whose
 * name is "0" on success and "-1" on failure, with a KeyValuePair of code and message set on most
 * failures. Each call builds a fresh connector configured from ConfigLoader and IdpSettings, and
 * runs all its work inside one try, so any exception ends in the GE01 pair. pushData and
 * requestChallenge post under the securetool base, fetchMetadata under the federation base, while
 * authorize and checkAvailability use code as the whole address.
 */
package org.syroto.mobile.android.sca.secureholder.v3.api;

import java.net.HttpCookie;
import java.util.ArrayList;

import org.syroto.mobile.android.sca.secureholder.v3.model.KeyValuePair;
import org.syroto.mobile.android.sca.secureholder.v3.model.NonceSession;
import org.syroto.mobile.android.sca.secureholder.v3.model.PayloadSession;
import org.syroto.mobile.android.sca.secureholder.v3.model.SignatureSession;
import org.syroto.mobile.android.sca.secureholder.v3.config.ConfigLoader;
import org.syroto.mobile.android.sca.secureholder.v3.config.IdpSettings;
import org.json.JSONObject;

public class ServiceClient {
	public static final String dataPushPath = "v1/datapush";
	private static final String legacyTag = "a";
	private static final String defaultIdpPath = "jod-idp-retail/";
	private static final String secureToolPath = "securetool/";
	private static final String federationPath = "federation/";
	private static final String metadataPath = "v2/metadata";
	private static final String challengePath = "v1/challenge";
	private static final String authorizePath = "v1/az";

	/**
	 * The target is code, then getBaseUrl(), then securetool/. For code "C" and no context path
	 * that gives "Cjod-idp-retail/securetool/", posted with path v1/datapush and pin as the third
	 * argument.
	 */
	public static SignatureSession pushData(String code, String pin) {

		SignatureSession res = new SignatureSession();
		try {
			// Each method sets the connector up the same way: trustAll when the first skipSslFlag
			// element is 1, and the IdpSettings keystore when PIN is enabled.
			HttpConnector conn = new HttpConnector();
			if (ConfigLoader.getInstance().skipSslFlag[0]==1) conn.trustAll = true;
			IdpSettings idpSettings= IdpSettings.getInstance();
			if (idpSettings.pinEnabled) {
				conn.useKeyStore=true;
				conn.keyStore=idpSettings.keyStore;
			}
			HttpResponse ret = conn.post(code + getBaseUrl()+secureToolPath, dataPushPath, pin);
			res = new SignatureSession();
			// Failure is the default. Only the non-JSON branch sets "0", so a non-200 status, or a
			// JSON body whose error is missing or empty, still returns "-1".
			res.setName("-1");
			if (HttpResponse.STATUS_OK == ret.statusCode) {
				if (ret.body != null && !"".equals(ret.body)) {
					// A body starting with "{" is read as a JSON error report and anything else as
					// the signature text. JSON errors get TP03 as their key unless the server
					// supplies errorCode.
					if(ret.body.startsWith("{")){
						JSONObject jsonRet = new JSONObject(ret.body);
						if (jsonRet.has("error") && !"".equals(jsonRet.getString("error"))) {
							res.setName("-1");
							KeyValuePair server = new KeyValuePair();
							server.key = "TP03";
							if (jsonRet.has("errorCode")) {
								server.key = jsonRet.getString("errorCode");
							}
							server.value = jsonRet.getString("error");
							res.setServer(server);
						}
					}else{
						//salvo il cookie
						res.setCookies(new ArrayList<HttpCookie>(CookieStore.getInstance().getCookies(code)));
						res.signature = ret.body;
						res.setName("0");
					}
				} else {
					res.setName("-1");
					KeyValuePair server = new KeyValuePair();
					server.key = "TP03";
					server.value = "Risposta del server non valida.";
					res.setServer(server);
				}
			} else {
				KeyValuePair server = new KeyValuePair();
				// The status number becomes the key as text, so 404 gives "404", and the raw body
				// becomes the value.
				server.key = ret.statusCode + "";
				server.value = ret.body;
				res.setServer(server);
			}

		} catch (Exception e) {
			res.setName("-1");
			KeyValuePair server = new KeyValuePair();
			server.key = "GE01";
			server.value = "Errore generico ";
			res.setServer(server);
		}
		return res;
	}

	/**
	 * Follows the same flow as pushData against v1/challenge, using GC01 as the default key for
	 * JSON errors and empty bodies.
	 */
	public static SignatureSession requestChallenge(String code, String pin) {

		SignatureSession res = new SignatureSession();
		try {
			HttpConnector conn = new HttpConnector();
			if (ConfigLoader.getInstance().skipSslFlag[0]==1) conn.trustAll = true;
			IdpSettings idpSettings= IdpSettings.getInstance();
			if (idpSettings.pinEnabled) {
				conn.useKeyStore=true;
				conn.keyStore=idpSettings.keyStore;
			}
			HttpResponse ret = conn.post(code + getBaseUrl()+secureToolPath, challengePath, pin);
			res = new SignatureSession();
			res.setName("-1");
			if (HttpResponse.STATUS_OK == ret.statusCode) {
				if (ret.body != null && !"".equals(ret.body)) {
					if(ret.body.startsWith("{")) {
						JSONObject jsonRet = new JSONObject(ret.body);
						if (jsonRet.has("error") && !"".equals(jsonRet.getString("error"))) {
							res.setName("-1");
							KeyValuePair server = new KeyValuePair();
							server.key = "GC01";
							if (jsonRet.has("errorCode")) {
								server.key = jsonRet.getString("errorCode");
							}
							server.value = jsonRet.getString("error");
							res.setServer(server);
						}
					} else {
						// salvo i cookie
						res.setCookies(new ArrayList<HttpCookie>(CookieStore.getInstance().getCookies(code)));
						res.signature = ret.body;
						res.setName("0");
					}
				} else {
					res.setName("-1");
					KeyValuePair server = new KeyValuePair();
					server.key = "GC01";
					server.value = "Errore nella richiesta di una transazione generica";
					res.setServer(server);
				}
			} else {
				KeyValuePair server = new KeyValuePair();
				server.key = ret.statusCode + "";
				server.value = ret.body;
				res.setServer(server);
			}

		} catch (Exception e) {
			res.setName("-1");
			KeyValuePair server = new KeyValuePair();
			server.key = "GE01";
			server.value = "Errore generico ";
			res.setServer(server);
		}
		return res;
	}


	/**
	 * Posts an empty third argument to the federation base at v2/metadata. Every 200 body is
	 * parsed as JSON, so a non-JSON body lands in the GE01 branch; when there is no non-empty
	 * error, the raw body becomes the nonce.
	 */
	public static NonceSession fetchMetadata(String code) {
		NonceSession ns = new NonceSession();
		try {
			HttpConnector conn = new HttpConnector();
			if (ConfigLoader.getInstance().skipSslFlag[0]==1) conn.trustAll = true;
			IdpSettings idpSettings= IdpSettings.getInstance();
			if (idpSettings.pinEnabled) {
				conn.useKeyStore=true;
				conn.keyStore=idpSettings.keyStore;
			}
			HttpResponse ret = conn.post(code + getBaseUrl()+federationPath, metadataPath, "");
			if (HttpResponse.STATUS_OK == ret.statusCode) {
				if (ret.body != null && !"".equals(ret.body)) {
					JSONObject jsonRet = new JSONObject(ret.body);
					if (jsonRet.has("error") && !"".equals(jsonRet.getString("error"))) {
						ns.setName("-1");
						KeyValuePair server = new KeyValuePair();
						server.key = "DM01";
						server.value = jsonRet.getString("error");
						ns.setServer(server);
					} else {
						ns.nonce = ret.body;
						ns.setName("0");
					}
				} else {
					ns.setName("-1");
					KeyValuePair server = new KeyValuePair();
					server.key = "DM01";
					server.value = "Errore nel download dei metadati ";
					ns.setServer(server);
				}
			} else {
				ns.setName("-1");
				KeyValuePair server = new KeyValuePair();
				// Here the key carries a prefix, so status 500 gives "ERROR : 500".
				server.key = "ERROR : " + ret.statusCode;
				server.value = ret.body;
				ns.setServer(server);
			}

		} catch (Exception e) {
			ns.setName("-1");
			KeyValuePair server = new KeyValuePair();
			server.key = "GE01";
			server.value = "Errore generico ";
			ns.setServer(server);

		}
		return ns;
	}
	

	
	/**
	 * Falls back to jod-idp-retail/ when contextPath is null or only whitespace; a non-blank value
	 * is returned as stored, untrimmed. Callers append the next segment straight after it.
	 */
	private static String getBaseUrl(){
		IdpSettings setting = IdpSettings.getInstance();
		String baseUrl = setting.contextPath;
		if (baseUrl==null || "".equals(baseUrl.trim()))
			baseUrl = defaultIdpPath;
		return baseUrl;
	}

	/**
	 * Posts to code with an empty path. A 200 JSON body without a non-empty error counts as
	 * success, an empty body or a reported error gives AZ01, and a non-200 status leaves "-1" with
	 * the status as key.
	 */
	public static PayloadSession authorize(String code, String pin) {
		PayloadSession ps = new PayloadSession();
		try {
			HttpConnector conn = new HttpConnector();
			if (ConfigLoader.getInstance().skipSslFlag[0]==1) conn.trustAll = true;
			IdpSettings idpSettings= IdpSettings.getInstance();
			if (idpSettings.pinEnabled) {
				conn.useKeyStore=true;
				conn.keyStore=idpSettings.keyStore;
			}
			HttpResponse ret = conn.post(code, "", pin);
			ps.setName("-1");
			if (HttpResponse.STATUS_OK == ret.statusCode) {
				if (ret.body != null && !"".equals(ret.body)) {
					JSONObject jsonRet = new JSONObject(ret.body);
					if (jsonRet.has("error") && !"".equals(jsonRet.getString("error"))) {
						ps.setName("-1");
						KeyValuePair server = new KeyValuePair();
						server.key = "AZ01";
						server.value = jsonRet.getString("error");
						ps.setServer(server);
					} else {
						ps.setName("0");
					}
				} else {
					ps.setName("-1");
					KeyValuePair server = new KeyValuePair();
					server.key = "AZ01";
					server.value = "Transazione non autorizzata";
					ps.setServer(server);
				}
			} else {
				KeyValuePair server = new KeyValuePair();
				server.key = ret.statusCode + "";
				server.value = ret.body;
				ps.setServer(server);
			}
			// Runs on every path that gets a response, so the body is kept as payload for errors
			// and non-200 statuses too.
			ps.payload = ret.body;
		} catch (Exception e) {
			ps.setName("-1");
			KeyValuePair server = new KeyValuePair();
			server.key = "GE01";
			server.value = "Errore generico ";
			ps.setServer(server);
		}
		return ps;
	}

	/**
	 * Only the status is checked and the body is never parsed. A 200 gives "0", any other status
	 * gives "-1" with no server pair, and either way the body is stored as payload.
	 */
	public static PayloadSession checkAvailability(String code, String pin) {
		PayloadSession ps = new PayloadSession();
		try {
			HttpConnector conn = new HttpConnector();
			if (ConfigLoader.getInstance().skipSslFlag[0]==1) conn.trustAll = true;
			IdpSettings idpSettings= IdpSettings.getInstance();
			if (idpSettings.pinEnabled) {
				conn.useKeyStore=true;
				conn.keyStore=idpSettings.keyStore;
			}
			HttpResponse ret = conn.post(code, "", pin);
			ps.setName("-1");
			if (HttpResponse.STATUS_OK == ret.statusCode) {
				ps.setName("0");
			}
			ps.payload = ret.body;
		} catch (Exception e) {
			ps.setName("-1");
			KeyValuePair server = new KeyValuePair();
			server.key = "GE01";
			server.value = "Errore generico ";
			ps.setServer(server);
		}
		return ps;
	}


}
