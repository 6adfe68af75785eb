/*
 * Exposes a singleton facade that runs a strong-customer-authentication flow against two remote
 * services: an identity provider and a secure holder. `init` reads their URLs, flags and
 * certificate keystores from a JSON asset. The later operations, other than
 * `denyTransactionPayload`, return IL04 until `init` has succeeded. Each request builds a payload
 * map, turns it into a token through `XKeyFacade`, and posts it. Replies are either a
 * command-success envelope, whose result may be a JWE to unwrap, or a compact JWS checked against
 * a public key taken from stored metadata. Values read from `AsnKeyStoreSecureHolder`, the store
 * `registerApp` writes to, feed later payloads and the OTP seed, and the operations report
 * failures as status -1 with a code and description.
 */
package org.syroto.mobile.android.sca.secureholder.v3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.RSASSAVerifier;

import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.syroto.mobile.android.sca.secureholder.v3.api.SecureHolderApi;
import org.syroto.mobile.android.sca.secureholder.v3.api.ServiceClient;
import org.syroto.mobile.android.sca.secureholder.v3.certificate.CertificateLoader;
import org.syroto.mobile.android.sca.secureholder.v3.model.CertificateEntry;
import org.syroto.mobile.android.sca.secureholder.v3.model.KeyValuePair;
import org.syroto.mobile.android.sca.secureholder.v3.model.NonceSession;
import org.syroto.mobile.android.sca.secureholder.v3.model.PayloadSession;
import org.syroto.mobile.android.sca.secureholder.v3.model.SignatureSession;
import org.syroto.mobile.android.sca.secureholder.v3.config.AuthorizeTransactionPayloadConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.DenyTransactionPayloadConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.GetOtpConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.RegisterAppConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.SignedAccessTransactionConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.SignedTransactionConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.TransactionPayloadBySidConfig;
import org.syroto.mobile.android.sca.secureholder.v3.config.TransactionPayloadConfig;
import org.syroto.mobile.android.sca.secureholder.v3.auth.otp.Base32;
import org.syroto.mobile.android.sca.secureholder.v3.auth.otp.Base32Codec;
import org.syroto.mobile.android.sca.secureholder.v3.config.ConfigLoader;
import org.syroto.mobile.android.sca.secureholder.v3.config.IdpSettings;
import org.syroto.mobile.android.sca.secureholder.v3.config.ShSettings;
import org.syroto.mobile.android.sca.secureholder.v3.values.AuthzToolEnum;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAAuthorizeTransactionPayloadResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAChallengeResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCACheckRegisterAppResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCADenyResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAGenerateOtpResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAInitConfig;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAOtpResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCASignedAccessTransactionResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCATransactionPayloadResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAisFavouriteAppResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSCAsetFavouriteAppResult;
import org.syroto.mobile.android.sca.secureholder.v3.values.JodSignedTransactionResult;
import org.syroto.mobile.android.xkey.XKeyFacade;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its state lives in static fields plus the `ConfigLoader`, `IdpSettings` and `ShSettings`
 * singletons, so every instance-level call shares one configuration for the whole process.
 */
public class SCAFacade {

	private static final String TAG = "SCAFacade";

	/**
	 * Copies of the two service URLs made by `init` to check that neither is empty. The request
	 * methods read the URLs from the settings singletons instead.
	 */
	protected static String idpUrl;
	protected static String shUrl;
	/**
	 * Stays "0" unless the constructor (or `loadLibVersion`) finds a positive or present
	 * `psd2LibVersionName` meta-data value.
	 */
	protected static String libVersion = "0";


	/**
	 * Built on the first `getInstance` call and reused afterwards. The context passed to any later
	 * call is ignored.
	 */
	private static SCAFacade instance;
	/**
	 * Gate checked by the public operations. It goes false at the start of each `init` attempt
	 * that passes the file-name check, so a failed re-init disables the library until a later
	 * `init` succeeds.
	 */
	private static boolean initialized;

	/**
	 * Reads the library version from the application's manifest meta-data and stores the context
	 * in `ConfigLoader`. `init`, the holder, `XKeyFacade` and the asset loader all take the
	 * context from there.
	 */
	private SCAFacade(Context context) throws Exception {

		// A null context is rejected before any package-manager access.
		if(context == null)
			throw new Exception("Il Contesto deve essere valido!");
		// legge psd2LibVersionName dai meta-data dell'applicazione
		try {
			ApplicationInfo ai =
					context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aInfo = ai.metaData;
			// `Bundle.getFloat` yields 0 when the key is absent or holds another type, so the code
			// falls back to `getString` and then `getInt`. For example, an integer meta-data value
			// 3 fails the float and string reads and ends as "3", while 2.5 gives "2.5" directly.
			float f = aInfo.getFloat("psd2LibVersionName");
			if (f > 0) {
				libVersion = String.valueOf(f);
			} else {
				String s = aInfo.getString("psd2LibVersionName");
				if (s != null) {
					libVersion = s;
				} else {
					int i = aInfo.getInt("psd2LibVersionName");
					if (i > 0) {
						libVersion = String.valueOf(i);
					}
				}
			}
		} catch (final PackageManager.NameNotFoundException e) {
			new StringBuilder("Failed to load meta-data, NameNotFound: ").append(e.getMessage());
		} catch (final NullPointerException e) {
			new StringBuilder("Failed to load meta-data, NullPointer: ").append(e.getMessage());
		}
		ConfigLoader configLoader = ConfigLoader.getInstance();
		if(context ==null){
			throw new Exception("Context must not be null");
		}
		// Every later call that needs a `Context` reads this field, so it must be set before
		// `init` opens the asset.
		configLoader.context = context;

	}

	/**
	 * Returns the one shared facade, creating it with the given context only on the first call. A
	 * null context on that first call makes the constructor throw.
	 */
	public static SCAFacade getInstance(Context ctxApplicazione) throws Exception {
		if (instance== null) {
			instance = new SCAFacade(ctxApplicazione);
		}
		return instance;
	}


	/**
	 * Permette la configurazione della libreria.
	 * <p>
	 * Parametri di configurazione
	 * </p>
	 */
	public JodSCAResult init( JodSCAInitConfig config) {

		// Status 0 is set only at the very end, after both service blocks have parsed and the URL
		// check has passed.
		JodSCAResult result = new JodSCAResult();

		// A null config or an empty file name returns IL03 before `initialized` is touched, so an
		// earlier successful `init` stays in force.
		if(config==null ||
				config.getConfigFileName()==null
				|| "".equals(config.getConfigFileName())){
			// IL03  PARAMETRI INIZIALIZZAZIONE NULLI
			result.setStatus(-1);
			result.setErrorCode("IL03");
			result.setErrorDescription("Parametri file di configurazione non validi.");
			return result;
		}
		String configFileName = config.getConfigFileName();

		try {
			// Cleared before loading so that any exception below leaves the library uninitialised.
			initialized = false;


			/**
			 * Carico la configurazione da json
			 */
			ConfigLoader config2 = ConfigLoader.getInstance();
			InputStream stream = null;
			try {
				// The file name is resolved inside the app's assets through the context stored by
				// the constructor.
				stream = config2.context.getAssets().open(configFileName);
				// The whole asset is read with one `read` call into a buffer sized by
				// `available()`. The bytes are decoded with the platform default charset.
				byte[] buffer = new byte[stream.available()];
				stream.read(buffer);
				stream.close();
				String json = new String(buffer);
				// The raw JSON text and the context go through `EndpointFactory.signInConfig`. Its
				// returned `JSONObject` becomes the shared `configJson` that every following
				// lookup reads.
				config2.configJson = EndpointFactory.signInConfig(config2.context, json);
				// The env value must match an `Environment` constant name exactly; otherwise
				// `valueOf` throws and `init` ends in GE01.
				config2.env = ConfigLoader.Environment.valueOf(config2.configJson.getString("org.syroto.mobile.android.sca.env"));
				// `Boolean.parseBoolean` gives true only for "true" in any letter case. The flag
				// is stored as 1 or 0 in element 0 of `skipSslFlag`.
				boolean skipSsl = Boolean.parseBoolean(config2.configJson.getString("org.syroto.mobile.android.sca.skipSSL"));
				config2.skipSslFlag[0] = (byte) (skipSsl ? 1 : 0);
			} catch (Exception e) {
				throw new Exception("Config file error");
			} finally {
				if (stream != null) {
					stream.close();
				}
			}

			/**
			 * SERVIZIO IDENTITY PROVIDER
			 */
			IdpSettings idpSettings = IdpSettings.getInstance();
			/**
			 * SERVIZIO SECUREHOLDER
			 */
			ShSettings shSettings = ShSettings.getInstance();
			// Identity-provider block: url, idpPinEnabled, idpCertInt and idpCertLeaf are
			// required, and `getString`/`getBoolean` throw when they are absent. Any such failure
			// becomes "config file key error".
			try {

				JSONObject json = ConfigLoader.getInstance().configJson;
				idpSettings.url = json.getString("org.syroto.mobile.android.sca.idpUrl");
				// The context path is optional. When the key is absent, the singleton keeps
				// whatever `contextPath` it already held, including one from a previous `init`.
				if (json.has("org.syroto.mobile.android.sca.idpCtx"))
					idpSettings.contextPath = json.getString("org.syroto.mobile.android.sca.idpCtx");
				idpSettings.pinEnabled = json.getBoolean("org.syroto.mobile.android.sca.idpPinEnabled");
				idpSettings.intermediateCert = json.getString("org.syroto.mobile.android.sca.idpCertInt");
				idpSettings.leafCert = json.getString("org.syroto.mobile.android.sca.idpCertLeaf");

				// Only non-empty certificate strings are added, intermediate first and leaf
				// second. With both empty, `loadCertificates` receives an empty list.
				ArrayList<String> lista = new ArrayList<>();
				if (idpSettings.intermediateCert != null && !"".equals(idpSettings.intermediateCert))
					lista.add(idpSettings.intermediateCert);
				if (idpSettings.leafCert != null && !"".equals(idpSettings.leafCert))
					lista.add(idpSettings.leafCert);
				idpSettings.keyStore = CertificateLoader.loadCertificates(lista);
			} catch (Exception e) {
				throw  new Exception("config file key error");
			}

			// Secure-holder block, same rules as the identity-provider block: url, PIN flag and
			// both certificate keys are required, and the context path is optional.
			try {
				JSONObject json = ConfigLoader.getInstance().configJson;
				shSettings.url = json.getString("org.syroto.mobile.android.sca.shUrl");
				if (json.has("org.syroto.mobile.android.sca.shCtx"))
					shSettings.contextPath = json.getString("org.syroto.mobile.android.sca.shCtx");
				shSettings.pinEnabled = json.getBoolean("org.syroto.mobile.android.sca.shPinEnabled");
				 shSettings.intermediateCert = json.getString("org.syroto.mobile.android.sca.shCertInt");
				 shSettings.leafCert = json.getString("org.syroto.mobile.android.sca.shCertLeaf");

				ArrayList<String> lista = new ArrayList<>();
				if (shSettings.intermediateCert != null && !"".equals(shSettings.intermediateCert))
					lista.add(shSettings.intermediateCert);
				if (shSettings.leafCert != null && !"".equals(shSettings.leafCert))
					lista.add(shSettings.leafCert);
				shSettings.keyStore = CertificateLoader.loadCertificates(lista);
			} catch (Exception e) {
				throw  new Exception("config file key error");
			}

			// Both URLs must be non-empty. Because `getString` already throws on missing keys,
			// this check catches URLs present as empty strings, which end in IL03 with
			// `initialized` still false.
			idpUrl = idpSettings.url;
			shUrl = shSettings.url;

			if (idpUrl == null || "".equals(idpUrl) || shUrl == null || "".equals(shUrl)) {
				// IL03  PARAMETRI INIZIALIZZAZIONE NULLI
				result.setStatus(-1);
				result.setErrorCode("IL03");
				result.setErrorDescription("Parametri file di configurazione non validi.");
				return result;
			}
		} catch (Exception e) {
			new StringBuilder("ERRORE : ").append(e.getLocalizedMessage());
			result.setStatus(-1);
			result.setErrorCode("GE01");
			result.setErrorDescription("Errore generico " + e.getLocalizedMessage());
			return result;
		}

		// Reached only when both settings blocks and the URL check succeeded.
		initialized = true;
		result.setStatus(0);
		return result;
	}

	// Registra l'App e memorizza appRegisterID e secretAPP ricevuti dal server
	public JodSCAResult registerApp( RegisterAppConfig config) {

		JodSCAResult result = new JodSCAResult();

		// Every operation below repeats this gate and returns IL04 without touching the network or
		// the store.
		if (!initialized) {
			// IL04 LIBRERIA NON INIZIALIZZATA
			result.setStatus(-1);
			result.setErrorCode("IL04");
			result.setErrorDescription("Libreria non inizializzata.");
			return result;
		}

		// Only the register token is mandatory. The IDP access token and the PIN are sent as empty
		// strings when null.
		if (config==null ||
				config.getRegisterToken()==null
				|| "".equals(config.getRegisterToken())) {
			// RA00  PARAMETRO REGISTER TOKEN NON VALORIZZATO
			result.setStatus(-1);
			result.setErrorCode("RA00");
			result.setErrorDescription("Parametri non validi.");
			return result;
		}

		String idpAccessToken = config.getIdpAccessToken() != null ? config.getIdpAccessToken() : "";
		String userPIN =  config.getUserPIN()!= null ? config.getUserPIN() : "";
		String registerToken =  config.getRegisterToken();
		try {

			// The three values are posted as one payload. The operation name "registerApp" passed
			// to `XKeyFacade` selects how the token is built, and a null token becomes AR01.
			Map<String, Object> payload = new HashMap<>();
			payload.put("idpAccessToken", idpAccessToken);
			payload.put("registerToken", registerToken);
			payload.put("userPIN", userPIN);

			XKeyFacade xkf = XKeyFacade.getInstance(ConfigLoader.getInstance().context);
			String jwtEncrypted = xkf.getJWTfromPayload("registerApp", payload);

			if(jwtEncrypted ==null){
				// AR01 Fallita generazione jwt registry
				result.setStatus(-1);
				result.setErrorCode("AR01");
				result.setErrorDescription("Fallita generazione jwt registry");
				return result;
			}

			// The reply body arrives in the session's `signature` field. A null session or null
			// body becomes RA01.
			SignatureSession registerSession = SecureHolderApi.postRequest(ShSettings.getInstance().url, "v1/registerApp", jwtEncrypted);

			if(registerSession==null || registerSession.signature ==null){
				// RA01 Risposta del server non valida
				result.setStatus(-1);
				result.setErrorCode("RA01");
				result.setErrorDescription("Risposta del server non valida.");
				return result;
			}

			JSONObject mediatorResponse, mediatorResult;
			// Envelope rules shared by the secure-holder calls: `command-success` is required. On
			// true, `command-result-type` and `command-result` are read, and a "JWE" type is
			// unwrapped through `getPayloadFromJWT`. On false, `command-error-code` and
			// `command-error-message` are copied into the result. A missing key throws and ends in
			// GE01.
			mediatorResponse = new JSONObject(registerSession.signature);
			boolean res = mediatorResponse.getBoolean("command-success");
			if(res){
				String payloadType = mediatorResponse.getString("command-result-type");
				String jwtResponse = mediatorResponse.getString("command-result");
				if("JWE".equals(payloadType)){
					jwtResponse = xkf.getPayloadFromJWT( jwtResponse);
				}
				mediatorResult = new JSONObject(jwtResponse);

				// `getString` throws when a key is absent, so a missing field ends in GE01 and
				// only empty values reach RA02.
				String appRegisterID = mediatorResult.getString("appRegisterID");
				String secretAPP = mediatorResult.getString("secretAPP");

				if(appRegisterID ==null
						|| "".equals(appRegisterID)
						|| secretAPP ==null
						|| "".equals(secretAPP)){
					// RA02 Dati mancanti in risposta.
					result.setStatus(-1);
					result.setErrorCode("RA02");
					result.setErrorDescription("Dati mancanti in risposta.");
					return result;
				}
				try {
					// Both returned values are written to the holder. A false return from either
					// write, or an exception opening the holder, becomes FS01, and status 0 is set
					// only after both writes succeed.
					AsnKeyStoreSecureHolder holder = new AsnKeyStoreSecureHolder(ConfigLoader.getInstance().context);
					if (!holder.putValue("", appRegisterID) || !holder.putIfAbsent("", secretAPP))
						throw new Exception("Errore di scrittura su file system");
				} catch (Exception e) {
					// FS01 fallita scrittura su file system
					result.setStatus(-1);
					result.setErrorCode("FS01");
					result.setErrorDescription("Errore di scrittura su file system ");
					return result;
				}
			}
			else{
				String errorCode = mediatorResponse.getString("command-error-code");
				String errorDescription = mediatorResponse.getString("command-error-message");
				result.setStatus(-1);
				result.setErrorCode(errorCode);
				result.setErrorDescription(errorDescription);
				return result;
			}
		}
		catch (Exception e) {
			result.setStatus(-1);
			result.setErrorCode("GE01");
			result.setErrorDescription("Errore generico " + e.getLocalizedMessage());
			return result;
		}
		result.setStatus(0);
		return result;

	}

	// Imposta il device corrente come Device preferito
	public JodSCAsetFavouriteAppResult setFavouriteApp(String userPIN) {

		JodSCAsetFavouriteAppResult result = new JodSCAsetFavouriteAppResult();

		if (!initialized) {
			// IL04 LIBRERIA NON INIZIALIZZATA
			result.setStatus(-1);
			result.setErrorCode("IL04");
			result.setErrorDescription("Libreria non inizializzata.");
			return result;
		}

		try {
			// The value read from the holder is sent as `appRegisterID`. If it is null or blank
			// after trimming, the call fails with AZ03 before any token is built.
			AsnKeyStoreSecureHolder holder = new AsnKeyStoreSecureHolder(ConfigLoader.getInstance().context);

			String appRegisterID = holder.getValue("");
			if(appRegisterID ==null ||
					"".equals(appRegisterID.trim()) ) {
				// AZ03 Errore nel recupero dei dati utente
				result.setStatus(-1);
				result.setErrorCode("AZ03");
				result.setErrorDescription("Errore nel recupero dei dati utente");
				return result;
			}

			Map<String, Object> payload = new HashMap<>();
			payload.put("appRegisterID", appRegisterID);
			// The PIN is put into the map as given, so a null PIN is sent as a null entry.
			payload.put("userPIN", userPIN);

			XKeyFacade xkf = XKeyFacade.getInstance(ConfigLoader.getInstance().context);
			String jwtEncrypted = xkf.getJWTfromPayload("setFavoriteApp", payload);

			if(jwtEncrypted ==null){
				// AR01 Fallita generazione jwt registry
				result.setStatus(-1);
				result.setErrorCode("AR01");
				result.setErrorDescription("Fallita generazione jwt registry");
				return result;
			}

			// Posts to v1/setFavoriteApp on the secure-holder URL. A null session or body gives
			// CR01 rather than the RA01 used by `registerApp`.
			SignatureSession setFavSession = SecureHolderApi.postRequest(ShSettings.getInstance().url, "v1/setFavoriteApp", jwtEncrypted);

			if(setFavSession ==null || setFavSession.signature ==null){
				// CR01 Risposta del server non valida
				result.setStatus(-1);
				result.setErrorCode("CR01");
				result.setErrorDescription("Risposta del server non valida.");
				return result;
			}

			JSONObject mediatorResponse, mediatorResult;
			mediatorResponse = new JSONObject(setFavSession.signature);
			boolean res = mediatorResponse.getBoolean("command-success");
			if(res){
				// Success is decided by `command-success` alone. Status 0 is set before the device
				// names are parsed.
				result.setStatus(0);


				// Failure to unwrap or read the device names is swallowed, so a successful call
				// can return status 0 with the names unset.
				try {
					//estraggo il payload
					String payloadType = mediatorResponse.getString("command-result-type");
					String jwtResponse = mediatorResponse.getString("command-result");
					if("JWE".equals(payloadType)){
						jwtResponse = xkf.getPayloadFromJWT( jwtResponse);
					}
					mediatorResult = new JSONObject(jwtResponse);

					String currentDeviceName = mediatorResult.getString("currentDeviceName");
					String favoriteDeviceName = mediatorResult.getString("favoriteDeviceName");

					result.setCurrentDeviceName(currentDeviceName);
					result.setFavoriteDeviceName(favoriteDeviceName);
				} catch (Exception e) {
					new StringBuilder("favourite details error: ").append(e.getLocalizedMessage());

				}

			}
			else{
				String errorCode = mediatorResponse.getString("command-error-code");
				String errorDescription = mediatorResponse.getString("command-error-message");
				result.setStatus(-1);
				result.setErrorCode(errorCode);
				result.setErrorDescription(errorDescription);
				return result;
			}
		}
		catch (Exception e) {
			result.setStatus(-1);
			result.setErrorCode("GE01");
			result.setErrorDescription("Errore generico " + e.getLocalizedMessage());
			return result;
		}

		return result;

	}

	// Verifica se il device corrente è impostato come preferito
	public JodSCAisFavouriteAppResult isFavouriteApp() {

		JodSCAisFavouriteAppResult result = new JodSCAisFavouriteAppResult();

		if (!initialized) {
			// IL04 LIBRERIA NON INIZIALIZZATA
			result.setStatus(-1);
			result.setErrorCode("IL04");
			result.setErrorDescription("Libreria non inizializzata.");
			return result;
		}

		try {
			// Same holder lookup and AZ03 rule as `setFavouriteApp`. Only `appRegisterID` is sent,
			// under the operation name "isFavoriteApp".
			AsnKeyStoreSecureHolder holder = new AsnKeyStoreSecureHolder(ConfigLoader.getInstance().context);

			String appRegisterID = holder.getValue("");
			if(appRegisterID ==null ||
					"".equals(appRegisterID.trim()) ) {
				// AZ03 Errore nel recupero dei dati utente
				result.setStatus(-1);
				result.setErrorCode("AZ03");
				result.setErrorDescription("Errore nel recupero dei dati utente");
				return result;
			}

			Map<String, Object> payload = new HashMap<>();
			payload.put("appRegisterID", appRegisterID);

			XKeyFacade xkf = XKeyFacade.getInstance(ConfigLoader.getInstance().context);
			String jwtEncrypted = xkf.getJWTfromPayload("isFavoriteApp", payload);

			if(jwtEncrypted ==null){
				// AR01 Fallita generazione jwt registry
				result.setStatus(-1);
				result.setErrorCode("AR01");
				result.setErrorDescription("Fallita generazione jwt registry");
				return result;
			}

			SignatureSession isFavSession = SecureHolderApi.postRequest(ShSettings.getInstance().url, "v1/isFavoriteApp", jwtEncrypted);

			if(isFavSession ==null || isFavSession.signature ==null){
				// CR01 Risposta del server non valida
				result.setStatus(-1);
				result.setErrorCode("CR01");
				result.setErrorDescription("Risposta del server non valida.");
				return result;
			}

			JSONObject mediatorResponse, mediatorResult;
			mediatorResponse = new JSONObject(isFavSession.signature);
			boolean res = mediatorResponse.getBoolean("command-success");
			if(res){
				//estraggo il payload
				String payloadType = mediatorResponse.getString("command-result-type");
				String jwtResponse = mediatorResponse.getString("command-result");
				if("JWE".equals(payloadType)){
					jwtResponse = xkf.getPayloadFromJWT( jwtResponse);
				}
				mediatorResult = new JSONObject(jwtResponse);
				// `favorite` is required: its absence throws and gives GE01. The device names that
				// follow are optional and their absence is swallowed.
				String favourite = mediatorResult.getString("favorite");
				try {
					String currentDeviceName = mediatorResult.getString("currentDeviceName");
					String favoriteDeviceName = mediatorResult.getString("favoriteDeviceName");

					result.setCurrentDeviceName(currentDeviceName);
					result.setFavoriteDeviceName(favoriteDeviceName);
				} catch (Exception e) {
					new StringBuilder("favourite details error: ").append(e.getLocalizedMessage());

				}
				if(favourite ==null
						|| "".equals(favourite)) {
					// CR02 Dati mancanti in risposta.
					result.setStatus(-1);
					result.setErrorCode("CR02");
					result.setErrorDescription("Dati mancanti in risposta.");
					return result;
				}
				// `parseBoolean` maps "true" in any case to true and every other non-empty text,
				// such as "yes", to false.
				result.setFavourite(Boolean.parseBoolean(favourite));
				result.setStatus(0);
			}
			else{
				String errorCode = mediatorResponse.getString("command-error-code");
				String errorDescription = mediatorResponse.getString("command-error-message");
				result.setStatus(-1);
				result.setErrorCode(errorCode);
				result.setErrorDescription(errorDescription);
				return result;
			}
		}
		catch (Exception e) {
			result.setStatus(-1);
			result.setErrorCode("GE01");
			result.setErrorDescription("Errore generico " + e.getLocalizedMessage());
			return result;
		}

		return result;
	}

	public JodSCACheckRegisterAppResult checkRegisterApp() {

		JodSCACheckRegisterAppResult result = new JodSCACheckRegisterAppResult();

		if (!initialized) {
			// IL04 LIBRERIA NON INIZIALIZZATA
			result.setStatus(-1);
			result.setErrorCode("IL04");
			result.setErrorDescription("Libreria non inizializzata.");
			return result;
		}

		try {
			// Asks the secure holder whether the stored registration is still valid, using the
			// same holder lookup and envelope rules as the favourite calls.
			AsnKeyStoreSecureHolder holder = new AsnKeyStoreSecureHolder(ConfigLoader.getInstance().context);

			String appRegisterID = holder.getValue("");
			if(appRegisterID ==null ||
					"".equals(appRegisterID.trim()) ) {
				// AZ03 Errore nel recupero dei dati utente
				result.setStatus(-1);
				result.setErrorCode("AZ03");
				result.setErrorDescription("Errore nel recupero dei dati utente");
				return result;
			}

			Map<String, Object> payload = new HashMap<>();
			payload.put("appRegisterID", appRegisterID);

			XKeyFacade xkf = XKeyFacade.getInstance(ConfigLoader.getInstance().context);
			String jwtEncrypted = xkf.getJWTfromPayload("checkRegisterApp", payload);

			if(jwtEncrypted ==null){
				// AR01 Fallita generazione jwt registry
				result.setStatus(-1);
				result.setErrorCode("AR01");
				result.setErrorDescription("Fallita generazione jwt registry");
				return result;
			}

			SignatureSession chkRegAppSession = SecureHolderApi.postRequest(ShSettings.getInstance().url, "v1/checkRegisterApp", jwtEncrypted);

			if(chkRegAppSession ==null || chkRegAppSession.signature ==null){
				// CR01 Risposta del server non valida
				result.setStatus(-1);
				result.setErrorCode("CR01");
				result.setErrorDescription("Risposta del server non valida.");
				return result;
			}

			JSONObject mediatorResponse, mediatorResult;
			mediatorResponse = new JSONObject(chkRegAppSession.signature);
			boolean res = mediatorResponse.getBoolean("command-success");
			if(res){
				//estraggo il payload
				String payloadType = mediatorResponse.getString("command-result-type");
				String jwtResponse = mediatorResponse.getString("command-result");
				if("JWE".equals(payloadType)){
					jwtResponse = xkf.getPayloadFromJWT( jwtResponse);
				}
				mediatorResult = new JSONObject(jwtResponse);

				String valid = mediatorResult.getString("valid");

				if(valid ==null
						|| "".equals(valid) ) {
					// CR02 Dati mancanti in risposta.
					result.setStatus(-1);
					result.setErrorCode("CR02");
					result.setErrorDescription("Dati mancanti in risposta.");
					return result;
				}
				try {
					result.setValid(Boolean.parseBoolean(valid));
					result.setStatus(0);
				}
				catch(Exception e){
					result.setStatus(-1);
					result.setErrorCode("CR01");
					result.setErrorDescription("Risposta del server non valida.");
				}
			}
			else{
				String errorCode = mediatorResponse.getString("command-error-code");
				String errorDescription = mediatorResponse.getString("command-error-message");
				result.setStatus(-1);
				result.setErrorCode(errorCode);
				result.setErrorDescription(errorDescription);
				return result;
			}
		}
		catch (Exception e) {
			result.setStatus(-1);
			result.setErrorCode("GE01");
			result.setErrorDescription("Errore generico " + e.getLocalizedMessage());
			return result;
		}

		return result;
	}

	/**
	 * Recupera la JWS in grado di autorizzare un account
	 */
	public JodSCASignedAccessTransactionResult getSignedAccessTransaction(SignedAccessTransactionConfig config) {

		JodSCASignedAccessTransactionResult result = new JodSCASignedAccessTransactionResult();

		if (!initialized) {
			// IL04 LIBRERIA NON INIZIALIZZATA
			result.setStatus(-1);
			result.setErrorCode("IL04");
			result.setErrorDescription("Libreria non inizializzata.");
			return result;
		}

		try {
			// `config` is not null-checked here, so a null config throws and ends in GE01.
			// `fetchChallenge` sets the challenge payload only when the reply's signature
			// verified.
			JodSCAChallengeResult challengeResult =  fetchChallenge(config.getChallenge());
			String challenge = challengeResult.getChallengePayload();
			if(challenge!=null){
				// The challenge payload must be JSON carrying jti, transaction-challenge, sigtype
				// and randK, which `signTransaction` reads.
				JSONObject transactionOnline= new JSONObject(challenge);
				JodSCASignedAccessTransactionResult res = signTransaction(transactionOnline, config.getUserPIN(), config.getAuthzTool());
				String signedTransaction = res.getSignedTransaction();
				// Success is judged by a non-empty signed transaction rather than by the status
				// returned from `signTransaction`.
				if(signedTransaction != null && !"".equals(signedTransaction)){
					result.setStatus(0);
					result.setSignedTransaction(signedTransaction);
				}
				else{
					// set status con errori firma
					result.setStatus(res.getStatus());
					result.setErrorCode(res.getErrorCode());
					result.setErrorDescription(res.getErrorDescription());
				}
			}
			else {
				// challenge non disponibile
				result.setStatus(-1);
				result.setErrorCode(challengeResult.getErrorCode());
				// The error code and description come from `fetchChallenge`. When its session was
				// null they were never set, giving a null code and the description "null -
				// Impossibile ottenere la challenge generica".
				result.setErrorDescription(challengeResult.getErrorDescription() + " - " +"Impossibile ottenere la challenge generica");
				return result;
			}

		} catch (Exception e) {
			result.setStatus(-1);
			result.setErrorCode("GE01");
			result.setErrorDescription("Errore generico " + e.getLocalizedMessage());
			return result;
		}

		return result;

	}


	/**
	 * Recupera i dati di autorizzazione tramite JTI
	 */
	public JodSCATransactionPayloadResult getTransactionPayload(TransactionPayloadConfig config) {

		JodSCATransactionPayloadResult result = new JodSCATransactionPayloadResult();

		if (!initialized) {
			// IL04 LIBRERIA NON INIZIALIZZATA
			result.setStatus(-1);
			result.setErrorCode("IL04");
			result.setErrorDescription("Libreria non inizializzata.");
			return result;
		}

		// The jti is mandatory. It is sent alone under the operation name "dataPush" to the
		// identity provider.
		if (config==null ||
				config.getJti()==null
				|| "".equals(config.getJti())) {
			// TP00 PARAMETRI NON VALIDI
			result.setStatus(-1);
			result.setErrorCode("TP00");
			result.setErrorDescription("Parametri non validi.");
			return result;
		}

		Context ctx = ConfigLoader.getInstance().context;

		// Metadata supplies the public key used to verify the reply. Null means no stored or
		// fetchable metadata, or a parse failure, and gives DM01.
		CertificateEntry metadata = fetchMetadata(ctx);

		if (metadata==null) {
			result.setErrorCode("DM01");
			result.setErrorDescription("Errore nel download dei metadati ");
			return result;
		}

		try {
			// `getEncoded()` yields the X.509 SubjectPublicKeyInfo bytes that `verifyJwsSignature`
			// decodes back into a key.
			byte[] pubKeyByte = metadata.certificate.getPublicKey().getEncoded();

			Map<String, Object> payload = new HashMap<>();
			payload.put("jti", config.getJti());

			new StringBuilder("JTI : ").append(config.getJti());

			XKeyFacade xkf = XKeyFacade.getInstance(ConfigLoader.getInstance().context);
			String jwtEncrypted = xkf.getJWTfromPayload("dataPush", payload);

			if (jwtEncrypted == null) {
				// AR01 Fallita generazione jwt registry
				result.setStatus(-1);
				result.setErrorCode("AR01");
				result.setErrorDescription("Fallita generazione jwt registry");
				return result;
			}

			// The push goes to the identity-provider URL, not the secure holder. The session name
			// carries the exit status, and `signature` carries the compact JWS.
			SignatureSession tokenSession = ServiceClient.pushData(IdpSettings.getInstance().url, jwtEncrypted);

			if (tokenSession != null) {
				//check exit status
				if (tokenSession.getName().equalsIgnoreCase("0")) {
					String segment;
					String decodedPayload = tokenSession.signature;

					// The whole JWS is verified before its payload is decoded. For "h.p.s" the
					// split yields three parts and "p" is Base64-decoded into the transaction
					// text.
					if (verifyJwsSignature(tokenSession.signature, pubKeyByte)) {
						String[] parts = decodedPayload.split("\\.");
						if (parts.length != 3) {
							result.setStatus(-1);
							result.setErrorCode("GE01");
							result.setErrorDescription("Errore generico " + "Ricevuta risposta non conforme (Split failed)");
							return result;
						}
						segment = parts[1]; // Payload
						decodedPayload = new String(Base64.decode(segment, Base64.NO_WRAP));
						result.setTransaction(decodedPayload);
						// The name is "0" on this path, so the status becomes 0.
						result.setStatus(Integer.parseInt(tokenSession.getName()));
					} else {
						// A failed signature clears the holder's metadata before returning TP02.
						AsnKeyStoreSecureHolder holder = new AsnKeyStoreSecureHolder(ConfigLoader.getInstance().context);
						holder.clearMetadata();

						result.setStatus(-1);
						result.setErrorCode("TP02");
						result.setErrorDescription("Fallita la verifica di firma del payload");
						return result;
					}
				} else {
					result.setStatus(-1);
					KeyValuePair kp = tokenSession.getServer();
					result.setErrorCode(kp.key);
					result.setErrorDescription(kp.value);
					return result;
				}
			} else {
				result.setStatus(-1);
				result.setErrorCode("TP03");
				result.setErrorDescription("Risposta del server non valida.");
				return result;
			}

		} catch (Exception e) {
			result.setStatus(-1);
			result.setErrorCode("GE01");
			result.setErrorDescription("Errore generico " + e.getLocalizedMessage());
			return result;
		}

		return result;

	}

	/**
	 * Recupera i dati di autorizzazione tramite SID (PSU)
	 */
	public JodSCATransactionPayloadResult getTransactionPayloadBySid(TransactionPayloadBySidConfig config) {

		JodSCATransactionPayloadResult result = new JodSCATransactionPayloadResult();

		if (!initialized) {
			// IL04 LIBRERIA NON INIZIALIZZATA
			result.setStatus(-1);
			result.setErrorCode("IL04");
			result.setErrorDescription("Libreria non inizializzata.");
			return result;
		}

		try {

			// The holder is opened before validation so the stored value can be checked in the
			// same TP00 test as the sid.
			AsnKeyStoreSecureHolder holder = new AsnKeyStoreSecureHolder(ConfigLoader.getInstance().context);

			String appRegisterID = holder.getValue("");

			if(config==null ||
					config.getSid()==null
					|| "".equals(config.getSid())
					|| appRegisterID ==null
					|| "".equals(appRegisterID.trim()) ) {
				// TP00 PARAMETRI NON VALIDI
				result.setStatus(-1);
				result.setErrorCode("TP00");
				result.setErrorDescription("Parametri non validi.");
				return result;
			}

			Context ctx = ConfigLoader.getInstance().context;

			CertificateEntry metadata = fetchMetadata(ctx);

			if (metadata==null) {
				result.setErrorCode("DM01");
				result.setErrorDescription("Errore nel download dei metadati ");
				return result;
			}

			byte[] pubKeyByte = metadata.certificate.getPublicKey().getEncoded();

			Map<String, Object> payload = new HashMap<>();
			// Unlike the jti variant, the payload carries both `appRegisterID` and the `sid`. The
			// rest of the path is identical: metadata key, "dataPush" token, push to the identity
			// provider, verify, then decode the middle segment.
			payload.put("appRegisterID", appRegisterID);
			payload.put("sid", config.getSid());
			new StringBuilder("SID : ").append(config.getSid());

			XKeyFacade xkf = XKeyFacade.getInstance(ConfigLoader.getInstance().context);
			String jwtEncrypted = xkf.getJWTfromPayload( "dataPush", payload);

			if(jwtEncrypted ==null){
				// AR01 Fallita generazione jwt registry
				result.setStatus(-1);
				result.setErrorCode("AR01");
				result.setErrorDescription("Fallita generazione jwt registry");
				return result;
			}

			SignatureSession tokenSession = ServiceClient.pushData(IdpSettings.getInstance().url, jwtEncrypted);

			if(tokenSession !=null){
				//check exit status
				if (tokenSession.getName().equalsIgnoreCase("0")) {
					String segment;
					String decodedPayload = tokenSession.signature;

					if (verifyJwsSignature(tokenSession.signature, pubKeyByte)) {
						String[] parts = decodedPayload.split("\\.");
						if (parts.length != 3) {
							result.setStatus(-1);
							result.setErrorCode("GE01");
							result.setErrorDescription("Errore generico " + "Ricevuta risposta non conforme (Split failed)");
							return result;
						}
						segment = parts[1]; // Payload
						decodedPayload = new String(Base64.decode(segment, Base64.NO_WRAP));
						result.setTransaction(decodedPayload);
						result.setStatus(Integer.parseInt(tokenSession.getName()));
					} else {
						// Uses the holder opened at the top of the method to clear metadata when
						// verification fails.
						holder.clearMetadata();

						result.setStatus(-1);
						result.setErrorCode("TP02");
						result.setErrorDescription("Fallita la verifica di firma del payload");
						return result;
					}
				}
				else{
					result.setStatus(-1);
					KeyValuePair kp = tokenSession.getServer();
					result.setErrorCode(kp.key);
					result.setErrorDescription(kp.value);
					return result;
				}
			}
			else{
				result.setStatus(-1);
				result.setErrorCode("TP03");
				result.setErrorDescription("Risposta del server non valida.");
				return result;
			}

		} catch (Exception e) {
			result.setStatus(-1);
			result.setErrorCode("GE01");
			result.setErrorDescription("Errore generico " + e.getLocalizedMessage());
			return result;
		}

		return result;
	}


	/**
	 * Autorizza la transazione; se la firma fallisce la nega
	 */
	public JodSCAAuthorizeTransactionPayloadResult authorizeTransactionPayload( AuthorizeTransactionPayloadConfig config ) {

		JodSCAAuthorizeTransactionPayloadResult result = new JodSCAAuthorizeTransactionPayloadResult();

		if (!initialized) {
			// IL04 LIBRERIA NON INIZIALIZZATA
			result.setStatus(-1);
			result.setErrorCode("IL04");
			result.setErrorDescription("Libreria non inizializzata.");
			return result;
		}


		// A non-empty PIN is required here, while `signTransaction` itself would accept an empty
		// one.
		if (config==null ||
				config.getTransaction()==null ||
				"".equals(config.getTransaction()) ||
				config.getUserPIN()==null ||
				"".equals(config.getUserPIN())
		)
		{
			// AZ02 Errore nei dati di input della transazione
			result.setStatus(-1);
			result.setErrorCode("AZ02");
			result.setErrorDescription("Errore nei dati di input della transazione");
			return result;
		}

		try {
			// The transaction JSON supplies the signing fields and the `az-uri`. That URI receives
			// both the signed result and, on failure, the denial.
			JSONObject transactionOnline= new JSONObject(config.getTransaction());

			JodSCASignedAccessTransactionResult res = signTransaction(transactionOnline, config.getUserPIN(), config.getAuthzTool());

			String azUri = transactionOnline.getString("az-uri");

			String signedTransaction = res.getSignedTransaction();
			if(signedTransaction != null && !"".equals(signedTransaction)){

				// `checkAzSignature` posts the signed transaction to `az-uri`. Success needs no
				// server error pair and a reply payload containing `az_user_confirmed`.
				PayloadSession authz = checkAzSignature(signedTransaction, azUri);
				String decodedPayload = authz.payload;
				if(authz.getServer()==null && decodedPayload.contains("az_user_confirmed")){
					result.setTransactionResult(true);
					result.setStatus(0);
				}
				else{
					result.setStatus(-1);
					KeyValuePair kp = authz.getServer();
					result.setErrorCode(kp.key);
					result.setErrorDescription(kp.value);
					return result;
				}
			}else{
				// When signing yields nothing, the transaction is denied at the same `az-uri`
				// before returning the signing error.
				DenyTransactionPayloadConfig denyTnxConfig = new DenyTransactionPayloadConfig();
				denyTnxConfig.setTransaction(config.getTransaction());
				denyTnxConfig.setAzUri(azUri);
				// status per gestione pin error
				if(-1 == res.getStatus() && "PIN-ERR-3".equals(res.getErrorCode())){
					denyTnxConfig.setSignaturePayloadKey(DenyTransactionPayloadConfig.SIGNATURE_PAYLOAD_KEY.az_user_error);
				}
				// The denial's own result is not used. The caller always sees the signing error
				// code and description.
				denyTransactionPayload(denyTnxConfig);

				// set status con errori firma
				result.setStatus(-1);
				result.setErrorCode(res.getErrorCode());
				result.setErrorDescription(res.getErrorDescription());
			}
		}
		catch(Exception e){
			result.setStatus(-1);
			result.setErrorCode("GE01");
			result.setErrorDescription("Errore generico " + e.getLocalizedMessage());
			return result;
		}

		return result;
	}



	/**
	 * Firma la transazione
	 */
	public JodSignedTransactionResult getSignedTransaction( SignedTransactionConfig config) {

		JodSignedTransactionResult result = new JodSignedTransactionResult();

		if (!initialized) {
			// IL04 LIBRERIA NON INIZIALIZZATA
			result.setStatus(-1);
			result.setErrorCode("IL04");
			result.setErrorDescription("Libreria non inizializzata.");
			return result;
		}

		try {

			String signedTransaction;
			// Same input rule as `authorizeTransactionPayload`: transaction and PIN must both be
			// non-empty, otherwise AZ02.
			if(config==null
					|| config.getTransaction()==null
					|| "".equals(config.getTransaction())
					|| config.getUserPIN()==null
					|| "".equals(config.getUserPIN())
			)
			{
				// AZ02 Errore nei dati di input della transazione
				result.setStatus(-1);
				result.setErrorCode("AZ02");
				result.setErrorDescription("Errore nei dati di input della transazione");
				return result;
			}
			JSONObject transactionOnline= new JSONObject(config.getTransaction());

			JodSCASignedAccessTransactionResult res = signTransaction(transactionOnline, config.getUserPIN(), config.getAuthzTool());
			// Status 0 with an empty signed string is reported as AZ01. A non-zero status passes
			// the signing error through unchanged.
			if(res.getStatus()== 0) {
				signedTransaction = res.getSignedTransaction();
				if (signedTransaction != null && !"".equals(
					signedTransaction)) {
					result.setStatus(0);
					result.setSignedTransaction(signedTransaction);
				} else {
					// AZ01 Transazione non autorizzata
					result.setStatus(-1);
					result.setErrorCode("AZ01");
					result.setErrorDescription("Transazione non autorizzata");
					return result;
				}
			}
			else
			{
				// set status con errori firma
				result.setStatus(-1);
				result.setErrorCode(res.getErrorCode());
				result.setErrorDescription(res.getErrorDescription());
			}

		}
		catch(Exception e){
			result.setStatus(-1);
			result.setErrorCode("GE01");
			result.setErrorDescription("Errore generico " + e.getLocalizedMessage());
			return result;
		}

		return result;
	}


	/**
	 * Genera uno OTP a partire da jti e randK
	 */
	public JodSCAOtpResult getOtp( final GetOtpConfig config) {

		JodSCAOtpResult result = new JodSCAOtpResult();

		if (!initialized) {
			// IL04 LIBRERIA NON INIZIALIZZATA
			result.setStatus(-1);
			result.setErrorCode("IL04");
			result.setErrorDescription("Libreria non inizializzata.");
			return result;
		}

		// Both jti and randK are required as non-empty strings. randK must also parse as a long.
		if (config == null ||
				config.getJti()==null ||
				"".equals(config.getJti()) ||
				config.getRandK()==null
				|| "".equals(config.getRandK()))
		{
			// OT00 PARAMETRI NON VALIDI
			result.setStatus(-1);
			result.setErrorCode("OT00");
			result.setErrorDescription("Parametri non validi.");
			return result;
		}




		try{

				// `Long.parseLong` throws on text such as "12a" or values beyond `Long.MAX_VALUE`,
				// which ends in GE01. "123456" becomes 123456.
				JodSCAGenerateOtpResult res = generateOtp(config.getJti(), Long.parseLong(config.getRandK()));
				String otp;
				if(res.getStatus()== -1){
						// set status ed err. generazione OTP
					result.setStatus(-1);
					result.setErrorCode(res.getErrorCode());
					result.setErrorDescription(res.getErrorDescription());
					return result;
				}
				else
				{
					otp = res.getOtp();
					result.setOtp(otp);
					result.setStatus(0);
				}


		}
		catch(Exception e){
			result.setStatus(-1);
			result.setErrorCode("GE01");
			result.setErrorDescription("Errore generico " + e.getLocalizedMessage());
			return result;
		}

		return result;
	}

	/**
	 * Requests a challenge from the identity provider for the stored registration, optionally
	 * carrying a bank challenge. It returns the verified JWS payload text, or error fields with a
	 * null payload.
	 */
	private JodSCAChallengeResult fetchChallenge(String bankChallenge) {


		JodSCAChallengeResult result = new JodSCAChallengeResult();

		String decodedPayload;

		Context ctx = ConfigLoader.getInstance().context;

		// Metadata is loaded first. Without it, DM01 is returned before the holder or network is
		// touched.
		CertificateEntry metadata = fetchMetadata(ctx);

		if (metadata==null) {
			result.setErrorCode("DM01");
			result.setErrorDescription("Errore nel download dei metadati ");
			return result;
		}

		try {

			byte[] pubKeyByte = metadata.certificate.getPublicKey().getEncoded();

			AsnKeyStoreSecureHolder holder = new AsnKeyStoreSecureHolder(ConfigLoader.getInstance().context);

			String appRegisterID = holder.getValue("");

			if(appRegisterID ==null || "".equals(appRegisterID.trim()) ) {
				// AZ03 Errore nel recupero dei dati utente
				result.setStatus(-1);
				result.setErrorCode("AZ03");
				result.setErrorDescription("Errore nel recupero dei dati utente");
				return result;
			}

			Map<String, Object> payload = new HashMap<>();
			payload.put("appRegisterID", appRegisterID);
			// the transaction then carries the challenge the bank handed out
			if (bankChallenge != null) payload.put("challenge", bankChallenge);

			XKeyFacade xkf = XKeyFacade.getInstance(ConfigLoader.getInstance().context);
			String jwtEncrypted = xkf.getJWTfromPayload("challenge", payload);

			if (jwtEncrypted == null) {
				// AR01 Fallita generazione jwt registry
				result.setStatus(-1);
				result.setErrorCode("AR01");
				result.setErrorDescription("Fallita generazione jwt registry");
				return result;
			}

			// A null session falls through every branch and returns a result with nothing set.
			SignatureSession challengeSession = ServiceClient.requestChallenge(IdpSettings.getInstance().url, jwtEncrypted);

			if (challengeSession!=null) {
				//check exit status
				String segment;

				//errori
				if (challengeSession.getName().equalsIgnoreCase("-1")) {
					result.setStatus(-1);
					KeyValuePair kp = challengeSession.getServer();
					result.setErrorCode(kp.key);
					result.setErrorDescription(kp.value);
					return result;
				} else {
					decodedPayload = challengeSession.signature;
					// Here the split and decode happen before verification, so a malformed reply
					// gives GE01 even when the signature would not verify.
					String[] parts = decodedPayload.split("\\.");
					if (parts.length != 3) {
						result.setStatus(-1);
						result.setErrorCode("GE01");
						result.setErrorDescription("Errore generico " + "Ricevuta risposta non conforme (Split failed)");
						return result;
					}
					segment = parts[1]; // Payload
					decodedPayload = new String(Base64.decode(segment, Base64.NO_WRAP));
					// The payload is stored only after a successful verification. On failure the
					// metadata is cleared and GC02 is set.
					if(verifyJwsSignature(challengeSession.signature, pubKeyByte)){
						result.setChallengePayload(decodedPayload);
					}
					else{
						holder.clearMetadata();

						result.setStatus(-1);
						result.setErrorCode("GC02");
						result.setErrorDescription("Fallita la verifica di firma del payload");
					}
					// The status is taken from the session name after either branch. For example,
					// name "0" gives 0 even after GC02, so callers judge the outcome by whether
					// the challenge payload is null.
					result.setStatus(Integer.parseInt(challengeSession.getName()));
				}
			}

		} catch (Exception e) {
			result.setStatus(-1);
			result.setErrorCode("GE01");
			result.setErrorDescription("Errore generico " + e.getLocalizedMessage());
			return result;
		}

		return result;
	}
	/**
	 * Builds the "sign" request from the transaction's jti, transaction-challenge, sigtype and
	 * randK plus a fresh OTP, the stored registration value, the PIN and the authorisation tool.
	 * It returns the secure holder's signed transaction, or its error code and description.
	 */
	private static JodSCASignedAccessTransactionResult signTransaction(JSONObject transaction, String userpin, AuthzToolEnum checkautho) {

		JodSCASignedAccessTransactionResult scaSignedAccessTransactionResult = new JodSCASignedAccessTransactionResult();

		try {

			// an empty code goes to the secure holder, which decides (a bank challenge the
			// customer confirmed with other codes is signed by the enrolled device alone)
			if (userpin == null) {
				// AZ02 Errore nei dati di input della transazione
				scaSignedAccessTransactionResult.setStatus(-1);
				scaSignedAccessTransactionResult.setErrorCode("AZ02");
				scaSignedAccessTransactionResult.setErrorDescription("Errore nei dati di input della transazione");
				return scaSignedAccessTransactionResult;
			}
			// All four fields are required. A missing one throws and ends in GE01.
			String jti = transaction.getString("jti");
			final String transactionChallenge = transaction.getString("transaction-challenge");
			String sigtype = transaction.getString("sigtype");

			final String randK = transaction.getString("randK");

			// The OTP is derived from the transaction's jti and randK, so the same transaction
			// always yields the same seed input.
			JodSCAGenerateOtpResult scaOtpTANResult = generateOtp(jti, Long.parseLong(randK));
			String otp;
			if(scaOtpTANResult.getStatus() == -1){
				// set status ed err. generazione OTP
				scaSignedAccessTransactionResult.setStatus(-1);
				scaSignedAccessTransactionResult.setErrorCode(scaOtpTANResult.getErrorCode());
				scaSignedAccessTransactionResult.setErrorDescription(scaOtpTANResult.getErrorDescription());
				return scaSignedAccessTransactionResult;
			}
			else
			{
				otp = scaOtpTANResult.getOtp();
			}

			AsnKeyStoreSecureHolder holder = new AsnKeyStoreSecureHolder(ConfigLoader.getInstance().context);
			String appRegisterID = holder.getValue("");
			if(appRegisterID ==null ||
			"".equals(appRegisterID.trim()) ) {
				// AZ03 Errore nel recupero dei dati utente
				scaSignedAccessTransactionResult.setStatus(-1);
				scaSignedAccessTransactionResult.setErrorCode("AZ03");
				scaSignedAccessTransactionResult.setErrorDescription("Errore nel recupero dei dati utente");
				return scaSignedAccessTransactionResult;
			}

			Map<String, Object> payload = new HashMap<>();
			payload.put("appRegisterID", appRegisterID);
			payload.put("transactionID", jti);
			payload.put("otp", otp);
			payload.put("transaction-challenge", transactionChallenge);
			payload.put("userPIN", userpin);
			payload.put("sigtype", sigtype);

			// The tool is checked only after the OTP and holder lookups. A null tool gives AZ02,
			// and its `getName()` value is what gets sent.
			if(checkautho ==null){
				scaSignedAccessTransactionResult.setStatus(-1);
				scaSignedAccessTransactionResult.setErrorCode("AZ02");
				scaSignedAccessTransactionResult.setErrorDescription("Errore nei dati di input della transazione");
				return scaSignedAccessTransactionResult;
			}

			payload.put("authzTool", checkautho.getName());

			XKeyFacade xkf = XKeyFacade.getInstance(ConfigLoader.getInstance().context);
			String jwtEncrypted = xkf.getJWTfromPayload("sign", payload);

			if (jwtEncrypted == null) {
				// AR01 Fallita generazione jwt registry
				scaSignedAccessTransactionResult.setStatus(-1);
				scaSignedAccessTransactionResult.setErrorCode("AR01");
				scaSignedAccessTransactionResult.setErrorDescription("Fallita generazione jwt registry");
				return scaSignedAccessTransactionResult;
			}

			// Unlike the other secure-holder calls, this one goes through `authorizeTransaction`,
			// and it needs both the name "0" and `command-success` true.
			SignatureSession signSession =  SecureHolderApi.authorizeTransaction(ShSettings.getInstance().url, jwtEncrypted);

			if (signSession != null && signSession.getName().equals("0")) {
						new StringBuilder("JWEResponse : ").append(signSession.signature);
						JSONObject mediatorResponse;
						mediatorResponse = new JSONObject(signSession.signature);
						boolean res = mediatorResponse.getBoolean("command-success");
						if(res){
							//estraggo il payload
							String payloadType = mediatorResponse.getString("command-result-type");
							String jwtResponse = mediatorResponse.getString("command-result");
							if("JWE".equals(payloadType)){
								jwtResponse = xkf.getPayloadFromJWT( jwtResponse);
							}

							scaSignedAccessTransactionResult.setStatus(0);
							// The signed transaction is the command result itself, unwrapped first
							// when its type is "JWE".
							scaSignedAccessTransactionResult.setSignedTransaction(jwtResponse);

						}
						else{
							String errorCode = mediatorResponse.getString("command-error-code");
							String errorDescription = mediatorResponse.getString("command-error-message");
							scaSignedAccessTransactionResult.setStatus(-1);
							scaSignedAccessTransactionResult.setErrorCode(errorCode);
							scaSignedAccessTransactionResult.setErrorDescription(errorDescription);
						}

			}
			else{
				// A non-"0" name copies the server's key/value pair as the error code and
				// description.
				scaSignedAccessTransactionResult.setStatus(-1);
				scaSignedAccessTransactionResult.setErrorCode( signSession.getServer().key);
				scaSignedAccessTransactionResult.setErrorDescription(signSession.getServer().value);


			}
		} catch (Exception e) {
			scaSignedAccessTransactionResult.setStatus(-1);
			scaSignedAccessTransactionResult.setErrorCode("GE01");
			scaSignedAccessTransactionResult.setErrorDescription("Errore generico " + e.getLocalizedMessage());
		}

		return scaSignedAccessTransactionResult;
	}


	/**
	 * Derives an OTP from the jti and a secret read from the holder. The status starts at -1, so a
	 * null jti returns -1 with no error code.
	 */
	private static JodSCAGenerateOtpResult generateOtp( String jti, long randomK) {

		JodSCAGenerateOtpResult scaOtpTANResult = new JodSCAGenerateOtpResult();
		scaOtpTANResult.setStatus(-1);
		String otp = null;
		try {

			if (jti != null) {
				AsnKeyStoreSecureHolder holder = new AsnKeyStoreSecureHolder(ConfigLoader.getInstance().context);
				// A null secret gives AZ03; an empty secret still proceeds.
				String appSecret = holder.readValue("");

				if(appSecret ==null){
					// AZ03 Errore nel recupero dei dati utente
					scaOtpTANResult.setStatus(-1);
					scaOtpTANResult.setErrorCode("AZ03");
					scaOtpTANResult.setErrorDescription("Errore nel recupero dei dati utente");
					return scaOtpTANResult;
				}
				// seed: Base32 di "jti:appSecret"
				final StringBuffer userSecret = new StringBuffer(jti).append(':').append(appSecret);
				new Base32Codec();
				// For a jti "t1" and a secret "s", the bytes of "t1:s" in the default charset are
				// Base32-encoded. That seed and `randomK` go to `CryptoUtils.generateOtp`.
				final String seed = Base32.encode(userSecret.toString().getBytes());
				otp = CryptoUtils.generateOtp(seed, randomK);

				// A null OTP and any exception both map to OT01.
				if (otp == null) {
					scaOtpTANResult.setStatus(-1);
					scaOtpTANResult.setErrorCode("OT01");
					scaOtpTANResult.setErrorDescription("Errore generazione OTP");
				}
				else{
					scaOtpTANResult.setStatus(0);
					scaOtpTANResult.setOtp(otp);
				}
			}
		} catch (Exception e1) {
			scaOtpTANResult.setStatus(-1);
			scaOtpTANResult.setErrorCode("OT01");
			scaOtpTANResult.setErrorDescription("Errore generazione OTP");
		}

		return scaOtpTANResult;
	}

	/**
	 * Sends a signed transaction to the given authorisation URI under the operation name "az" and
	 * returns the service's `PayloadSession` unchanged. Local failures instead produce a session
	 * named "-1" whose server pair holds AR01, ST00 or GE01.
	 */
	private static PayloadSession checkAzSignature( final String payload, String quest) {

		PayloadSession payloadSession=new PayloadSession();
		payloadSession.setName("-1");

		try {

			if (payload != null) {

				// The whole signed transaction is wrapped as the single `signature` entry of the
				// token payload.
				Map<String, Object> jwtPayload = new HashMap<>();
				jwtPayload.put("signature", payload);

				XKeyFacade xkf = XKeyFacade.getInstance(ConfigLoader.getInstance().context);
				String jwtEncrypted = xkf.getJWTfromPayload("az", jwtPayload);

				if (jwtEncrypted == null) {
					payloadSession.setName("-1");
					KeyValuePair keyValuePair =new KeyValuePair();
					keyValuePair.key = "AR01";
					keyValuePair.value = "Fallita generazione jwt registry";
					payloadSession.setServer(keyValuePair);
					return payloadSession;
				}

				payloadSession = ServiceClient.authorize(quest, jwtEncrypted);

			} else {
				payloadSession=new PayloadSession();
				payloadSession.setName("-1");
				KeyValuePair kp =new KeyValuePair();
				kp.key ="ST00";
				kp.value = "Parametri non validi.";
				payloadSession.setServer(kp);
			}
		} catch (Exception e) {
			payloadSession.setName("-1");
			KeyValuePair kp = new KeyValuePair();
			kp.key = "GE01";
			kp.value = "Errore generico " + e.getLocalizedMessage();
			payloadSession.setServer(kp);
		}
		return payloadSession;
	}

	/**
	 * Nega la transazione
	 */
	public JodSCADenyResult denyTransactionPayload( DenyTransactionPayloadConfig config) {

		// Sends a denial for the transaction's jti to the config's az-uri. There is no
		// `initialized` check here.
		JodSCADenyResult result = new JodSCADenyResult();

		// Preset to -1 because the catch below leaves the result as is. Any exception, such as a
		// null config or a transaction without jti, returns -1 with no error code.
		result.setStatus(-1);

		try {
			JSONObject transactionOnline= new JSONObject(config.getTransaction());
			String azUri = config.getAzUri();
			final String jti = transactionOnline.getString("jti");

			Map<String, Object> payload = new HashMap<>();
			payload.put("jti", jti);
			// signature indicata dal chiamante
			if(config.getSignaturePayloadKey() !=null && !"".equals(config.getSignaturePayloadKey())) {
				// The enum constant's `name()` is what is sent as the `signature` value.
				payload.put("signature", config.getSignaturePayloadKey().name());
			}
			// default: transazione rifiutata
			else{
				payload.put("signature", DenyTransactionPayloadConfig.SIGNATURE_PAYLOAD_KEY.az_rejected.name());
			}


			XKeyFacade xkf = XKeyFacade.getInstance(ConfigLoader.getInstance().context);
			String jwtEncrypted = xkf.getJWTfromPayload("deny", payload);

			if (jwtEncrypted == null) {
				// AR01 Fallita generazione jwt registry
				result.setStatus(-1);
				result.setErrorCode("AR01");
				result.setErrorDescription("Fallita generazione jwt registry");
				return result;
			}

			// A null server pair means the service answered normally. An error pair is copied into
			// the result.
			PayloadSession authSession = ServiceClient.checkAvailability(azUri, jwtEncrypted);
			if (authSession.getServer() == null){
				String decodedPayload = authSession.payload;
				// Success requires the reply to contain the text `az_rejected`, even when
				// `az_user_error` was sent. Any other reply is GE01.
				if(decodedPayload.contains(DenyTransactionPayloadConfig.SIGNATURE_PAYLOAD_KEY.az_rejected.name())){
					result.setStatus(0);
				}
				else{
					result.setStatus(-1);
					result.setErrorCode("GE01");
					result.setErrorDescription("Errore generico " + "Risposta del server non valida.");
					return result;
				}
			}
			else{
				result.setStatus(-1);
				KeyValuePair kp = authSession.getServer();
				result.setErrorCode(kp.key);
				result.setErrorDescription(kp.value);
				return result;
			}
		}
		catch(Exception e){}

		return result;
	}

	/**
	 * Returns the signing certificate from stored metadata. It returns null when `hasMetadata` is
	 * false, when parsing finds no usable key, or on any exception.
	 */
	private CertificateEntry fetchMetadata(Context ctx){
		CertificateEntry metadataCert = null;
		try{
			if(hasMetadata()) {
				// The holder's `getStoreName` value is parsed as the metadata JSON.
				String metadatas = new AsnKeyStoreSecureHolder(ctx).getStoreName();
				metadataCert = parseMetadata(metadatas);
			}
		}
		catch(Exception e){

		}
		return metadataCert;
	}

	/**
	 * Scans the `keys` array for the first entry whose `use` is "sig" in any case and takes its
	 * `kid` and first `x5c` string. For [{use:"enc"}, {use:"sig", kid:"k1", x5c:["<cert>"]}], the
	 * second entry wins and the alias becomes "k1".
	 */
	private static CertificateEntry parseMetadata(String jsonmeta) {
		String pubkey=null;
		String kid= null;
		try {
			JSONObject obj =new JSONObject(jsonmeta);
			JSONArray jsonArray = obj.getJSONArray("keys");
			if (jsonArray.length()>0) {
				for (int i = 0; i <= jsonArray.length() - 1; i++) {
					JSONObject tmpObj = (JSONObject) jsonArray.get(i);
					if("sig".equalsIgnoreCase(tmpObj.getString("use"))) {
						kid = tmpObj.getString("kid");
						JSONArray x5cArray = tmpObj.getJSONArray("x5c");
						pubkey = x5cArray.get(0).toString();
						break;
					}
				}
			}

		} catch (JSONException e) {
			pubkey=null;
		}
		X509Certificate cer= null;
		if(pubkey!=null)
			cer = CryptoUtils.parseBase64Certificate(pubkey);

		// An entry is produced only when `CryptoUtils` parsed the certificate; otherwise the
		// method returns null.
		CertificateEntry certEntry = null;
		if(cer!=null) {
			certEntry = new CertificateEntry();
			certEntry.certificate = cer;
			// qui metto il kid come alias
			certEntry.alias = kid;
		}
		return certEntry;
	}

	/**
	 * Synchronised on the facade. It is true when the holder already returns a metadata value;
	 * otherwise the remote check decides, and any exception yields false.
	 */
	private synchronized boolean hasMetadata(){
		boolean res= false;
		try {
			AsnKeyStoreSecureHolder holder = new AsnKeyStoreSecureHolder(ConfigLoader.getInstance().context);
			String s = holder.getStoreName();
			if(s!= null) {
				res = true;
			}
			else
			//force remote metadata
			{
				res = verifyStoredMetadata();
			}

		} catch (Exception e) {

		}
		return res;
	}

	/**
	 * Fetches metadata from the identity-provider URL. It returns true only when the session name
	 * is "0" and the holder contains the returned nonce as a key; exceptions give false.
	 */
	private synchronized boolean verifyStoredMetadata(){
		boolean res= false;
		try {

			NonceSession session = ServiceClient.fetchMetadata(IdpSettings.getInstance().url);
			if("0".equalsIgnoreCase(session.getName())
					&& new AsnKeyStoreSecureHolder(ConfigLoader.getInstance().context).containsKey(session.nonce)){
				res = true;
			}
		} catch (Exception e) {

		}
		return  res;
	}

	/**
	 * Rebuilds the public key from its X.509 encoding and verifies the compact JWS with the Nimbus
	 * RSA verifier. A non-RSA key, an unparsable JWS or any other exception yields false.
	 */
	private static boolean verifyJwsSignature( String jwsCompact, byte[] key) {
		boolean rValue = false;
		try {
			PublicKey pubKey = CryptoUtils.decodeX509PublicKey(key);
			JWSObject jwsObject = JWSObject.parse(jwsCompact);
			RSASSAVerifier rsaVerifier = new RSASSAVerifier((RSAPublicKey)pubKey);
			rValue = jwsObject.verify(rsaVerifier);
		}catch (Exception e) {

		}
		return rValue;
	}


	/**
	 * Repeats the constructor's lookup of `psd2LibVersionName`: float first, then string, then
	 * int. `libVersion` is left unchanged when no positive or present value is found.
	 */
	private static void loadLibVersion( Context context) {
		try {
			ApplicationInfo ai =
					context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aInfo = ai.metaData;
			float f = aInfo.getFloat("psd2LibVersionName");
			if (f > 0) {
				libVersion = String.valueOf(f);
			} else {
				String s = aInfo.getString("psd2LibVersionName");
				if (s != null) {
					libVersion = s;
				} else {
					int i = aInfo.getInt("psd2LibVersionName");
					if (i > 0) {
						libVersion = String.valueOf(i);
					}
				}
			}
		} catch (final PackageManager.NameNotFoundException e) {
			new StringBuilder("Failed to load meta-data, NameNotFound: ").append(e.getMessage());
		} catch (final NullPointerException e) {
			new StringBuilder("Failed to load meta-data, NullPointer: ").append(e.getMessage());
		}
	}
}
