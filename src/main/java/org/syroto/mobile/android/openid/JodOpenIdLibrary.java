package org.syroto.mobile.android.openid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.nimbusds.jose.JOSEObjectType;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.syroto.mobile.android.openid.config.AppContextHolder;
import org.syroto.mobile.android.openid.config.EndpointConfig;
import org.syroto.mobile.android.openid.config.IdpConfig;
import org.syroto.mobile.android.openid.model.CertificateInfo;
import org.syroto.mobile.android.openid.model.SessionValue;
import org.syroto.mobile.android.openid.model.UserAttributes;
import org.syroto.mobile.android.openid.net.util.CertificateLoader;
import org.syroto.mobile.android.openid.values.JodAuthResult;
import org.syroto.mobile.android.openid.values.JodOpenIdResult;
import org.syroto.mobile.android.openid.values.OpenIdInitConfig;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * The library interface class. Must be instantiated with a valid Context.
 * There are several public methods used for the library initialization and the
 * authentication procedures. The library must be initialized with a valid config json file before
 * authentication.
 */
public final class JodOpenIdLibrary {

    /**
     * Library entry point. Entries are serialized on the singleton's monitor, but the state they
     * read and write is static and lives in shared config singletons.
     */
    private static final String TAG = "JodOpenIdLibrary";

    /**
     * Cleared at the start of a real initLibrary run and set only after every step succeeds. A
     * failed re-init leaves all auth calls returning IL04 until an init succeeds.
     */
    private static boolean initialized = false;
    private static JodOpenIdLibrary instance = null;
    protected static String idpUrl;
    protected static String spUrl;
    protected static String libVersion = "0";

    private JodOpenIdLibrary(Context context) throws Exception
    {
        if(context == null)
            throw new Exception("Il Contesto deve essere valido!");
        AppContextHolder contextHolder = AppContextHolder.getInstance();
        if(context == null)
            throw new Exception("Context must not be null");
        contextHolder.context = context;
        loadLibVersion(context);
    }

    /**
     * The only one public method to call in order to get the Singleton
     * instance of the library interface.
     *
     * @return instance of the wrapper
     */
    public final static synchronized JodOpenIdLibrary getInstance(Context context) throws Exception
    {
        //Singleton factory
        if (instance == null) {
            // Only the first context is ever stored. Later calls ignore their argument, even null.
            // If the first call throws, instance stays null and the next call tries again.
            instance = new JodOpenIdLibrary(context);
        }

        return instance;
    }

    private static void loadLibVersion(Context context) {
    	// Load current library version read from manifest file (meta-data: jodOpenIdLibVersionName)
		try {
			// metaData is null when the manifest declares no meta-data. The NullPointerException
			// is caught and libVersion keeps "0".
			Bundle aBundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			float libVersionFloatValue;
			// Bundle's typed getters return a default (0 or null) when the stored type differs, so
			// the kinds are tried in turn. A value of 1.5 gives "1.5", "1.5.2" is found by
			// getString, and 2 is found by getInt and gives "2". Zero or negative numbers leave
			// "0".
			libVersionFloatValue = aBundle.getFloat("jodOpenIdLibVersionName");
			if (libVersionFloatValue > 0) {
				libVersion = String.valueOf(libVersionFloatValue);
			} else {
				String libVersionStringValue;
				libVersionStringValue = aBundle.getString("jodOpenIdLibVersionName");
				if (libVersionStringValue != null) {
					libVersion = libVersionStringValue;
				} else {
					int libVersionIntegerValue;
					libVersionIntegerValue = aBundle.getInt("jodOpenIdLibVersionName");
					if (libVersionIntegerValue > 0)
						libVersion = String.valueOf(libVersionIntegerValue);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			new StringBuilder("Failed to load meta-data, NameNotFound: ").append(e.getMessage());
		} catch (NullPointerException e) {
			new StringBuilder("Failed to load meta-data, NullPointer: ").append(e.getMessage());
		}
    	// END Load current library version
    }
    
    /**
     * The public method for library initialization. Must be called before
     * authentication.
     *
     * @param initConfig
     * - the configuration object
     * @return JodOpenIdResult
     * - the initialization result
     */
    public final synchronized JodOpenIdResult initLibrary(OpenIdInitConfig initConfig){
        JodOpenIdResult jodOpenIdResult = new JodOpenIdResult();
        // Rejected before any state is touched, so an earlier successful init stays in effect.
        if(initConfig==null || initConfig.getConfigFileName()==null || "".equals(initConfig.getConfigFileName())){
            jodOpenIdResult.setStatus(OpenIdConst.STATUS_CODE_KO);
            jodOpenIdResult.setErrorCode(OpenIdErrors.CODE_IL03);
            jodOpenIdResult.setErrorDescription(OpenIdErrors.MSG_CODE_IL03);
        } else {
            try {
                //toggle the initialized flag
                initialized = false;

                //write the config json in the application context holder
                AppContextHolder contextHolder = AppContextHolder.getInstance();
                InputStream stream = null;
                try {
                    // The file name is resolved inside the app's assets.
                    stream = contextHolder.context.getAssets().open(initConfig.getConfigFileName());
                    byte[] buffer = new byte[stream.available()];
                    stream.read(buffer);
                    stream.close();
                    String json = new String(buffer);
                    contextHolder.json = EndpointFactory.signInConfig(contextHolder.context, json);
                    // env must exactly match an Environment constant name, or valueOf throws and
                    // the whole block fails. For skipSSL, new Boolean gives true only for "true"
                    // in any case; any other string gives false. It is stored as 1 or 0.
                    contextHolder.environment = AppContextHolder.Environment.valueOf(contextHolder.json.getString("org.syroto.mobile.android.openid.env"));
                    boolean skipSsl = new Boolean(contextHolder.json.getString("org.syroto.mobile.android.openid.skipSSL"));
                    contextHolder.skipSsl[0] = (byte) (skipSsl ? 1 : 0);
                } catch (Exception err) {
                    // Any failure here, including a missing key, is reported through the outer
                    // catch as GE01 with this fixed text.
                    throw new Exception("Config file error");
                } finally {
                    if (stream != null) {
                        stream.close();
                    }
                }

                //retrieve the config data from the application context holder
                IdpConfig idpConfig = IdpConfig.getInstance();
                EndpointConfig epConfig = EndpointConfig.getInstance();
                try {
                    //configure idp
                    JSONObject config = AppContextHolder.getInstance().json;
                    // idpUrl, idpPinEnabled, idpCertInt and idpCertLeaf are required, and a
                    // missing one throws. idpCtx is optional; when it is absent, the singleton
                    // keeps the value from an earlier init.
                    idpConfig.url = config.getString("org.syroto.mobile.android.openid.idpUrl");
                    if(config.has("org.syroto.mobile.android.openid.idpCtx")){
                        idpConfig.ctx = config.getString("org.syroto.mobile.android.openid.idpCtx");
                    }
                    // getBoolean accepts a JSON boolean or the strings "true" and "false".
                    idpConfig.pinEnabled = config.getBoolean("org.syroto.mobile.android.openid.idpPinEnabled");
                    idpConfig.certInt = config.getString("org.syroto.mobile.android.openid.idpCertInt");
                    idpConfig.certLeaf = config.getString("org.syroto.mobile.android.openid.idpCertLeaf");
                    //prepare the cert list
                    ArrayList<String> certList = new ArrayList<>();
                    // Empty cert strings are skipped, so the list holds zero to two entries,
                    // intermediate before leaf.
                    if(idpConfig.certInt!=null && !"".equals(idpConfig.certInt)){
                        certList.add(idpConfig.certInt);
                    }
                    if(idpConfig.certLeaf!=null && !"".equals(idpConfig.certLeaf)){
                        certList.add(idpConfig.certLeaf);
                    }
                    //load the keys from certificates, and create the keystore
                    idpConfig.keyStore = CertificateLoader.loadKeyStore(certList);
                }catch(Exception err){
                    throw new Exception("config file key error");
                }
                try {
                    //configure sp endpoint
                    JSONObject config = AppContextHolder.getInstance().json;
                    // Same rules as the IdP block: the four keys are required and spCtx is
                    // optional.
                    epConfig.url = config.getString("org.syroto.mobile.android.openid.spUrl");
                    if(config.has("org.syroto.mobile.android.openid.spCtx")){
                        epConfig.ctx = config.getString("org.syroto.mobile.android.openid.spCtx");
                    }
                    epConfig.pinEnabled = config.getBoolean("org.syroto.mobile.android.openid.spPinEnabled");
                    epConfig.certInt = config.getString("org.syroto.mobile.android.openid.spCertInt");
                    epConfig.certLeaf = config.getString("org.syroto.mobile.android.openid.spCertLeaf");
                    //prepare the cert list
                    ArrayList<String> certList = new ArrayList<>();
                    if(epConfig.certInt!=null && !"".equals(epConfig.certInt)){
                        certList.add(epConfig.certInt);
                    }
                    if(epConfig.certLeaf!=null && !"".equals(epConfig.certLeaf)){
                        certList.add(epConfig.certLeaf);
                    }
                    //load the keys from certificates, and create the keystore
                    epConfig.keyStore = CertificateLoader.loadKeyStore(certList);
                }catch(Exception err){
                    throw new Exception("config file key error");
                }
                // The static URLs are written only after both config blocks succeed.
                idpUrl = idpConfig.url;
                spUrl = epConfig.url;

                // getString accepts "", so empty URLs are caught here. This returns IL03 with
                // initialized still false, though the config singletons already hold the new
                // values.
                if(idpUrl==null || "".equals(idpUrl) || spUrl==null || "".equals(spUrl)){
                    jodOpenIdResult.setStatus(OpenIdConst.STATUS_CODE_KO);
                    jodOpenIdResult.setErrorCode(OpenIdErrors.CODE_IL03);
                    jodOpenIdResult.setErrorDescription(OpenIdErrors.MSG_CODE_IL03);
                    return jodOpenIdResult;
                }

            } catch (Exception e) {
                new StringBuilder("ERRORE : ").append(e.getLocalizedMessage());
                jodOpenIdResult.setStatus(OpenIdConst.STATUS_CODE_KO);
                jodOpenIdResult.setErrorCode(OpenIdErrors.CODE_GE01);
                jodOpenIdResult.setErrorDescription(OpenIdErrors.MSG_CODE_GE01 + e.getLocalizedMessage());
                return jodOpenIdResult;
            }

            //toggle the initialized flag
            initialized = true;

            //return status code OK
            jodOpenIdResult.setStatus(OpenIdConst.STATUS_CODE_OK);
        }

        return jodOpenIdResult;
    }

    /**
     * The public method for the authentication with the save of the metadati in the keystore
     *
     * @param subject is the subject type
     * @param subjectValue is emailOrPhone or taxCode
     * @param password is the. password
     * @param IP is the ip
     * @param ctx is the ctx
     */
    public final synchronized JodAuthResult auth(OpenIdSubjectEnum subject, String subjectValue, String password, String IP, String ctx, String transactionID){

        // Password variant: transactionID goes into the request body, and username and password
        // travel encrypted in the JWE.
        JodAuthResult result = new JodAuthResult();

        if (!initialized) {
            result.setStatus(OpenIdConst.STATUS_CODE_KO);
            result.setErrorCode(OpenIdErrors.CODE_IL04);
            result.setErrorDescription(OpenIdErrors.MSG_CODE_IL04);
            return result;
        }

        // subject must be non-null. This call is outside the try, so a NullPointerException
        // reaches the caller.
        String issResponse = subject.getValue();

        // fetch key from key store
        CertificateInfo kInfo = fetchKeyMetadata(AppContextHolder.getInstance().context);
        if(kInfo==null) {
            result.setErrorCode(OpenIdErrors.CODE_DM01);
            result.setErrorDescription(OpenIdErrors.MSG_CODE_DM01);
            return result;
        }
        // The encoded public key of the metadata's encryption certificate is used to encrypt the
        // credentials.
        byte[] publicKey = kInfo.certificate.getPublicKey().getEncoded();

        try {

            //build the authentication body
            String abi = OpenIdCrypto.buildPasswordBody(issResponse, IP, transactionID);

            //request authentication
            SessionValue sessionValue = FederationClient.requestAuthN(EndpointConfig.getInstance().url, abi);

            // The server status "0" means success; any other value comes with an error object.
            if("0".equals(sessionValue.getStatus())) {
                //we have a sessionId
                String sessionId = sessionValue.value;

                //credentials to send
                net.minidev.json.JSONObject jodParser = new net.minidev.json.JSONObject();
                jodParser.put(OpenIdConst.USERNAME_KEY, subjectValue);
                jodParser.put(OpenIdConst.PASSWORD_KEY, password);

                //encryption of credentials
                String jsonCredentials = jodParser.toJSONString();
                // alias is the kid taken from the metadata key.
                String JWE = OpenIdCrypto.encryptJwe(kInfo.alias, jsonCredentials, publicKey, JOSEObjectType.JWT);

                //use session to obtain the access token from authZ code
                UserAttributes userAttributes = FederationClient.requestAzCode(IdpConfig.getInstance().url,sessionId, OpenIdConst.RESPONSE_TYPE_TOKEN_VAL,JWE,ctx, null);

                //get authentication result
                if(userAttributes.getStatus().equals("0")) {
                    new StringBuilder("AT response: ").append(userAttributes.smCookie).append(" ACCESS_TOKEN ").append(userAttributes.accessToken).append(" X-PI ").append(userAttributes.xPi).append(" X-QAV ").append(userAttributes.xQav);
                    result.setStatus(OpenIdConst.STATUS_CODE_OK);
                    result.setSmCookie(userAttributes.smCookie);
                    result.setAccessToken(userAttributes.accessToken);
                    result.setExpire(userAttributes.expire);
                    result.setTokenType(userAttributes.tokenType);
                    result.setxPi(userAttributes.xPi);
                    result.setxQav(userAttributes.xQav);
                }else {
                    //remove the cached metadata if the certificate is not valid
                    if(OpenIdErrors.CODE_CE01.equals(userAttributes.getError().code)){
                        OpenIdKeyStore keyStore = new OpenIdKeyStore(AppContextHolder.getInstance().context);
                        keyStore.clearMetadata();
                    }
                    result.setStatus(OpenIdConst.STATUS_CODE_KO);
                    result.setErrorCode(userAttributes.getError().code);
                    result.setErrorDescription(userAttributes.getError().description);
                }
            }else{
                result.setStatus(OpenIdConst.STATUS_CODE_KO);
                result.setErrorCode(sessionValue.getError().code);
                result.setErrorDescription(sessionValue.getError().description);
            }
        } catch (Exception e) {
            result.setStatus(OpenIdConst.STATUS_CODE_KO);
            result.setErrorCode(OpenIdErrors.CODE_GE01);
            result.setErrorDescription(OpenIdErrors.MSG_CODE_GE01 + e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * The public method for the authentication with the save of the metadati in the keystore
     *
     * @param subject is the subject type
     * @param subjectValue is emailOrPhone or taxCode
     * @param password is the. password
     * @param IP is the ip
     * @param ctx is the ctx
     */
    public final synchronized JodAuthResult auth(OpenIdSubjectEnum subject, String subjectValue, String password, String IP, String ctx) {

    	// The literal must equal GRANT_TYPE_SIGN_CLG_VAL for authenticate to pick the signed
    	// challenge body.
    	return authenticate(subject, "signed_challenge", subjectValue, password, IP, ctx);

    }

    /**
     * The public method for the authentication with the save of the metadati in the keystore
     *
     * @param subject is the subject type
     * @param subjectValue is emailOrPhone or taxCode
     * @param password is the. password
     * @param IP is the ip
     * @param ctx is the ctx
     */

    public final synchronized JodAuthResult authQuateren(OpenIdSubjectEnum subject, String subjectValue, String password, String IP, String ctx) {

    	return authenticate(subject, "signed_challenge_quateren", subjectValue, password, IP, ctx);

    }

    public final synchronized JodAuthResult authRegistry(OpenIdSubjectEnum subject, String subjectValue, String password, String IP) {
    	// null is passed in the IP slot and IP in the ctx slot. Inside authenticate, IP reaches
    	// the body builder and null reaches requestAzCode.
    	return authenticate(subject, "reg_appid_challenge", subjectValue, password, null, IP);
    }

    /**
     * grant_type is matched case-insensitively. If none matches, abi stays null and is sent as it
     * is.
     */
    private synchronized JodAuthResult authenticate(OpenIdSubjectEnum subject, String grant_type, String subjectValue, String password, String IP, String ctx) {

        JodAuthResult result = new JodAuthResult();

        if (!initialized) {
            result.setStatus(OpenIdConst.STATUS_CODE_KO);
            result.setErrorCode(OpenIdErrors.CODE_IL04);
            result.setErrorDescription(OpenIdErrors.MSG_CODE_IL04);
            return result;
        }
        
        String issResponse = subject.getValue();
        
        // fetch key from key store
        CertificateInfo kInfo = fetchKeyMetadata(AppContextHolder.getInstance().context);
        if(kInfo==null) {
            result.setErrorCode(OpenIdErrors.CODE_DM01);
            result.setErrorDescription(OpenIdErrors.MSG_CODE_DM01);
            return result;
        }
        byte[] publicKey = kInfo.certificate.getPublicKey().getEncoded();

        String abi = null;

        try {

            //build the authentication body
        	if (OpenIdConst.GRANT_TYPE_SIGN_CLG_VAL.equalsIgnoreCase(grant_type)) {
        		abi = OpenIdCrypto.buildSignedChallengeBody(issResponse, password, ctx);
        	} else if (OpenIdConst.GRANT_TYPE_QUATEREN_SIGN_CLG_VAL.equalsIgnoreCase(grant_type)) {
        		abi = OpenIdCrypto.buildSignedChallengeQuaterenBody(issResponse, password, ctx);
        	} else if (OpenIdConst.GRANT_TYPE_REG_APPID_CLG_VAL.equalsIgnoreCase(grant_type)) {
        		abi = OpenIdCrypto.buildRegAppIdChallengeBody(issResponse, password, ctx);
        	}

            //request authentication
            SessionValue sessionValue = FederationClient.requestAuthN(EndpointConfig.getInstance().url, abi);

            if(sessionValue.getStatus().equals("0")) {

                //we have a sessionId
                String sessionId = sessionValue.value;

                //credentials to send
                net.minidev.json.JSONObject credentials = new net.minidev.json.JSONObject();
                // The grant type string itself is the JSON key, with subjectValue as its value.
                // password goes into the challenge body instead.
                credentials.put(grant_type, subjectValue);

                //encryption of credentials
                String jsonCredentials = credentials.toJSONString();
                String JWE = OpenIdCrypto.encryptJwe(kInfo.alias,jsonCredentials, publicKey, JOSEObjectType.JWT);

                //use session to obtain the access token from authZ code
                UserAttributes userAttributes = FederationClient.requestAzCode(IdpConfig.getInstance().url,sessionId, OpenIdConst.RESPONSE_TYPE_TOKEN_VAL,JWE,IP, null);

                //get authentication result
                if(userAttributes.getStatus().equals("0")) {
                    new StringBuilder("AT response: ").append(userAttributes.smCookie).append(" ACCESS_TOKEN ").append(userAttributes.accessToken).append(" X-PI ").append(userAttributes.xPi).append(" X-QAV ").append(userAttributes.xQav);
                    result.setStatus(OpenIdConst.STATUS_CODE_OK);
                    result.setSmCookie(userAttributes.smCookie);
                    result.setAccessToken(userAttributes.accessToken);
                    result.setExpire(userAttributes.expire);
                    result.setTokenType(userAttributes.tokenType);
                    result.setxPi(userAttributes.xPi);
                    result.setxQav(userAttributes.xQav);
                }else {
                    //remove the cached metadata if the certificate is not valid
                    if(OpenIdErrors.CODE_CE01.equals(userAttributes.getError().code)){
                        OpenIdKeyStore keyStore = new OpenIdKeyStore(AppContextHolder.getInstance().context);
                        keyStore.clearMetadata();
                    }
                    result.setStatus(OpenIdConst.STATUS_CODE_KO);
                    result.setErrorCode(userAttributes.getError().code);
                    result.setErrorDescription(userAttributes.getError().description);
                }
            }else{
                result.setStatus(OpenIdConst.STATUS_CODE_KO);
                result.setErrorCode(sessionValue.getError().code);
                result.setErrorDescription(sessionValue.getError().description);
            }
        } catch (Exception e) {
            result.setStatus(OpenIdConst.STATUS_CODE_KO);
            result.setErrorCode(OpenIdErrors.CODE_GE01);
            result.setErrorDescription(OpenIdErrors.MSG_CODE_GE01 + e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * The public method for the authentication with an authorization code
     *
     * @param authorizationCode the buthorization code from authorization_code endpoint
     * @param codeVerifier the code verifier used in authorization_code request
     */
    public final synchronized JodAuthResult authWithCustomRequest(String authorizationCode, String codeVerifier) {

        JodAuthResult result = new JodAuthResult();

        if (!initialized) {
            result.setStatus(OpenIdConst.STATUS_CODE_KO);
            result.setErrorCode(OpenIdErrors.CODE_IL04);
            result.setErrorDescription(OpenIdErrors.MSG_CODE_IL04);
            return result;
        }

        try {
            //use the authorization code to obtain the access token
            UserAttributes userAttributes = FederationClient.requestAzCode(IdpConfig.getInstance().url,authorizationCode, OpenIdConst.RESPONSE_TYPE_TOKEN_VAL, codeVerifier);

            // A null response maps to AT01.
            if (userAttributes != null) {
                //get authentication result
                if (userAttributes.getStatus().equals("0")) {
                    new StringBuilder("AT response: ").append(userAttributes.smCookie).append(" ACCESS_TOKEN ").append(userAttributes.accessToken).append(" X-PI ").append(userAttributes.xPi).append(" X-QAV ").append(userAttributes.xQav);
                    result.setStatus(OpenIdConst.STATUS_CODE_OK);
                    result.setSmCookie(userAttributes.smCookie);
                    result.setAccessToken(userAttributes.accessToken);
                    result.setExpire(userAttributes.expire);
                    result.setTokenType(userAttributes.tokenType);
                    result.setxPi(userAttributes.xPi);
                    result.setxQav(userAttributes.xQav);
                } else {
                    //remove the cached metadata if the certificate is not valid
                    if (OpenIdErrors.CODE_CE01.equals(userAttributes.getError().code)) {
                        OpenIdKeyStore keyStore = new OpenIdKeyStore(AppContextHolder.getInstance().context);
                        keyStore.clearMetadata();
                    }
                    result.setStatus(OpenIdConst.STATUS_CODE_KO);
                    result.setErrorCode(userAttributes.getError().code);
                    result.setErrorDescription(userAttributes.getError().description);
                }
            }else {
                result.setStatus(OpenIdConst.STATUS_CODE_KO);
                result.setErrorCode(OpenIdErrors.CODE_AT01);
                result.setErrorDescription(OpenIdErrors.MSG_CODE_AT01);
            }
        } catch (Exception e) {
            result.setStatus(OpenIdConst.STATUS_CODE_KO);
            result.setErrorCode(OpenIdErrors.CODE_GE01);
            result.setErrorDescription(OpenIdErrors.MSG_CODE_GE01 + e.getLocalizedMessage());
        }

        return result;
    }

    /**
     *
     * @return CertificateInfo
     * - return the cert info for used for code and request object encryption
     */
    private CertificateInfo fetchKeyMetadata(Context ctx){

        // Variables
        CertificateInfo kInfo = null;

        try {
            if(isAvailable(ctx)) {
                OpenIdKeyStore keyStore = new OpenIdKeyStore(ctx);
                String metadata = keyStore.getMetadata();
                // isAvailable may have just fetched the metadata remotely, so it is read again
                // here.
                kInfo = parseKeyMetadata(metadata);
            }
        }catch(Exception err){
            //key store error, continue
        }

        return kInfo;
    }

    /**
     * Takes the first key whose use is "enc", in any case, and only the first certificate of its
     * x5c chain. Returns null when no such key exists, the JSON is malformed, or decoding yields
     * null.
     */
    private static CertificateInfo parseKeyMetadata(String metadata) {
        CertificateInfo result = null;
        X509Certificate key = null;
        String kId = null;
        String x5c = null;
        try {
            //parse json
            JSONObject json = new JSONObject(metadata);
            JSONArray keys = json.getJSONArray(OpenIdConst.METADATA_KEYS);

            //look for the encryption key
            if (keys.length() > 0) {
                for (int indexKey = 0; indexKey <= keys.length() - 1; indexKey++) {
                    JSONObject mKey = (JSONObject) keys.get(indexKey);
                    if ("enc".equalsIgnoreCase(mKey.getString(OpenIdConst.METADATA_KEYS_USE))) {
                        kId = mKey.getString(OpenIdConst.METADATA_KEYS_KID);
                        x5c = mKey.getJSONArray(OpenIdConst.METADATA_KEYS_X5C).get(0).toString();
                        break;
                    }
                }
            }
        }catch(JSONException err){
            //json error
        }

        //decode certificate
        if(x5c!=null){
            //decode the certificate
            key = OpenIdCrypto.decodeCertificate(x5c);
        }

        //return the result
        if(key!=null) {
            result = new CertificateInfo();
            result.certificate = key;
            result.alias = kId;
        }

        return result;
    }

    /**
     * True when metadata is cached, or when a remote fetch reports status "0". Any exception gives
     * false.
     */
    private synchronized boolean isAvailable(Context ctx) {
        boolean result = false;
        try {
            OpenIdKeyStore keyStore = new OpenIdKeyStore(ctx);
            if(keyStore.getMetadata()!=null){
                result = true;
            }else{
                //the metadata was still not fetched
                result = isRemotelyAvailable(ctx);
            }
        }catch(Exception err){
            //key store error
        }
        return result;
    }

    private synchronized boolean isRemotelyAvailable(Context ctx){
        boolean result = false;
        try {
            //fetch the metadata and check the result
            if("0".equalsIgnoreCase(FederationClient.fetchMetadata(IdpConfig.getInstance().url,ctx).getStatus())){
                result = true;
            }
        }catch(Exception err){
            //fail remote fetching
        }
        return result;
    }

}
