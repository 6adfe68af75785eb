/*
 * Makes the HTTP calls of a federated sign-in flow and turns each response into a result whose
 * status or token is "0" on success and "-1" on failure, with a Credentials error holding a code
 * in key and a message in secret. Each call builds its own HttpClient and turns on trust-all
 * certificates when AppContextHolder's skipSsl[0] equals 1. It then posts to the base url plus a
 * context path from IdpConfig or EndpointConfig, using a fixed path when that value is null or
 * blank. fetchMetadata stores the returned JSON through OpenIdKeyStore, requestAuthN returns the
 * raw body, and requestAzCode fills UserAttributes from the JSON and from the shared session and
 * header stores. Any Exception raised inside these methods is caught and turned into an error
 * result.
 */
package org.syroto.mobile.android.openid;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONObject;

import org.syroto.mobile.android.openid.config.AppContextHolder;
import org.syroto.mobile.android.openid.config.EndpointConfig;
import org.syroto.mobile.android.openid.config.IdpConfig;
import org.syroto.mobile.android.openid.net.HeaderStore;
import org.syroto.mobile.android.openid.net.HttpClient;
import org.syroto.mobile.android.openid.net.HttpResponse;
import org.syroto.mobile.android.openid.net.SessionStore;
import org.syroto.mobile.android.openid.model.AuthSession;
import org.syroto.mobile.android.openid.model.Credentials;
import org.syroto.mobile.android.openid.model.SessionValue;
import org.syroto.mobile.android.openid.model.UserAttributes;
import org.syroto.mobile.android.openid.net.util.JsonFetcher;

public class FederationClient {
	
	private static final String TAG = "e";
	/**
	 * Context path used by the metadata and authorization-code calls when IdpConfig.ctx is null or
	 * blank; requestAzCode also always reads the X-PI and X-QAV headers under this path.
	 */
	private static final String RETAIL_PATH="jod-idp-retail/federation/";
	/**
	 * Context path used by requestAuthN when EndpointConfig.ctx is null or blank.
	 */
	private static final String PROXY_PATH="jod-oidc-proxy/federation/mobile/";
	/**
	 * Operation paths, passed as the second argument of HttpClient.post next to the base url plus
	 * context path.
	 */
	private static final String METADATA_PATH="v2/metadata";
	private static final String AUTHN_PATH="v1/az-req";
	private static final String AZ_CODE_PATH="v2/openid-az";
	
	/**
	 * JsonFetcher that parses the content directly; text that is not a JSON object makes the
	 * JSONObject constructor throw.
	 */
	public static final class PlainJsonParser implements JsonFetcher {
		@Override
		public final JSONObject fetchJson(String content) throws Exception {
			return new JSONObject(content);
		}
	}

	/**
	 * JsonFetcher that parses only what OpenIdCrypto.extractPayload returns for the content.
	 */
	public static final class Base32JsonParser implements JsonFetcher {
		@Override
		public final JSONObject fetchJson(String content) throws Exception {
			content = OpenIdCrypto.extractPayload(content);
			return new JSONObject(content);
		}
	}

	/**
	 * Posts an empty body to the metadata path. On HTTP 200 with a JSON body that has no non-empty
	 * "error", it writes the JSON through OpenIdKeyStore on c, and the token is "0" only if that
	 * write succeeds. Error keys: DM01 for an error member or an empty body, FS01 for a failed
	 * write, "HTTP ERROR : " plus the status for non-200, GE01 for any exception.
	 */
	public static AuthSession fetchMetadata(final String url, final Context c) {
		
		final AuthSession output = new  AuthSession();     
		
		try { 
			
			final HttpClient client = new HttpClient();
			
			// Trust-all is on only when skipSsl[0] is exactly 1; the other calls make the same
			// check.
			if(AppContextHolder.getInstance().skipSsl[0]==1) {
				client.trustAllCerts = true;
			}
			
			final IdpConfig cfg = IdpConfig.getInstance(); 
			
			// Proxy settings come from IdpConfig here and in requestAzCode; requestAuthN sets no
			// proxy.
			if(cfg.proxyEnabled) {
				client.useProxy = true;
				client.proxyUrl = cfg.proxyUrl;
			}
			
			String idpPath = cfg.ctx;
			
			// trim() makes a context made only of spaces count as missing, so "  " falls back to
			// RETAIL_PATH.
			if(idpPath==null || "".equals(idpPath.trim())) {
				idpPath = RETAIL_PATH;
			}
			
			final HttpResponse response = client.post(url + idpPath, METADATA_PATH, "");
			if (HttpURLConnection.HTTP_OK == response.statusCode) {
					if(response.body != null && !"".equals(response.body)){
						// A body that is not a JSON object throws here and ends in the GE01 branch
						// of the catch.
						final JSONObject jsonObject = new JSONObject(response.body);
						// An "error" member whose value is an empty string counts as success, and
						// the metadata is saved.
						if(jsonObject.has("error") && ! "".equals(jsonObject.getString("error"))) {
							output.setToken("-1");
							Credentials err = new Credentials();
							err.key	="DM01";
							err.secret = jsonObject.getString("error");   
							output.setError(err);
						}else {
							final OpenIdKeyStore ks = new OpenIdKeyStore(c);
							// toString() re-serializes the parsed object, so the stored text can
							// differ in formatting from response.body.
							final boolean writeStatus = ks.saveMetadata(jsonObject.toString());
							if(writeStatus) {    
								output.setToken("0"); 
							}else {
								output.setToken("-1");
								final Credentials err = new Credentials();
								err.key	="FS01";
								err.secret = "Errore di scrittura su file system ";   
								output.setError(err);
							}
						}
					}else {
						output.setToken("-1");
						Credentials err = new Credentials();
						err.key	="DM01";
						err.secret = "Errore nel download dei metadati ";   
						output.setError(err);
					}
			}else {
				output.setToken("-1");
				final Credentials err = new Credentials();
				err.key	="HTTP ERROR : " + response.statusCode;
				err.secret = response.body ;   
				output.setError(err);
			}
		}catch(Exception e) {
			output.setToken("-1");
			Credentials err = new Credentials();
			err.key	="GE01";
			err.secret = "Errore generico : ";   
			output.setError(err);
		}
		return output;    
	}

	/**
	 * Posts payload form-encoded to the AUTHN path under EndpointConfig's context. On HTTP 200
	 * with a non-empty body and no error found by extractError, it sets status "0" and value to
	 * the raw body. Failures set "-1": AN01 for an error member or an empty body, the bare status
	 * code as key for non-200, and GE01 with the exception message.
	 */
	public static SessionValue requestAuthN(final String url, final String payload) {
		final SessionValue out = new SessionValue();
		try {
			final HttpClient client= new HttpClient();
			client.contentType = "application/x-www-form-urlencoded";
			
			final AppContextHolder context = AppContextHolder.getInstance();
			if(context.skipSsl[0]==1) {
				client.trustAllCerts=true;
			}
			
			final EndpointConfig conf = EndpointConfig.getInstance();
			String proxyPath = conf.ctx;
			
			if(proxyPath==null || "".equals(proxyPath.trim())) {
				proxyPath = PROXY_PATH;
			}
			
			final HttpResponse response = client.post(url + proxyPath, AUTHN_PATH, payload);
			if(HttpURLConnection.HTTP_OK == response.statusCode){
				if(response.body != null && !"".equals(response.body)){
					// The body counts as a failure only when it parses as JSON with an "error"
					// member; any other body is returned as the value.
					final String bodyError = extractError(response.body);
					if(bodyError != null){
						out.setStatus("-1"); 
						final Credentials err = new Credentials();
						err.key ="AN01";
						err.secret = bodyError;
						out.setError(err);
					}else{
						out.setStatus("0");
						out.value = response.body;           
					}
				}else{
					out.setStatus("-1"); 
					final Credentials err = new Credentials();
					err.key ="AN01";
					err.secret = "Errore durante la richiesta del token di autorizzazione";
					out.setError(err);
				}
			}else{
				out.setStatus("-1");
				final Credentials err = new Credentials();
				// The key is only the number, e.g. "500", while fetchMetadata puts the "HTTP ERROR
				// : " prefix in the key instead.
				err.key =response.statusCode + "";
				err.secret = "HTTP ERROR : " + response.body;
				out.setError(err);
			}
		}catch(Exception e){
			out.setStatus("-1"); 
			final Credentials err = new Credentials();
			err.key="GE01";
			err.secret = "Errore generico : " + e.getLocalizedMessage();
			out.setError(err);
		}
		return out;
	}
	
	/**
	 * Returns the value of the "error" member when body is a JSON object that has one, otherwise
	 * null. The contains check skips parsing when the word is absent. A body that mentions "error"
	 * but is not a JSON object returns null through the catch. An "error" member with an empty
	 * value returns "", not null, so requestAuthN reports it as a failure.
	 */
	private static String extractError(final String body) {
		if(!body.contains("error")) {
			return null;
		}
		try {
			final JSONObject json = new JSONObject(body);
			return json.has("error") ? json.optString("error") : null;
		} catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * Sends credentials with no token hint and no code verifier.
	 */
	private static UserAttributes requestAzCodeWithCredentials(final String url, final String requestToken, 
			final String responseType, final String credentials) {
		return requestAzCode(url, requestToken, responseType,credentials, null, null);
	}
	
	/**
	 * Adds only code_verifier to the request and response_type fields; a null verifier sends just
	 * those two fields.
	 */
	public static UserAttributes requestAzCode(final String url, final String requestToken, 
			final String responseType, final String codeVerifier) {
		return requestAzCode(url, requestToken, responseType, null, null, codeVerifier);
	}
	
	/**
	 * Posts form fields to the authorization-code path under IdpConfig's context. On HTTP 200 with
	 * a JSON body lacking a non-empty "error", it fills access_token if present, expires_in and
	 * token_type, the SMSESSION cookie, and the first X-PI and X-QAV values. An error of
	 * decrypt_error maps to CE01 and any other error to AT01.
	 */
	public static UserAttributes requestAzCode(final String url, final String requestToken, 
			final String responseType, String credentials, 
			String token, String codeVerifier) {

		final UserAttributes userAttr = new UserAttributes();
		
		try {
			
			final HttpClient client = new HttpClient();
			
			final AppContextHolder context = AppContextHolder.getInstance();
			if(context.skipSsl[0]==1) {
				client.trustAllCerts=true;
			}
			
			final IdpConfig cfg = IdpConfig.getInstance();
			
			if(cfg.proxyEnabled) {
				client.useProxy = true;
				client.proxyUrl = cfg.proxyUrl;
			}
			
			client.contentType = "application/x-www-form-urlencoded";
			// Fields are appended in a fixed order without URL encoding; e.g. requestToken "abc",
			// responseType "code" and codeVerifier "v" give
			// request=abc&response_type=code&code_verifier=v.
			String payload = "request="+requestToken+"&response_type="+responseType;
			if(credentials!=null) {
				payload+="&credentials="+credentials;
			}
			if(token!=null) {
				payload+="&token_type_hint=access_token&token_hint="+token;
			}
			if(codeVerifier!=null) {
				payload+="&code_verifier="+codeVerifier;
			}
			String idpPath = cfg.ctx;
			if(idpPath==null || "".equals(idpPath.trim())) {
				idpPath= RETAIL_PATH;
			}

			final HttpResponse response = client.post(url + idpPath, AZ_CODE_PATH, payload);
			if ( HttpURLConnection.HTTP_OK == response.statusCode ){
					if(response.body != null && !"".equals(response.body)){
						final JSONObject jsonObject = new JSONObject(response.body);
						if(jsonObject.has("error")  && ! "".equals(jsonObject.getString("error")))
						{
							userAttr.setStatus("-1"); 
							Credentials err = new Credentials();
							if("decrypt_error".equals(jsonObject.getString("error"))) {
								err.key ="CE01";
								err.secret = "Certificato non valido"; 
							}else {
								err.key ="AT01";
								err.secret = jsonObject.getString("error");
							}
							userAttr.setError(err);
						}else{
							if(jsonObject.has("access_token")) {
								userAttr.accessToken = jsonObject.getString("access_token");
							}
							// expires_in and token_type are required: getString throws when either
							// is missing, which reaches the catch with key AT01 even though the
							// status was 200.
							userAttr.expire = jsonObject.getString("expires_in");
							userAttr.tokenType = jsonObject.getString("token_type");
							final SessionStore session = SessionStore.getInstance();
							// The cookie is read from the SessionStore singleton, not from this
							// response, so it is whatever that store holds at this point.
							userAttr.smCookie = session.getSessionCookie("SMSESSION");
							// Status is "0" before the header lookups, so an absent X-PI or X-QAV
							// header leaves xPi or xQav unset without failing.
							userAttr.setStatus("0");  
							// Headers are looked up under url plus RETAIL_PATH even when
							// IdpConfig.ctx gave a different context path, and only the first
							// value of each header is kept.
							List<String> piValues = HeaderStore.getInstance().getHeader(url+RETAIL_PATH, "X-PI");
							if(piValues!=null && piValues.size()>0) {
								userAttr.xPi = piValues.get(0);
							}
							List<String> qavValues = HeaderStore.getInstance().getHeader(url+RETAIL_PATH, "X-QAV");
							if(qavValues!=null && qavValues.size()>0) {
								userAttr.xQav = qavValues.get(0);
							}
						}
					}else{
						userAttr.setStatus("-1");
						Credentials err = new Credentials();
						err.key ="callAzCode - ERROR : AT01";
						err.secret = "Errore durante la richiesta del token di accesso";
						userAttr.setError(err);
					}
			}else{
				userAttr.setStatus("-1");
				Credentials err = new Credentials();
				err.key =response.statusCode + "";
				err.secret = "HTTP: " + response.body;   
				userAttr.setError(err);
			}
		}catch(Exception e){
			userAttr.setStatus("-1");
			Credentials err = new Credentials();
			err.key="AT01";
			err.secret = "Errore durante la richiesta del token di accesso" + e.getLocalizedMessage();
			userAttr.setError(err);
		}
		return userAttr;
	}
}
