/*
 * Builds Retrofit service proxies over an OkHttp client set up from PaymentsEngine's config. The
 * client gets TLS setup chosen by the trust-all flag, the config's cookie jar, an optional session
 * interceptor, a logging interceptor, a Gson converter and 30-second timeouts. Every call reads
 * PaymentsEngine.getConfig, so init must have run first or the call aborts.
 */
package sybevel.posteapp.paymentsengine.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import sybevel.posteapp.paymentsengine.PaymentsEngine;
import sybevel.posteapp.paymentsengine.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fabbrica che crea le istanze del client Http con cui contattare il BE
 */
public class ApiClientFactory {
    private static final String TAG = "sybevel.posteapp.paymentsengine.b.c";
    /**
     * createService compares only against JSON; the other values get the same Gson converter.
     */
    public enum ResponseFormat {
        STRING,
        JSON,
        XML
    }

    /**
     * Richiede al Factory la creazione di un client per Http.
     * @param context
     * @param service
     *
     * @return il client Retrofit
     */
    public static <S> S createService(
            Context context,
            String uri,
            boolean isSecuredService,
            Class<S> service,
            String kontoHeaderValue,
            String proxyHeaderValue,
            ResponseFormat responseFormat){
        // Delegates with checkCertificate set to true.
        return createService(context,uri, isSecuredService,service,kontoHeaderValue,proxyHeaderValue,responseFormat,true);
    }

    /**
     * A fresh OkHttpClient is built on every call. Retrofit requires uri to end with a slash,
     * otherwise build throws IllegalArgumentException, and the relative endpoint paths resolve
     * against it.
     */
    public static <S> S createService(
        Context context,
        String uri,
        boolean isSecuredService,
        Class<S> service,
        String kontoHeaderValue,
        String proxyHeaderValue,
        ResponseFormat responseFormat,
        boolean checkCertificate){

        //creo il builder del client

        OkHttpClient.Builder client =  new OkHttpClient().newBuilder();
        // True skips the bundled-CA setup further down, so the connection trusts whatever the
        // platform trusts.
        if (PaymentsEngine.getConfig().isTrustAllCerts()) {
            // Create a trust manager that does not validate certificate chains
            final X509TrustManager[] trustAllCerts = new X509TrustManager[] {new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[]{};
                }
            }};

            // Install the platform's trust managers and host name check
            final SSLContext sslContext;
            try {
                sslContext = SSLContext.getInstance("TLS");
                // Null key and trust managers make the context fall back to the platform's
                // defaults.
                sslContext.init(null, null, new SecureRandom());
                client.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    }
                });
                client.sslSocketFactory(sslContext.getSocketFactory());
            } catch (Exception e) {
                // On failure the builder keeps OkHttp's default socket factory and verifier.
                Log.e(TAG, e.getLocalizedMessage(), e);
            }

        }

        //inietto un'implementazione della cookie jar
        client.cookieJar(PaymentsEngine.getConfig().getCookieJar());
        // TextUtils.isEmpty treats null and an empty string alike, so either skips the session
        // interceptor; added before LoggingInterceptor, it runs first in the
        // application-interceptor chain.
        if(!TextUtils.isEmpty(PaymentsEngine.getConfig().getSessionToken())) {
            client.interceptors().add(new SessionInterceptor(context, PaymentsEngine.getConfig().getSessionToken()));
        }
        client.interceptors().add(new LoggingInterceptor(context));

        // Every response format ends up with a Gson converter; the JSON check builds another
        // instance of the same kind.
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();
        if(responseFormat == ResponseFormat.JSON)
            gsonConverterFactory = GsonConverterFactory.create();

        InputStream inputStreamR1 = null;
        InputStream inputStreamR3 = null;
        InputStream inputStreamOrg = null;
        InputStream inputStreamPadre = null;

        // Limits trust to four CA certificates bundled as raw resources. Each is parsed as X.509
        // and stored under its own alias in an empty in-memory KeyStore, which seeds a
        // TrustManagerFactory whose first trust manager backs the client's socket factory, so the
        // system store is not consulted.
        if(!PaymentsEngine.getConfig().isTrustAllCerts()){
                try {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    inputStreamR1 = context.getResources().openRawResource(R.raw.certificato_r1);
                    inputStreamR3 = context.getResources().openRawResource(R.raw.certificato_r3);
                    inputStreamOrg = context.getResources().openRawResource(R.raw.gsorganization_sha2_g2);
                    inputStreamPadre = context.getResources().openRawResource(R.raw.certificato_padre_poste_it_g3);
                    Certificate caR1 = null;
                    Certificate caR3 = null;
                    Certificate caOrg = null;
                    Certificate caPadre = null;

                    // The finally closes all four streams whether or not parsing succeeded.
                    try {
                        caR1 = cf.generateCertificate(inputStreamR1);
                        caR3 = cf.generateCertificate(inputStreamR3);
                        caOrg = cf.generateCertificate(inputStreamOrg);
                        caPadre = cf.generateCertificate(inputStreamPadre);
                    } finally {
                        inputStreamR1.close();
                        inputStreamR3.close();
                        inputStreamOrg.close();
                        inputStreamPadre.close();
                    }
                    // Create a KeyStore containing our trusted CAs
                    String keyStoreType = KeyStore.getDefaultType();
                    KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                    // Loading with null input creates an empty store; setCertificateEntry throws
                    // KeyStoreException on a store that was never loaded.
                    keyStore.load(null, null);
                    // Each alias must differ, since reusing one would overwrite the earlier
                    // certificate.
                    keyStore.setCertificateEntry("ca", caR1);
                    keyStore.setCertificateEntry("ca2", caR3);
                    keyStore.setCertificateEntry("ca3", caOrg);
                    keyStore.setCertificateEntry("ca4", caPadre);
                    // Create a TrustManager that trusts the CAs in our KeyStore
                    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                    tmf.init(keyStore);
                    // Create an SSLContext that uses our TrustManager
                    SSLContext sSLContext = SSLContext.getInstance("TLS");
                    sSLContext.init(null, tmf.getTrustManagers(), null);
                    // The first trust manager is cast and passed with the factory so OkHttp checks
                    // chains against the same four CAs.
                    client.sslSocketFactory(sSLContext.getSocketFactory(), (X509TrustManager)tmf.getTrustManagers()[0]);
                } catch (CertificateException e) {
                    e.printStackTrace();
                    Log.d(TAG, "CertificateException - " + e.getMessage().toString());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    Log.d(TAG, "NoSuchAlgorithmException - " + e.getMessage().toString());
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                    Log.d(TAG, "KeyStoreException - " + e.getMessage().toString());
                } catch (KeyManagementException e) {
                    Log.d(TAG, "KeyManagementException - " + e.getMessage().toString());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.d(TAG, "IOException - " + e.getMessage().toString());
                    e.printStackTrace();
                }
        }

        // Connect, read and write each time out after 30 seconds.
        client.connectTimeout(30, TimeUnit.SECONDS);
        client.readTimeout(30, TimeUnit.SECONDS);
        client.writeTimeout(30, TimeUnit.SECONDS);
        // create returns a proxy implementing the interface, and each of its methods yields a Call
        // that runs on this client.
        return new Retrofit.Builder()
                .baseUrl(uri)
                .addConverterFactory(gsonConverterFactory)
                .client(client.build())
                .build()
                .create(service);
    }
}
