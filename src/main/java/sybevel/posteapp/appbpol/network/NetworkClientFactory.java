/*
 * Builds a Retrofit service proxy for a given base URL, backed by a new OkHttp client configured
 * on every call. The context decides the environment. Outside production, a default TLS context
 * and the platform hostname verifier are installed. When pinning is enabled, a TLS context that
 * trusts only four bundled certificates replaces it, because the later socket factory call wins.
 * Every client then gets the stub interceptor, Gson conversion and 30-second timeouts. Nothing is
 * cached, so each call produces an independent client with its own connection pool.
 */
package sybevel.posteapp.appbpol.network;

import android.content.Context;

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

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.SslPinningConfig;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Factory per la creazione dei servizi Retrofit con il client HTTP configurato.
 */
public class NetworkClientFactory {

    /**
     * Tag used for every log line written by this factory.
     */
    private static final String logTag = "sybevel.posteapp.appbpol.network.y";


    /**
     * Crea il servizio Retrofit per l'URL base indicato.
     */
    public static <S> S createService(Context c, String url, Class<S> serviceClass) {
        // A null context falls back to the application context, so callers without an activity can
        // still create services. The context is needed both for the environment lookup and for
        // reading the raw certificate resources.
        if (null == c) {

            c = BancoPostaApplication.getInstance().getApplicationContext();
        }
        OkHttpClient.Builder okHttpClient = new OkHttpClient().newBuilder();
        // Fuori dall'ambiente di produzione valgono i controlli di certificato e host della piattaforma
        if (SettingsActivity.getWsList(c) != ConstantsLogin.WS_LIST.PRODUZIONE){
            final X509TrustManager[] trustAllCerts = new X509TrustManager[]{
                    new X509TrustManager() {
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }

                        public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        }

                        public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        }
                    }
            };

            try {
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                // Passing null key and trust managers makes JSSE use the platform default trust
                // managers, so server certificates are still validated against the system store.
                sslContext.init(null, null, new SecureRandom());
                // Delegates to the platform's default verifier, so hostname checks behave as they
                // do for HttpsURLConnection.
                okHttpClient.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    }
                });
                okHttpClient.sslSocketFactory(sslContext.getSocketFactory());
            } catch (Exception e) {
                // On failure only a log entry is written, and the builder keeps OkHttp's own TLS
                // defaults.
                AppLog.errorWithThrowable(logTag, e.getLocalizedMessage(), e);
            }
        }
        // Added as an application interceptor, so it sees every request made through this client
        // before the request reaches the network.
        okHttpClient.interceptors().add(new StubInterceptor(c));
        GsonConverterFactory gsonFactory = GsonConverterFactory.create();
        // When this branch succeeds it overrides the socket factory set in the non-production
        // branch above, since the builder keeps only the last value.
        if (SslPinningConfig.isEnabled()) {
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");

                InputStream caInput1 = c.getResources().openRawResource(R.raw.certificato_r1);
                InputStream caInput2 = c.getResources().openRawResource(R.raw.certificato_r3);
                InputStream caInput3 = c.getResources().openRawResource(R.raw.gsorganization_sha2_g2);
                InputStream caInput4 = c.getResources().openRawResource(R.raw.certificato_padre_poste_it_g3);
                Certificate ca;
                Certificate ca2;
                Certificate ca3;
                Certificate ca4;
                try {
                    ca = cf.generateCertificate(caInput1);
                    ca2 = cf.generateCertificate(caInput2);
                    ca3 = cf.generateCertificate(caInput3);
                    ca4 = cf.generateCertificate(caInput4);
                } finally {
                    caInput1.close();
                    caInput2.close();
                    caInput3.close();
                    caInput4.close();
                }
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with null initialises an empty keystore; without this step
                // setCertificateEntry throws because the keystore is not loaded.
                keyStore.load(null, null);
                // Each alias must be distinct, since reusing one would overwrite the earlier entry
                // and drop that certificate from the trusted set.
                keyStore.setCertificateEntry("ca", ca);
                keyStore.setCertificateEntry("ca2", ca2);
                keyStore.setCertificateEntry("ca3", ca3);
                keyStore.setCertificateEntry("ca4", ca4);

                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                // The resulting trust managers accept only chains anchored in these four
                // certificates, not those in the system store.
                tmf.init(keyStore);

                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, tmf.getTrustManagers(), null);

                // The first trust manager from the default factory is cast to X509TrustManager,
                // which OkHttp needs alongside the socket factory to build and clean certificate
                // chains.
                okHttpClient.sslSocketFactory(context.getSocketFactory(),(X509TrustManager) tmf.getTrustManagers()[0]);

            } catch (CertificateException e) {
                e.printStackTrace();
                AppLog.debug(logTag,"CertificateException - " + e.getMessage().toString());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                AppLog.debug(logTag,"NoSuchAlgorithmException - " + e.getMessage().toString());
            } catch (KeyStoreException e) {
                e.printStackTrace();
                AppLog.debug(logTag,"KeyStoreException - " + e.getMessage().toString());
            } catch (KeyManagementException e) {
                AppLog.debug(logTag,"KeyManagementException - " + e.getMessage().toString());
                e.printStackTrace();
            } catch (IOException e) {
                AppLog.debug(logTag,"IOException - " + e.getMessage().toString());
                e.printStackTrace();
            }
        }

        // Connect, read and write each time out after 30 seconds.
        okHttpClient.connectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.readTimeout(30, TimeUnit.SECONDS);
        okHttpClient.writeTimeout(30, TimeUnit.SECONDS);
        // Retrofit 2 throws IllegalArgumentException here if the base URL does not end with a
        // slash. Relative endpoint paths are resolved against this URL.
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(gsonFactory)
                .client(okHttpClient.build())
                .build()
                .create(serviceClass);
    }

}
