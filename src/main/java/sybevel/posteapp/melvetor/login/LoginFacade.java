/*
 * Runs user login against the OpenID library and reports the outcome through a LoginCallback. Each
 * public login method builds a Login task with one mode flag set and executes it; the task calls
 * the matching library auth method off the main thread and stores the access token in AppSession.
 * Its completion step turns the result into onSuccess, onError or onFailure on the callback. init
 * must run first: it configures the library and parses the IDP hosts into idpConfig. loginTacit
 * depends on that config and on the session token of an earlier login, and chains an SP request
 * and an IDP request over Retrofit.
 */
package sybevel.posteapp.melvetor.login;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.syroto.mobile.android.openid.JodOpenIdLibrary;
import org.syroto.mobile.android.openid.OpenIdSubjectEnum;
import org.syroto.mobile.android.openid.config.AppContextHolder;
import org.syroto.mobile.android.openid.values.JodAuthResult;
import org.syroto.mobile.android.openid.values.OpenIdInitConfig;

import sybevel.posteapp.melvetor.login.callback.LoginCallback;
import sybevel.posteapp.melvetor.login.model.InitIDPConfig;
import sybevel.posteapp.melvetor.login.network.model.basiclogin.BasicLoginRequest;
import sybevel.posteapp.melvetor.login.network.model.tacitlogin.IdpAuthResult;
import sybevel.posteapp.melvetor.login.network.retrofit.LoginOpenidInterface;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.SessionLogger;
import sybevel.posteapp.melvetor.utils.AppSession;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Classe per l'esecuzione della login tramite l'SDK di Poste Id
 * <p>
 * Questa classe PUO' essere utilizzata e ne vengono descritti i comportamenti, sarà cura del
 * programmatore che la implementa controllare entrambi i tipi LoginType per PosteId e PosteIt
 *
 */

public class LoginFacade {

    private static final String TAG = LoginFacade.class.getName();

    //nomi app per identificazione
    public static String appName = "app-bpol";

    /**
     * Space-separated claims requested on every library auth call and on the tacit SP request.
     */
    public static String scope = "userid surname name client_code taxcode sex " +
            "birthdate birthnation_code birthprovince_code birthtown_code birthtown_description mobileNumber email prRoleMember"; //scope delle azioni


    /**
     * Set only by init and read by loginTacit, which refuses to run while it is still null.
     */
    private static InitIDPConfig idpConfig;


    /**
     * One-shot task: the constructor fixes the mode flags and inputs, doInBackground picks the
     * auth call and onPostExecute dispatches to the callback, so each login builds a new instance.
     */
    private static class Login extends AsyncTask<Activity, Integer, JodAuthResult> {

        private boolean quateren;
        private boolean registry;
        private boolean newPosteID;
        private boolean custom;
        private OpenIdSubjectEnum loginType;
        private String challenge;
        private Context context;
        private String token;
        private BasicLoginRequest request;
        private LoginCallback callback;
        private String accessToken;

        /**
         * Prefix stripped from each SMSESSION cookie fragment so only the value goes into the
         * HttpCookie.
         */
        private String SM_SESSION_KEY_TO_REPLACE = "SMSESSION=";

        /**
         * Costruttore chiamato dai metodi statici
         *
         * @param context  {@link Context}
         * @param quateren    booleano che verifica il caso Quateren
         * @param registry
         * @param loginType
         * @param challenge
         * @param request
         * @param callback
         */
        Login(Context context, boolean quateren, boolean registry, boolean newPosteID, boolean custom, OpenIdSubjectEnum loginType, String challenge, String token,
              BasicLoginRequest request, LoginCallback callback) {
            // quateren, registry, newPosteID and custom are tested in that order in
            // doInBackground, so if more than one were true only the first would take effect.
            this.context = context;
            this.quateren = quateren;
            this.registry = registry;
            this.newPosteID = newPosteID;
            this.custom = custom;
            this.loginType = loginType;
            this.challenge = challenge;
            this.token = token;
            this.request = request;
            this.callback = callback;
        }

        /**
         * Runs on the AsyncTask worker thread; the Activity argument is not read, since the stored
         * context already serves the library.
         */
        @Override
        protected JodAuthResult doInBackground(Activity... params) {

            long startTime, diff;
            // Start time for the duration logged once the auth call returns or fails.
            startTime = Calendar.getInstance().getTimeInMillis();
            SessionLogger.logDebug(TAG, "Inizio JodOpenId auth*");
            JodAuthResult auth = null;
            // Branch order is quateren, registry, newPosteID, custom, then username/password from
            // request; after any branch the access token is copied into AppSession, so a null
            // result throws here and is caught below.
            try {
                if (quateren)
                    auth = JodOpenIdLibrary.getInstance(context).authQuateren(loginType, challenge, scope, AppSession.getInstance().getRequestId(), appName);
                else if (registry)
                    auth = JodOpenIdLibrary.getInstance(context).authRegistry(loginType, token, scope, appName);
                else if (newPosteID)
                    auth = JodOpenIdLibrary.getInstance(context).auth(loginType, challenge, scope, AppSession.getInstance().getRequestId(), appName);
                else if (custom)
                    auth = JodOpenIdLibrary.getInstance(context).authWithCustomRequest(challenge, token);
                else
                    auth = JodOpenIdLibrary.getInstance(context).auth(loginType, request.getUsername(), request.getPassword(),
                            scope, AppSession.getInstance().getRequestId(), appName);
                //set dell'access token nelle variabili di sessione
                AppSession.getInstance().setSessionToken(auth.getAccessToken());

            } catch (Exception e) {
                // Any exception leaves auth null, which onPostExecute reports as a connection
                // problem instead of a login error.
                e.printStackTrace();
            }

            diff = Calendar.getInstance().getTimeInMillis() - startTime;
            SessionLogger.logDebug(TAG, "Fine JodOpenId auth* in " + diff + "ms");

            // A null return reaches onPostExecute as the failure signal.
            return auth;
        }

        @Override
        protected void onPostExecute(JodAuthResult auth) {
            // Runs on the main thread, so callback methods invoked here are too.
            super.onPostExecute(auth);

            if (auth != null) {

                AppLogger.logInfo(TAG, " ESITO LOGIN : " + (auth.getErrorCode() == null ? "OK" : auth.getErrorCode()) );


                // A null error code is the success marker; a non-null one goes straight to onError
                // with code and description.
                if( auth.getErrorCode() == null ){

                    // Registry logins carry no SM cookie and succeed on the access token alone;
                    // every other mode requires the cookie.
                    if( !registry ){
                        if( auth.getSmCookie() != null ){
                            // The cookie header is split on ";" and only fragments containing
                            // SMSESSION are kept; for "SMSESSION=abc; Path=/" the list holds one
                            // cookie named SMSESSION with value "abc".
                            List<String> cookies = new ArrayList<>(Arrays.asList(auth.getSmCookie().split(";")));
                            List<HttpCookie> list = new ArrayList<>();
                            for( String c : cookies){
                                if( c.contains("SMSESSION") ){
                                    HttpCookie cookie = new HttpCookie("SMSESSION", c.replace(SM_SESSION_KEY_TO_REPLACE, ""));
                                    list.add( cookie );
                                    AppLogger.logInfo(TAG, "SMSESSION ricevuto" );
                                }
                            }
                            // The list can be empty if no fragment matched, and onSuccess is still
                            // called; success paths call callback without a null check, so callers
                            // must pass one.
                            callback.onSuccess( list, auth);
                        }else {
                            // Reached with a null error code, so ec stays "" and only a
                            // description, if present, is passed on.
                            String de = "";
                            String ec = "";
                            if( !TextUtils.isEmpty(auth.getErrorCode()) )
                                ec = auth.getErrorCode();
                            if( !TextUtils.isEmpty(auth.getErrorDescription()) )
                                de = auth.getErrorDescription();
                            callback.onError( ec, de );
                        }
                    }else{
                        // Success passes a null cookie list, so callback code must handle null
                        // there.
                        if( auth.getAccessToken() != null )
                            callback.onSuccess( null, auth);
                        else{
                            String de = "";
                            String ec = "";
                            if( !TextUtils.isEmpty(auth.getErrorCode()) )
                                ec = auth.getErrorCode();
                            if( !TextUtils.isEmpty(auth.getErrorDescription()) )
                                de = auth.getErrorDescription();
                            callback.onError( ec, de );
                        }
                    }

                }else{
                    // Empty strings replace missing code or description, so onError never receives
                    // null from this path.
                    String de = "";
                    String ec = "";
                    if( !TextUtils.isEmpty(auth.getErrorCode()) )
                        ec = auth.getErrorCode();
                    if( !TextUtils.isEmpty(auth.getErrorDescription()) )
                        de = auth.getErrorDescription();
                    callback.onError( ec, de );
                }

            } else {
                // Only this path checks callback for null before using it.
                AppLogger.logError(TAG, "ESITO LOGIN KO - ERRORE", null);
                if (callback != null) {
                    callback.onFailure(new IOException("Connection problem"));
                }
            }
        }
    }

    /**
     * Metodo per eseguire la login di tipo PosteId con riconoscimento Quateren
     *
     * @param context  {@link Context}
     * @param challenge la firma digitale del client
     * @param callback il calllback del login
     */
    public static void loginQuateren(Context context, String challenge, LoginCallback callback) {
        // The context is cast to Activity, so each public login method needs an Activity context
        // or throws ClassCastException; execute must be called from the main thread.
        Login login = new Login(context, true, false, false, false, OpenIdSubjectEnum.POSTEID, challenge, null, null, callback);
        login.execute((Activity) context);
    }

    /**
     * Metodo per eseguire la login di tipo PosteId con un Custom Request
     *
     * @param context  {@link Context}
     * @param customRequest il customRequest generato
     * @param accessToken il token da usare con la custom request
     * @param callback il calllback del login
     */
    public static void loginCustom(Context context, String customRequest, String accessToken, LoginCallback callback) {
        // The custom request travels in the challenge slot and the access token in the token slot,
        // both consumed by authWithCustomRequest.
        Login login = new Login(context, false, false, false, true, OpenIdSubjectEnum.POSTEID, customRequest, accessToken, null, callback);
        login.execute((Activity) context);
    }



    /**
     * Metodo per eseguire la login di tipo PosteIT
     *
     * @param context  {@link Context}
     * @param request  la {@link BasicLoginRequest request}
     * @param callback il calllback del login
     */
    public static void login(Context context, BasicLoginRequest request, LoginCallback callback) {
        // No flag set, so doInBackground takes the username/password branch with the POSTEIT
        // subject.
        Login login = new Login(context, false, false, false, false, OpenIdSubjectEnum.POSTEIT, null, null, request, callback);
        login.execute((Activity) context);
    }

    /**
     * Metodo per eseguire la nuova login di tipo PosteId tramite challenge
     *
     * @param context  {@link Context}
     * @param challenge la firma digitale del client
     * @param callback il calllback del login
     */
    public static void loginNew(Context context, String challenge, LoginCallback callback) {
        // Same challenge input as loginQuateren, but routed to the plain auth overload instead of
        // authQuateren.
        Login login = new Login(context, false, false, true, false, OpenIdSubjectEnum.POSTEID, challenge, null, null, callback);
        login.execute((Activity) context);
    }



    /**
     * Metodo per eseguire la login di tipo PosteId SPID
     *
     * @param context  {@link Context}
     * @param request  la request
     * @param callback il calllback del'esito della login
     */
    public static void loginSPID(Context context, BasicLoginRequest request, LoginCallback callback) {
        // Shares the username/password branch with login and differs only in the POSTEID subject.
        Login login = new Login(context, false, false, false, false, OpenIdSubjectEnum.POSTEID, null, null, request, callback);
        login.execute((Activity) context);
    }

    /**
     * Metodo per eseguire la login di tipo PosteID Registry
     *
     * @param context     {@link Context}
     * @param callback    il calllback del login
     */
    public static void loginRegistry(Context context, String service, LoginCallback callback) {
        // The service string is passed in the token slot, which authRegistry receives.
        Login login = new Login(context, false, true, false, false, OpenIdSubjectEnum.POSTEIT, null, service,null, callback);
        login.execute((Activity) context);
    }

    /**
     * Implicit login in two network steps: the SP returns the IDP authorization URL as plain text,
     * then the IDP is called with that URL, the signed challenge and the current session token.
     * Success replaces the session and id tokens and sets the implicit-login flag; every failure
     * goes to callback.onFailure.
     */
    public static void loginTacit(final String regSignedChallenge, final LoginCallback callback, boolean isDev) {

        // idpConfig is null until init has parsed the IDP config, so the base URLs below would be
        // unavailable.
        if (idpConfig == null) {
            AppLogger.logError(TAG, "Configurazione IDP non disponibile", null);
            if (callback != null) {
                callback.onFailure(new IOException("Configurazione IDP non disponibile"));
            }
            return;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Only dev builds swap in the TLS setup from addSkipCertificate; otherwise OkHttp defaults
        // apply.
        if( isDev )
            addSkipCertificate( builder );

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());

                if (null != response) {
                    // A response body can be read only once, so its text is read here and
                    // rewrapped in a new body that Retrofit can still consume.
                    String bodyString = response.body().string();
                    Response newResponse = response.newBuilder()
                            .body(ResponseBody.create(response.body().contentType(), bodyString.getBytes()))
                            .build();

                    AppLogger.logDebug(TAG, "--------------------------------");
                    AppLogger.logDebug(TAG, "Request: " + chain.request().url().toString() + "\n");
                    // the body may carry tokens, so only the status code is logged
                    AppLogger.logDebug(TAG, "Response: " + response.code());
                    AppLogger.logDebug(TAG, "--------------------------------");

                    return newResponse;
                } else
                    return null;
            }
        });
        OkHttpClient client = builder.build();

        // Scalars converter because the SP answer is read as raw text, the IDP URL.
        final Retrofit retrofitPos = new Retrofit.Builder()
                .client(client)
                .baseUrl(idpConfig.spUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        // Gson converter because the IDP answer is parsed into IdpAuthResult.
        final Retrofit retrofitIdp = new Retrofit.Builder()
                .client(client)
                .baseUrl(idpConfig.idpUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The subject is always POSTEIT here, independent of the subject of the login that
        // produced the session token.
        Call<ResponseBody> call = retrofitPos.create(LoginOpenidInterface.class).spAuthorizationRequest(appName, OpenIdSubjectEnum.POSTEIT.getValue(), scope, "https://idp.poste.it/L1", "reg_signed_challenge");
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                AppLogger.logValue(TAG, response.body());
                String idpAuthorizationUrl;
                try {
                    // A null body throws here and is reported through the catch below rather than
                    // starting the IDP call.
                    idpAuthorizationUrl = response.body().string();

                    // The session token read here comes from an earlier library login; if none has
                    // run it is whatever AppSession holds.
                    Call<IdpAuthResult> idpAuthCall = retrofitIdp.create(LoginOpenidInterface.class).idpAuthorizationRequest(idpAuthorizationUrl, "token id_token", regSignedChallenge, AppSession.getInstance().getSessionToken(), "access_token");
                    idpAuthCall.enqueue(new retrofit2.Callback<IdpAuthResult>() {
                        @Override
                        public void onResponse(Call<IdpAuthResult> call, retrofit2.Response<IdpAuthResult> response) {
                            // A missing body also covers non-2xx responses, since Retrofit leaves
                            // body null for them.
                            if (response.body() != null) {
                                AppSession.getInstance().setSessionToken(response.body().getAccessToken());
                                AppSession.getInstance().setIdToken(response.body().getIdToken());
                                AppSession.getInstance().setImplicitLogin(true);

                                // The X-PI header is copied to the result; it is null if the IDP
                                // did not send it.
                                String xPi = response.headers().get("X-PI");

                                // The result carries only the access token and X-PI, and the
                                // cookie list is null, unlike library logins.
                                JodAuthResult jodAuthResult = new JodAuthResult();
                                jodAuthResult.setAccessToken(response.body().getAccessToken());
                                jodAuthResult.setxPi(xPi);
                                if (callback != null) {
                                    callback.onSuccess(null, jodAuthResult);
                                }

                                AppLogger.logDebug(TAG, "login implicita eseguita con successo");
                            } else {
                                if (callback != null) {
                                    // Passes a null throwable, so onFailure implementations must
                                    // accept null.
                                    callback.onFailure(null);
                                }
                                AppLogger.logError(TAG, "login implicita fallita per body della risposta inconsistente", null);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<IdpAuthResult> call, Throwable t) {
                            AppLogger.logError(TAG, t.getMessage(), t);
                            if (callback != null) {
                                callback.onFailure(t);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Also catches errors raised while creating or queuing the IDP call.
                    AppLogger.logError(TAG, e.getMessage(), e);
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }

            }

            // Network or conversion failure of the SP request; the IDP call is never made.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppLogger.logError(TAG, t.getMessage(), t);
                if (callback != null) {
                    callback.onFailure(t);
                }
            }
        });
    }

    /**
     * Must run before any login: it points the library at the config file, sets the app name and
     * loads idpConfig for loginTacit.
     */
    public static void init(Context context, String configIdpFile, String _appName) {
        OpenIdInitConfig openIdConfig = new OpenIdInitConfig();

        openIdConfig.setConfigFileName(configIdpFile);
        try {
            // A library init failure is only printed; execution goes on, so later auth calls face
            // the library in whatever state it is left in.
            JodOpenIdLibrary.getInstance(context).initLibrary(openIdConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Replaces the default app name for all later auth and SP calls.
        appName = _appName;

        try {
            // the hosts as the OpenID library holds them, on the base URL setting
            Gson gson = new GsonBuilder().setLenient().create();
            // Lenient parsing tolerates loosely formed JSON; a null json in the holder throws here
            // and is caught below.
            idpConfig = gson.fromJson(AppContextHolder.getInstance().json.toString(), InitIDPConfig.class);
        } catch (RuntimeException e) {
            // On failure idpConfig keeps its previous value, null on first run, so loginTacit will
            // report the config as unavailable.
            AppLogger.logError(TAG, "Impossibile leggere file di configurazione IDP", null);
        }
    }

    /**
     * Installs a TLS socket factory and hostname verifier on the given builder; used only for dev
     * in loginTacit.
     */
    private static void addSkipCertificate(OkHttpClient.Builder client) {
        final X509TrustManager[] trustAllCerts = new X509TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(
                            java.security.cert.X509Certificate[] chain,
                            String authType) throws java.security.cert.CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(
                            java.security.cert.X509Certificate[] chain,
                            String authType) throws java.security.cert.CertificateException {
                    }

                    @Override
                    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        return new java.security.cert.X509Certificate[]{};
                    }
                }
        };

        try {

            // Null key managers and null trust managers make the context use the platform default
            // ones.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new java.security.SecureRandom());
            // Captured once so the custom verifier below delegates each check to the platform
            // default.
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

            client.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return defaultVerifier.verify(hostname, session);
                }
            });

            // Uses the single-argument overload, so OkHttp finds the trust manager itself.
            client.sslSocketFactory(
                    sslContext.getSocketFactory());

        } catch (Exception e) {
            // If setup fails the builder keeps its defaults and the call continues.
            SessionLogger.logErrorWithCause(TAG, e.getLocalizedMessage(), e);
        }

    }
}
