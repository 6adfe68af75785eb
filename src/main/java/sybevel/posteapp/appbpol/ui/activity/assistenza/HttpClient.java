/*
 * Runs chat requests asynchronously on an OkHttpClient and delivers their results on the main
 * thread. The constructor configures the client once. In debug mode it sets an SSL socket factory
 * and a hostname verifier, both built from the platform defaults. If any setup step throws, it
 * falls back to a default OkHttpClient. execute enqueues a request, reads the whole reply body as
 * text on OkHttp's background thread, parses it as JSON into the given type, and posts either
 * onResponse or onFailure to the main looper.
 */
package sybevel.posteapp.appbpol.ui.activity.assistenza;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sybevel.posteapp.melvetor.utils.AppUtils;

public class HttpClient {

    private final String logTag = "HttpClient";

    private OkHttpClient client;
    /**
     * Moves the callbacks from OkHttp's worker thread to the main thread, so the callbacks may
     * touch views.
     */
    private Handler mainHandler;

    public HttpClient(boolean debugMode) {

        configureClient(debugMode);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void configureClient(boolean debugMode) {
        try {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return new java.security.cert.X509Certificate[]{};
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }
            }};

            // Install the platform's trust managers
            final TrustManagerFactory platformTrust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            platformTrust.init((KeyStore) null);
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, platformTrust.getTrustManagers(), new SecureRandom());
            // Create an ssl socket factory with the platform's certificate checks
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (debugMode) {
                // OkHttp needs the trust manager that backs the socket factory. The first platform
                // trust manager is cast to X509TrustManager, and a failing cast lands in the catch
                // below.
                builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) platformTrust.getTrustManagers()[0]);
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
            }

            client = builder.build();
        } catch (Exception e) {
            // Any setup failure leaves a client with OkHttp's default TLS settings, so the
            // constructor does not throw from here.
            client = new OkHttpClient();
        }
    }

    /**
     * type must be the class the callback expects for T, because the compiler does not link the
     * two. ChatService passes the matching DTO class each time.
     */
    public <T> void execute(final Request request, final Type type, final ChatCallback<T> callback) {

        Log.d(logTag, "Request: " + request.toString());

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {

                Log.d(logTag, "Failure: " + e.getMessage());

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Exceptions thrown by the callback's onFailure are caught and logged
                            // here on the main thread.
                            callback.onFailure(call, e);
                        } catch (Exception ee) {
                            Log.e(logTag, ee.getMessage());
                        }

                    }
                });

            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {

                // string() reads the whole body and closes it, so the Response later handed to the
                // callback no longer has a readable body.
                final String responseBody = response.body().string();
                final String responseMessage = response.message();

                Log.d(logTag, "Succeded");
                Log.d(logTag, "Message: " + responseMessage);
                Log.d(logTag, "Body: " + responseBody);

                if (callback == null) {
                    return;
                }

                // Any HTTP status reaches this point. The callback gets onResponse whenever the
                // body parses, and it can read the status from the response.
                try {
                    final T parsedResponse = AppUtils.fromJson(responseBody, type);

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            callback.onResponse(call, response, parsedResponse);
                        }
                    });

                } catch (Exception ee) {
                    Log.e("", ee.getMessage());

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // A parse error is reported as an IOException with no message; the
                            // original exception is only logged.
                            callback.onFailure(call, new IOException());
                        }
                    });

                }
            }
        });
    }

}
