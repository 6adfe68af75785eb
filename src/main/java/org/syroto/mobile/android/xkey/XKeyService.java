/*
 * Runs the device registration lifecycle against a remote registry and then issues and opens
 * encrypted tokens for the app. A single instance is built once per process from the application
 * context. initialize() stores the service URL, app name and notification token in static fields
 * and sets the flag that the registration steps and generateOtp check first. If the secure holder
 * is not yet activated, register() runs registerInit (stores the server key), then registerNew or
 * registerUpdate (chosen by whether generateOtp finds stored credentials), then activate (marks
 * the holder activated). generateOtp, buildSignedToken and extractPayload then use the uid,
 * session key and key pair kept in the holder, and all instance methods are synchronized on the
 * singleton, so these steps never interleave.
 */
package org.syroto.mobile.android.xkey;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jwt.JWTClaimsSet;

import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import java.util.UUID;

import org.syroto.mobile.android.xkey.net.RegistryClient;
import org.syroto.mobile.android.xkey.net.model.CookieSession;
import org.syroto.mobile.android.xkey.net.model.PlainSession;
import org.syroto.mobile.android.xkey.net.model.Session;
import org.syroto.mobile.android.xkey.net.model.TokenSession;
import org.syroto.mobile.android.xkey.settings.AppConfig;
import org.syroto.mobile.android.xkey.store.CryptoUtils;
import org.syroto.mobile.android.xkey.store.SecHolderProvider;
import org.syroto.mobile.android.xkey.store.XKeyHolder;
import org.syroto.mobile.android.xkey.values.BaseReturnData;
import org.syroto.mobile.android.xkey.values.InitConfig;
import org.syroto.mobile.android.xkey.values.InitReturnData;
import org.syroto.mobile.android.xkey.values.RegistrazioneReturnData;
import org.syroto.mobile.android.xkey.values.XKeyDeviceData;
import org.json.JSONObject;

/**
 * Facade per la gestione completa dell'XKey
 */
final class XKeyService {
    private static final String TAG = "InnerXKeyV2Facade";

    /**
     * Lazily created singleton. It is set once by getInstance and never cleared, so a context
     * passed on any later call is ignored.
     */
    private static XKeyService instance;
    /**
     * Set by initialize(). registerInit, registerNew, registerUpdate and activate return an error
     * result while it is false, and generateOtp returns null. Being static, it is shared by the
     * whole process.
     */
    private static boolean initialized;

    /**
     * Copied from InitConfig in initialize() and read by every registration step and by
     * buildClaims. They stay null until initialize() runs, which is what the initialized guards
     * protect against.
     */
    protected static String serviceUrl;
    protected static String appName;
    /**
     * After initialize() this is never null: a null token from the config is stored as an empty
     * string, so the getBytes() call when building the device-info string does not hit null.
     */
    protected static String notificationToken;

    /**
     * Shared AppConfig singleton. Its context field, set in the constructor, is the one passed to
     * every SecHolderProvider lookup below.
     */
    AppConfig core = null;

    /**
     * Costruttore
     *
     * @param ctx contesto di esecuzione
     * @throws Exception nel caso in cui non venga fornito un contesto valido
     */
    private XKeyService(Context ctx) throws Exception {
        super();
        // A null context is rejected up front because every holder lookup needs the application
        // context.
        if (ctx == null)
            throw new Exception("Il Contesto deve essere valido!");

        core = AppConfig.getInstance();
        // Keeps the application context instead of the caller's Activity, so the long-lived
        // singleton holds only the process-wide context.
        core.context = ctx.getApplicationContext().getApplicationContext();
    }

    /**
     * Recupera l'istanza della facade
     *
     * @return istanza della facade
     * @throws Exception in caso di errori nella generazione dell'istanza
     */
    public final synchronized static XKeyService getInstance(Context ctx) throws Exception {
        // Only the first call's context is used. The static synchronized method locks on the
        // class, so two threads cannot each build an instance.
        if (instance == null) {
            instance = new XKeyService(ctx);
        }
        return instance;
    }


    /**
     * Inizializza il modulo di gestione dell'XKEY. E' necessario che il metodo initialize()
     * sia stato chiamato prima di ogni altra operazione
     *
     * @return dati di ritorno con l'esito delle operazioni di inizializzazione
     */
    public final synchronized InitReturnData initialize(InitConfig config) {

        // The outcome field is set only at the end, except on the not-activated path, where
        // register()'s outcome, code and description are copied over.
        InitReturnData initResult = new InitReturnData();

        XKeyHolder xkh;
        BaseReturnData result;

        // Any exception in this block, including a null config, becomes CODE_I01. The outcome is
        // still set to "0" afterwards.
        try {
            //-- Acquisizione dei dati --//
            serviceUrl = config.getServiceUrl();
            appName = config.getAppName();
            String token = config.getNotificationToken();
            notificationToken = token == null ? "" : token;
            // Set before the holder is touched, so the register() call just below already passes
            // the initialized guards. It stays true even if a later step throws.
            initialized = true;

            // Copies transport settings into AppConfig: the skip-SSL choice as a one-byte flag (1
            // or 0), and the raw resource names of the leaf and intermediate certificates.
            AppConfig.getInstance().trustAllFlag[0] = (byte) (config.isSkipSSL() ? 1 : 0);
            AppConfig.getInstance().caCertPath = config.getLeafCertificateRawResourceName();
            AppConfig.getInstance().extraCaCertPath = config.getIntermediateCertificateRawResourceName();

            XKeyDeviceData savedDeviceData;
            XKeyDeviceData currDeviceData;

            //recupera l'holder sicuro
            xkh = SecHolderProvider.getInstance(core.context).getHolder();
            // Not activated means no completed registration yet. The result of the full register()
            // flow is returned as is, and the device-data sync below is skipped.
            if (!xkh.isActivated()) {
                //-- Esegui la registrazione --//
                result = register(config.getActivity());
                initResult.setEsitoOperazione(result.getEsitoOperazione());
                initResult.setCodiceErrore(result.getCodiceErrore());
                initResult.setDescrizioneErrore(result.getDescrizioneErrore());
                return initResult;
            }

            // altrimenti sincronizza i dati del device - se necessario
            // esegui l'aggiornamento i dati relativi alle caratteristiche del device
            savedDeviceData = xkh.getDeviceData();
            // Saved characteristics are compared with the current ones. An update is sent only
            // when saved data exists and differs; if nothing was saved (null), nothing is sent.
            currDeviceData = CryptoUtils.collectDeviceData(core.context);

            if (savedDeviceData != null && !currDeviceData.equals(savedDeviceData)) {

                // Yields "uid:otp:movingFactor" from the stored credentials, or null when the
                // session key or uid is missing. The value is passed to the update call as is.
                String moving = generateOtp();

                // Seven colon-separated fields: device id, notification token in URL-safe Base64
                // without line wrapping, OS name, OS version, model, app version and rooted flag.
                // With an empty token the second field is empty, giving "<id>::<os>:...".
                String deviceInfo =
                        CryptoUtils.deviceUniqueId(config.getActivity()) + ":" +
                                Base64.encodeToString(notificationToken.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP) + ":" +
                                currDeviceData.getOSName() + ":" +
                                String.valueOf(currDeviceData.getoSVersion()) + ":" +
                                currDeviceData.getModello() + ":" +
                                String.valueOf(currDeviceData.getAppVersion()) + ":" +
                                String.valueOf(currDeviceData.isRooted());

                // A null session leaves initResult with no error code. A non-zero result copies
                // the server error if one is present. In both cases the saved device data is left
                // unchanged, so the next initialize() compares again and retries the update.
                PlainSession updSession = RegistryClient.update(config.getServiceUrl(), moving, deviceInfo);

                if (updSession != null) {
                    if ("0".equals(updSession.getResultCode())) {
                        xkh.saveDeviceData(currDeviceData);
                    } else {
                        if (updSession.getError() != null) {
                            initResult.setCodiceErrore(updSession.getError().code);
                            initResult.setDescrizioneErrore(updSession.getError().description);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception's localized message is appended to the description, so callers see the
            // cause in the text.
            initResult.setCodiceErrore("CODE_I01");
            initResult.setDescrizioneErrore("Inizializzazione dell'app non riuscita. : " + e.getLocalizedMessage());
        }

        // l'esito resta positivo anche se l'aggiornamento fallisce; l'errore e' riportato nel codice
        initResult.setEsitoOperazione("0");
        return initResult;
    }


    /**
     * Esegue la registrazione del device
     *
     * @param act l'activity relativa all'app in esecuzione
     * @return esito dell'operazione
     */
    public final synchronized RegistrazioneReturnData register(Activity act) {

        // Returned as is only when the holder is already activated or an exception occurs.
        // Otherwise it is replaced by the result of the first failing phase or of activate().
        RegistrazioneReturnData res = new RegistrazioneReturnData();
        RegistrazioneReturnData initRes;
        RegistrazioneReturnData dopRes;
        RegistrazioneReturnData rdrRes;
        XKeyHolder xkh;
        boolean otpPresent = true;

        try {

            //recupera l'holder sicuro
            xkh = SecHolderProvider.getInstance(core.context).getHolder();

            // An already activated holder short-circuits with success, so repeated register()
            // calls send nothing.
            if (xkh.isActivated()) {
                res.setEsitoOperazione("0");
                return res;
            }

            // se l'OTP e' generabile si esegue la REGISTER UPDATE, altrimenti la REGISTER
            String moving = generateOtp();

            // A null OTP means no stored session key or uid (or no initialize() yet), so a fresh
            // registration is done. If the holder lookup fails, generateOtp throws and the catch
            // below reports CODE_G00.
            if (moving == null) otpPresent = false;

            byte[] initCodeVerifier;
            byte[] initCodeChallenge;
            String initState;

            //-- INIZIALIZZAZIONE --//
            initCodeVerifier = CryptoUtils.randomUuidBytes();
            initCodeChallenge = CryptoUtils.sha256(initCodeVerifier);
            initCodeChallenge = Base64.encode(initCodeChallenge, Base64.NO_WRAP);

            initState = UUID.randomUUID().toString();

            initRes = registerInit(initCodeChallenge);
            // Each phase returns its own result object on failure, so the caller gets the
            // phase-specific code (R*, RR*, RU* or A*) rather than a generic one.
            if (!"0".equals(initRes.getEsitoOperazione())) return initRes;

            //-- fase di di REGISTRAZIONE ---//
            dopRes = new RegistrazioneReturnData();
            if (!otpPresent) {
                dopRes = registerNew(initCodeVerifier, act);
            } else {
                dopRes = registerUpdate(initCodeVerifier, act);
            }
            if (!"0".equals(dopRes.getEsitoOperazione())) return dopRes;

            //-- fase di ATTIVAZIONE --//
            rdrRes = activate();

            // tutte le fasi sono andate a buon fine
            res = rdrRes;
        } catch (Exception e) {
            // Only unexpected exceptions land here, such as a failing holder lookup or OTP
            // generation. Phase failures have already returned their own results.
            res.setEsitoOperazione("-1");
            res.setCodiceErrore("CODE_G00");
            res.setDescrizioneErrore("Registrazione dell'app non riuscita. Errore generale : " + e.getLocalizedMessage());
        }
        return res;
    }

    /**
     * REGISTRAZIONE INIZIALE : INIZIALIZZAZIONE
     *
     * @param initCodeChallenge challenge
     * @return esito dell'operazione
     */
    private synchronized RegistrazioneReturnData registerInit(byte[] initCodeChallenge) {

        RegistrazioneReturnData res = new RegistrazioneReturnData();

        XKeyHolder xkh;
        TokenSession iniSession;

        // Guard against use before initialize(), when serviceUrl and appName would still be null.
        if (!initialized) {
            res.setEsitoOperazione("-1");
            res.setCodiceErrore("CODE_R00");
            res.setDescrizioneErrore("Registrazione dell'app non riuscita. La libreria non è stata inizializzata.");
            return res;
        }

        try {

            //recupera l'holder sicuro
            xkh = SecHolderProvider.getInstance(core.context).getHolder();

            //-- INIZIALIZZAZIONE --//
            iniSession = RegistryClient.registerInit(serviceUrl, appName, initCodeChallenge);

            // Three failure shapes: no response (CODE_R02), a non-zero result with the server
            // error copied through, or a non-zero result without error detail (CODE_R01).
            if (iniSession == null) {
                res.setEsitoOperazione("-1");
                res.setCodiceErrore("CODE_R02");
                res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase INIT). Mancata risposta dal server. Verificare i parametri di configurazione o la connessione di rete.");
                return res;
            } else if (!"0".equals(iniSession.getResultCode())) {
                res.setEsitoOperazione("-1");
                if (iniSession.getError() != null) {
                    res.setCodiceErrore(iniSession.getError().code);
                    res.setDescrizioneErrore(iniSession.getError().description);
                } else {
                    res.setCodiceErrore("CODE_R01");
                    res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase INIT). Verificare i parametri di configurazione.");
                }
                return res;
            }


            // memorizza i dati ottenuti dalla prima chiamata
            try {

                // The userId field of the init response is Base64-decoded and stored with
                // saveServerPubkey. Later steps read it back as the key that every JWE to the
                // server is encrypted with. A false return is turned into an exception so it ends
                // in CODE_H01.
                if (!xkh.saveServerPubkey(Base64.decode(iniSession.userId, Base64.NO_WRAP))) {
                    throw new Exception("RegisterInit : Impossibile eseguire il salvataggio dei dati ottenuti.");
                }

                // At this point the result code has already been checked, so this copies "0".
                res.setEsitoOperazione(iniSession.getResultCode());
            } catch (Exception e) {
                res.setEsitoOperazione("-1");
                res.setCodiceErrore("CODE_H01");
                res.setDescrizioneErrore("Impossibile memorizzare i dati nell'XKeyHolder");
                return res;
            }
        } catch (Exception e) {
            // Covers exceptions outside the storage block, for example from the holder lookup or
            // the network call.
            res.setEsitoOperazione("-1");
            res.setCodiceErrore("CODE_R09");
            res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase INIT). Errore generale : Dettaglio = " + e.getLocalizedMessage());
        }
        return res;
    }

    /**
     * REGISTRAZIONE INIZIALE : REGISTRAZIONE
     *
     * @param initCodeVerifier verifier generato nella fase di inizializzazione
     * @param act              activity dell'app in esecuzione
     * @return esito dell'operazione
     */
    private synchronized RegistrazioneReturnData registerNew(byte[] initCodeVerifier, Activity act) {

        RegistrazioneReturnData res = new RegistrazioneReturnData();

        XKeyHolder xkh;


        boolean savedFlag;
        boolean keysSaved;
        byte[] serverPubkey;
        byte[] appPubkey;
        byte[] appPrivkey;
        String flowState;

        // Same guard as registerInit with its own code, so the failing phase can be told apart.
        if (!initialized) {
            res.setEsitoOperazione("-1");
            res.setCodiceErrore("CODE_RR0");
            res.setDescrizioneErrore("Registrazione dell'app non riuscita. La libreria non è stata inizializzata.");
            return res;
        }

        try {

            //recupera l'holder sicuro
            xkh = SecHolderProvider.getInstance(core.context).getHolder();

            //-- fase di registrazione - costruzione JWK
            serverPubkey = xkh.getServerPubkey();
            // A fresh RSA key pair per registration attempt. The public key is sent as pubAppKey;
            // the private key decrypts the server reply here and, once saved, tokens in
            // extractPayload.
            KeyPair kp = CryptoUtils.generateRsaKeyPair();
            appPubkey = kp.getPublic().getEncoded();
            appPrivkey = kp.getPrivate().getEncoded();

            flowState = UUID.randomUUID().toString();

            Map data = new HashMap();
            // The verifier whose hash was sent as the challenge in registerInit.
            data.put("initCodeVerifier", new String(initCodeVerifier));
            // Device id and collected device data are joined with "::". With a null activity,
            // deviceId returns null and string concatenation puts the text "null" before the
            // separator.
            data.put("xdevice", deviceId(act) + "::" + CryptoUtils.collectDeviceData(core.context).toString());
            data.put("pubAppKey", Base64.encodeToString(appPubkey, Base64.NO_WRAP));

            Map envelope = new HashMap();
            envelope.put("data", data);

            // Built with the "register" action and no extra header parameters. The first argument
            // to encryptJwe is null here, while later calls pass the app uuid, which does not
            // exist yet at this point.
            String jwt = CryptoUtils.buildClaims(appName, "register", flowState, envelope, null).toJSONObject().toJSONString();

            String jwe = CryptoUtils.encryptJwe(null, jwt, serverPubkey, JOSEObjectType.JWT);

            //-- invia la richiesta al server

            CookieSession session = RegistryClient.register(serviceUrl, jwe);

            // Failure codes mirror registerInit: RR2 for no response, the server error when
            // present, otherwise RR1.
            if (session == null) {
                res.setEsitoOperazione("-1");
                res.setCodiceErrore("CODE_RR2");
                res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase REGISTER). Mancata risposta dal server. Verificare i parametri di configurazione o la connessione di rete.");
                return res;
            } else if (!"0".equals(session.getResultCode())) {
                res.setEsitoOperazione("-1");
                if (session.getError() != null) {
                    res.setCodiceErrore(session.getError().code);
                    res.setDescrizioneErrore(session.getError().description);
                } else {
                    res.setCodiceErrore("CODE_RR1");
                    res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase REGISTER). Verificare i parametri di configurazione.");
                }
                return res;
            }

            // The encrypted server reply is carried in the deviceId field of the cookie session.
            // An empty value is reported like a generic failure, as CODE_RR1.
            if (session.deviceId == null || "".equals(session.deviceId)) {
                res.setEsitoOperazione("-1");
                res.setCodiceErrore("CODE_RR1");
                res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase REGISTER). Verificare i parametri di configurazione.");
                return res;
            }
            // processa la risposta :
            JSONObject jsonResData = CryptoUtils.decryptJwe(session.deviceId, appPrivkey);
            // Decryption uses the private key generated above in this call, so only this attempt's
            // key pair can read the reply.
            if (jsonResData == null) {
                res.setEsitoOperazione("-1");
                res.setCodiceErrore("CODE_RR3");
                res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase REGISTER). Impossibile decifrare i dati del server.");
                return res;
            }

            //-- memorizza i dati nel keyholder--//

            savedFlag = false;
            // org.json's getString throws JSONException when a key is missing, which ends in
            // CODE_RR9. The check below then rejects empty values with CODE_RR4.
            String tmp = jsonResData.getString("otpSecretKey");
            String userId = jsonResData.getString("app-uuid");
            if (tmp != null && !"".equals(tmp) && userId != null && !"".equals(userId)) {
                // These become the session key and uid that generateOtp, activate and
                // buildSignedToken read back.
                savedFlag = xkh.saveSessionKeyAndUid(tmp, userId);
            } else {
                res.setEsitoOperazione("-1");
                res.setCodiceErrore("CODE_RR4");
                res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase REGISTER). Risposta dal server non coerente.");
                return res;
            }
            // Device data is saved before the two flags are checked, so it is stored even when one
            // of the saves failed.
            keysSaved = xkh.saveAppKeys(appPubkey, appPrivkey);
            //-- salva le caratteristiche del device
            xkh.saveDeviceData(CryptoUtils.collectDeviceData(core.context));

            // Either failed save aborts with CODE_RR5 before activation. The holder is not marked
            // activated, so the next initialize() calls register() again.
            if (!savedFlag || !keysSaved) {
                res.setEsitoOperazione("-1");
                res.setCodiceErrore("CODE_RR5");
                res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase REGISTER). Impossibile finalizzare la registrazione dell'app.");
                return res;
            }

            // registrazione ok!
            res.setEsitoOperazione("0");
        } catch (Exception e) {
            // Any exception from key generation, encryption, the network call or JSON access ends
            // here with its message appended.
            res.setEsitoOperazione("-1");
            res.setCodiceErrore("CODE_RR9");
            res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase REGISTER). Errore generale : Dettaglio = " + e.getLocalizedMessage());
        }
        return res;
    }

    /**
     * REGISTRAZIONE CON OTP : AGGIORNAMENTO
     *
     * @param initCodeVerifier verifier generato nella fase di inizializzazione
     * @param act              activity dell'app in esecuzione
     * @return esito dell'operazione
     */
    private synchronized RegistrazioneReturnData registerUpdate(byte[] initCodeVerifier, Activity act) {

        RegistrazioneReturnData res = new RegistrazioneReturnData();

        XKeyHolder xkh;


        boolean savedFlag;
        boolean keysSaved;
        byte[] serverPubkey;
        byte[] appPubkey;
        byte[] appPrivkey;
        String flowState;

        // Same initialized guard, with RU codes for this phase.
        if (!initialized) {
            res.setEsitoOperazione("-1");
            res.setCodiceErrore("CODE_RU0");
            res.setDescrizioneErrore("Registrazione dell'app non riuscita. La libreria non è stata inizializzata.");
            return res;
        }

        try {

            //recupera l'holder sicuro
            xkh = SecHolderProvider.getInstance(core.context).getHolder();

            //-- fase di registrazione - costruzione JWK
            serverPubkey = xkh.getServerPubkey();
            KeyPair kp = CryptoUtils.generateRsaKeyPair();
            appPubkey = kp.getPublic().getEncoded();
            appPrivkey = kp.getPrivate().getEncoded();

            // recupera l'uuid valido e la chiave per generare l'otp
            String secKey = xkh.getSessionKeyId();
            // Uid and session key from a previous registration. register() takes this path only
            // when generateOtp found both non-empty.
            String app_uuid = xkh.getUid();

            // The kid-sha256 header carries the SHA-256 of the uid bytes, Base64 without wrapping,
            // rather than the uid itself.
            byte[] kid = CryptoUtils.sha256(app_uuid.getBytes());

            // registrazione update : inviamo l'otp per il controllo
            int moving = new SecureRandom().nextInt();
            // A new random moving factor per request, which may be negative because nextInt covers
            // the whole int range. The OTP is derived from the stored secret and this factor, and
            // both are sent in otp-specs.
            String otppass = CryptoUtils.deriveKey(secKey, moving);

            flowState = UUID.randomUUID().toString();

            Map jose = new HashMap();
            jose.put("movingFactor", moving);
            jose.put("otp", otppass);
            // Only a label in the payload; the derivation itself happens in CryptoUtils.deriveKey.
            jose.put("type", "HMAC-SHA1");

            Map data = new HashMap();
            data.put("initCodeVerifier", new String(initCodeVerifier));
            data.put("xdevice", deviceId(act) + "::" + CryptoUtils.collectDeviceData(core.context).toString());
            data.put("pubAppKey", Base64.encodeToString(appPubkey, Base64.NO_WRAP));

            Map envelope = new HashMap();
            envelope.put("data", data);
            // Unlike registerNew, the envelope adds otp-specs built from the previously stored
            // secret, and the JWE below is given the app uuid.
            envelope.put("otp-specs", jose);

            Map headParams = new HashMap();
            headParams.put("kid-sha256", Base64.encodeToString(kid, Base64.NO_WRAP));

            // Same claim building as registerNew but with the "registerUpdate" action and the
            // key-id header.
            String jwt = CryptoUtils.buildClaims(appName, "registerUpdate", flowState, envelope, headParams).toJSONObject().toJSONString();


            String jwe = CryptoUtils.encryptJwe(app_uuid, jwt, serverPubkey, JOSEObjectType.JWT);

            //-- invia la richiesta al server --//
            CookieSession session = RegistryClient.registerUpdate(serviceUrl, jwe);

            // Same failure layout as registerNew with RU codes: RU2 for no response, the server
            // error when present, otherwise RU1.
            if (session == null) {
                res.setEsitoOperazione("-1");
                res.setCodiceErrore("CODE_RU2");
                res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase REGISTER UPDATE). Mancata risposta dal server. Verificare i parametri di configurazione o la connessione di rete.");
                return res;
            } else if (!"0".equals(session.getResultCode())) {
                res.setEsitoOperazione("-1");
                if (session.getError() != null) {
                    res.setCodiceErrore(session.getError().code);
                    res.setDescrizioneErrore(session.getError().description);
                } else {
                    res.setCodiceErrore("CODE_RU1");
                    res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase REGISTER UPDATE). Verificare i parametri di configurazione.");
                }
                return res;
            }

            // The encrypted reply is again expected in deviceId, and an empty value is reported as
            // CODE_RU1.
            if (session.deviceId == null || "".equals(session.deviceId)) {
                res.setEsitoOperazione("-1");
                res.setCodiceErrore("CODE_RU1");
                res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase REGISTER UPDATE). Verificare i parametri di configurazione.");
                return res;
            }
            // processa la risposta :
            JSONObject jsonResData = CryptoUtils.decryptJwe(session.deviceId, appPrivkey);
            // The reply is decrypted with this call's new private key, not with the one stored
            // from the earlier registration.
            if (jsonResData == null) {
                res.setEsitoOperazione("-1");
                res.setCodiceErrore("CODE_RU3");
                res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase REGISTER UPDATE). Impossibile decifrare i dati del server.");
                return res;
            }

            //-- memorizza i dati nel keyholder--//

            savedFlag = false;
            // The new secret and uuid overwrite the old ones, so later OTPs are derived from the
            // server's fresh values.
            String tmp = jsonResData.getString("otpSecretKey");
            String userId = jsonResData.getString("app-uuid");
            if (tmp != null && !"".equals(tmp) && userId != null && !"".equals(userId)) {
                savedFlag = xkh.saveSessionKeyAndUid(tmp, userId);
            } else {
                res.setEsitoOperazione("-1");
                res.setCodiceErrore("CODE_RU4");
                res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase REGISTER UPDATE). Risposta dal server non coerente.");
                return res;
            }
            // No saveDeviceData call on this path, unlike registerNew.
            keysSaved = xkh.saveAppKeys(appPubkey, appPrivkey);

            // Either failed save aborts with CODE_RU5 and the holder stays not activated.
            if (!savedFlag || !keysSaved) {
                res.setEsitoOperazione("-1");
                res.setCodiceErrore("CODE_RU5");
                res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase REGISTER UPDATE). Impossibile finalizzare la registrazione dell'app.");
                return res;
            }

            // registrazione ok!
            res.setEsitoOperazione("0");
        } catch (Exception e) {
            // Covers exceptions such as a null uid making getBytes throw, or a JSONException from
            // a missing key.
            res.setEsitoOperazione("-1");
            res.setCodiceErrore("CODE_RU9");
            res.setDescrizioneErrore("Registrazione dell'app non riuscita (fase REGISTER UPDATE). Errore generale : Dettaglio = " + e.getLocalizedMessage());
        }
        return res;
    }

    /**
     * REGISTRAZIONE TOTALE : ATTIVAZIONE
     *
     * @return esito dell'operazione
     */
    private synchronized RegistrazioneReturnData activate() {

        RegistrazioneReturnData res = new RegistrazioneReturnData();

        XKeyHolder xkh;
        byte[] serverPubkey;
        String flowState;

        // Guard reached only through register(); activation uses the same serviceUrl and appName
        // as the earlier phases.
        if (!initialized) {
            res.setEsitoOperazione("-1");
            res.setCodiceErrore("CODE_A00");
            res.setDescrizioneErrore("Attivazione dell'app non riuscita. La libreria non è stata inizializzata.");
            return res;
        }

        try {

            //recupera l'holder sicuro
            xkh = SecHolderProvider.getInstance(core.context).getHolder();

            //-- fase di attivazione
            serverPubkey = xkh.getServerPubkey();

            // Reads the session key and uid just saved by registerNew or registerUpdate. A null
            // uid makes getBytes throw, ending in CODE_A09.
            String secKey = xkh.getSessionKeyId();
            String app_uuid = xkh.getUid();

            byte[] kid = CryptoUtils.sha256(app_uuid.getBytes());

            // Fresh moving factor and OTP, built the same way as in registerUpdate.
            int moving = new SecureRandom().nextInt();
            String otppass = CryptoUtils.deriveKey(secKey, moving);

            flowState = UUID.randomUUID().toString();

            // Empty data map: activation sends only the OTP specs and the key-id header under the
            // "activation" action.
            Map data = new HashMap();

            Map jose = new HashMap();
            jose.put("movingFactor", moving);
            jose.put("otp", otppass);
            jose.put("type", "HMAC-SHA1");

            Map envelope = new HashMap();
            envelope.put("data", data);
            envelope.put("otp-specs", jose);

            Map headParams = new HashMap();
            headParams.put("kid-sha256", Base64.encodeToString(kid, Base64.NO_WRAP));

            String jwt = CryptoUtils.buildClaims(appName, "activation", flowState, envelope, headParams).toJSONObject().toJSONString();

            String jwe = CryptoUtils.encryptJwe(app_uuid, jwt, serverPubkey, JOSEObjectType.JWT);

            //-- invia la richiesta al server --//
            Session session = RegistryClient.activate(serviceUrl, jwe);

            // Server error details are not copied here. Any non-zero result becomes CODE_A01, and
            // markActivated is skipped, so the holder stays unactivated.
            if (session == null) {
                res.setEsitoOperazione("-1");
                res.setCodiceErrore("CODE_A02");
                res.setDescrizioneErrore("Attivazione dell'app non riuscita. Mancata risposta dal server. Verificare i parametri di configurazione o la connessione di rete.");
                return res;
            } else if (!"0".equals(session.getResultCode())) {
                res.setEsitoOperazione("-1");
                res.setCodiceErrore("CODE_A01");
                res.setDescrizioneErrore("Attivazione dell'app non riuscita.");
                return res;
            }

            //-- memorizza i dati nel keyholder--//
            xkh.markActivated();

            // attivazione ok!
            res.setEsitoOperazione("0");
        } catch (Exception e) {
            // Reached on encryption, network or holder errors. The holder is not marked activated
            // in that case.
            res.setEsitoOperazione("-1");
            res.setCodiceErrore("CODE_A09");
            res.setDescrizioneErrore("Attivazione dell'app non riuscita. Errore generale : Dettaglio = " + e.getLocalizedMessage());
        }
        return res;
    }


    /**
     * Genera il codice OTP da utilizzare per l'accesso al servizio
     *
     * @return OTP per l'autenticazione con il server
     */
    public final synchronized String generateOtp() throws Exception {

        XKeyHolder xkh;
        String secKey;
        String uid;

        try {

            //recupera l'holder sicuro
            xkh = SecHolderProvider.getInstance(core.context).getHolder();

            // The holder lookup happens before this check, so a lookup failure throws CODE_X01
            // even before initialize().
            if (!initialized) return null;

            secKey = xkh.getSessionKeyId();
            // Null means no credentials yet. register() relies on this to choose registerNew over
            // registerUpdate.
            if (secKey == null || "".equals(secKey)) return null;

            uid = xkh.getUid();
            if (uid == null || "".equals(uid)) return null;

            // Example: uid "U", derived OTP "X" and factor -42 give "U:X:-42". Each call draws a
            // new factor, so two calls give different strings.
            int movingFactor = new SecureRandom().nextInt();
            String otp = CryptoUtils.deriveKey(secKey, movingFactor);

            return uid + ":" + otp + ":" + movingFactor;
        } catch (Exception e) {
            // Every failure is rethrown with its code as the text before the first colon of the
            // message.
            throw new Exception("CODE_X01:Fallita la generazione dell'OTP. Necessaria registrazione dell'app - " + e.getLocalizedMessage());
        }
    }

    /**
     * Recupera l'identificativo del device per l'applicazione corrente
     *
     * @param act activity della applicazione chiamante
     * @return l'identificativo del device, oppure null se l'activity non e' valida
     */
    public final synchronized String deviceId(Activity act) {
        // A null activity yields null instead of throwing.
        if (act != null)
            return CryptoUtils.deviceUniqueId(act);
        else
            return null;
    }

    /**
     * Costruisce al token di autenticazione
     *
     * @param tipoServizio tipo di servizio da richiedere
     * @param argomenti    argomenti del servizio
     * @return token di autenticazione
     * @throws Exception in caso di errori nella generazione del token
     */
    public final synchronized String buildSignedToken(String tipoServizio, Map<String, Object> argomenti) throws Exception {

        String res = null;

        // An empty service type or null arguments return null without touching the holder.
        if (tipoServizio == null || "".equals(tipoServizio)) return null;
        if (argomenti == null) return null;

        //recupera l'holder sicuro
        XKeyHolder xkh;

        final String flowState = UUID.randomUUID().toString();

        xkh = SecHolderProvider.getInstance(core.context).getHolder();
        // This lookup is outside the try below: holder errors propagate without the CODE_J01
        // prefix, and a null uid throws NullPointerException from getBytes.
        String app_uuid = xkh.getUid();

        byte[] kid = CryptoUtils.sha256(app_uuid.getBytes());

        Map headParams = new HashMap();
        headParams.put("kid-sha256", Base64.encodeToString(kid, Base64.NO_WRAP));

        // otp inviato per il controllo
        String secKey = xkh.getSessionKeyId();
        int moving = new SecureRandom().nextInt();
        // Same OTP scheme as the registration steps: a random moving factor and an OTP derived
        // from the stored session key, sent together.
        String otppass = CryptoUtils.deriveKey(secKey, moving);

        Map jose = new HashMap();
        jose.put("movingFactor", moving);
        jose.put("otp", otppass);
        jose.put("type", "HMAC-SHA1");

        Map envelope = new HashMap();
        // The caller's arguments become the data section unchanged. tipoServizio is passed to
        // buildClaims in the same position as "register" or "activation" in the registration
        // steps.
        envelope.put("data", argomenti);
        envelope.put("otp-specs", jose);

        try {
            // Only claim building, reading the server key and encryption are wrapped; their
            // failures are reported with the CODE_J01 prefix.
            JWTClaimsSet jwt = CryptoUtils.buildClaims(appName, tipoServizio, flowState, envelope, headParams);
            byte[] serverKey = xkh.getServerPubkey();
            res = CryptoUtils.encryptJwe(app_uuid, jwt.toJSONObject().toJSONString(), serverKey, JOSEObjectType.JWT);
        } catch (Exception e) {
            throw new Exception("CODE_J01:Fallita la generazione del token:  - " + e.getLocalizedMessage());
        }
        return res;
    }

    /**
     * Estrae il payload dal token dato
     *
     * @param token token per l'estrazione del payload
     * @return payload di risposta del server
     * @throws Exception in caso di errori nell'estrazione del payload
     */
    public final synchronized String extractPayload(String token) throws Exception {
        String res = null;

        // A null or empty token returns null without touching the holder.
        if (token == null || "".equals(token)) return null;

        //recupera l'holder sicuro
        XKeyHolder xkh;

        try {
            xkh = SecHolderProvider.getInstance(core.context).getHolder();
            // Decrypts with the app private key saved by registerNew or registerUpdate, the
            // counterpart of the pubAppKey sent during registration. If decryptJwe returns null,
            // toString throws, and that is reported as CODE_J02.
            JSONObject payloadJson = CryptoUtils.decryptJwe(token, xkh.getAppPrivkey());
            res = payloadJson.toString();
        } catch (Exception e) {
            throw new Exception("CODE_J02:Fallita l'estrazione del payload:  - " + e.getLocalizedMessage());
        }
        return res;
    }
}
