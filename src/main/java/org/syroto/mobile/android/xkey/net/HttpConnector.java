/*
 * Sends one GET or POST per call and returns an HttpResponse instead of throwing for most
 * failures. Before sending, execute attaches the cookies from CookieStore and the headers from
 * HeaderStore stored under the same baseUrl string. After the response it feeds Set-Cookie values
 * back to CookieStore and most other response headers to HeaderStore, so state carries over from
 * one call to the next. Unless the trust-all flag is set, HTTPS uses a socket factory built from
 * the CA certificates named in AppConfig, loaded into a static trust store by a constructor call.
 */
package org.syroto.mobile.android.xkey.net;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.syroto.mobile.android.xkey.settings.AppConfig;

public final class HttpConnector {

    private static final String TAG = "PCHttpConnector";

    private static final String METHOD_GET = "GET";

    private static final String METHOD_POST = "POST";

    /**
     * 1000 * 60 is 60,000 ms, one minute, used for connecting and for each read.
     */
    private static final int CONNECT_TIMEOUT_MS = 1000 * 60;

    private static final int READ_TIMEOUT_MS = 1000 * 60;

    private static final int BUFFER_SIZE = 1024;

    /**
     * Shared by all instances; null when loading failed or the trust-all flag is set.
     */
    private static KeyStore trustStore;

    private HttpURLConnection connection;

    /**
     * While the flag is 0 the store is loaded only once; a failure is swallowed and leaves it
     * null, so the next construction tries again. Setting the flag drops any store loaded earlier.
     */
    public HttpConnector() {
        if (AppConfig.getInstance().trustAllFlag[0] == 0) {
            if (trustStore == null) {
                try {
                    trustStore = loadTrustStore();
                } catch (Exception e) {
                }
            }
        } else {
            trustStore = null;
        }
    }

    private HttpResponse get(String baseUrl, String path, String jsonInput) {
        return execute(METHOD_GET, baseUrl, path, jsonInput);
    }

    public final HttpResponse post(String baseUrl, String path, String jsonInput) {
        return execute(METHOD_POST, baseUrl, path, jsonInput);
    }

    private HttpResponse execute(String method, String baseUrl, String path, String jsonInput) {
        HttpResponse response = new HttpResponse();
        try {
            // Applies only below platform version 8; the property is process-wide, not per
            // connection.
            if (Build.VERSION.SDK_INT < 8) {
                System.setProperty("http.keepAlive", "false");
            }
            String url;
            if (null != path && !"".equals(path)) {
                url = baseUrl + path;
            } else {
                url = baseUrl;
            }
            URL targetUrl = null;
            // For GET the third argument is appended unchanged, so it must already be URL text
            // such as "?id=7"; for POST it becomes the body.
            if (METHOD_GET.equals(method)) {
                targetUrl = new URL(url + jsonInput);
            } else {
                targetUrl = new URL(url);
            }
            // The scheme is tested on baseUrl; openConnection on an https URL returns an
            // HttpsURLConnection, which the cast relies on.
            if (baseUrl.startsWith("https://")) {
                this.connection = (HttpsURLConnection) targetUrl.openConnection();
                if (AppConfig.getInstance().trustAllFlag[0] == (byte) 1) {
                    // With the trust-all flag set the platform's own certificate and host name checks apply.
                    TrustManager[] certs = new TrustManager[]{new X509TrustManager() {
                        public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String s) {
                        }

                        public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String s) {
                        }

                        public final X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }};
                    HostnameVerifier allHostsValid = new HostnameVerifier() {
                        public final boolean verify(String hostname, SSLSession session) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    };
                    try {
                        SSLContext sc = SSLContext.getInstance("SSL");
                        sc.init(null, null, new SecureRandom());
                        ((HttpsURLConnection) this.connection).setSSLSocketFactory(sc.getSocketFactory());
                        ((HttpsURLConnection) this.connection).setHostnameVerifier(allHostsValid);
                    } catch (Exception exc) {
                    }
                } else {
                    // With a loaded trust store only its CA entries are trusted; with a null store
                    // the TrustManagerFactory falls back to the platform's default CAs.
                    SSLSocketFactory socketFactory = createSocketFactory();
                    if (socketFactory != null) {
                        ((HttpsURLConnection) this.connection).setSSLSocketFactory(socketFactory);
                    }
                }
            } else {
                this.connection = (HttpURLConnection) targetUrl.openConnection();
            }
            new CookieManager();
            // Looked up by the exact baseUrl string, the key the Set-Cookie handling below stores
            // under, so two base URLs for one server keep separate cookies. Each cookie's toString
            // is joined with ";".
            Collection<HttpCookie> collection = CookieStore.getInstance().getCookies(baseUrl);
            if (null != collection && !collection.isEmpty()) {
                this.connection.setRequestProperty("Cookie", TextUtils.join(";", collection));
            }
            // Replays every stored header, including those copied from earlier responses; several
            // values for one name are joined with ";".
            Map<String, List<String>> headers = HeaderStore.getInstance().getHeaders(baseUrl);
            if (null != headers) {
                for (String k : headers.keySet()) {
                    String v = TextUtils.join(";", headers.get(k));
                    this.connection.setRequestProperty(k, v);
                    new StringBuilder().append(k).append(": ").append(v);
                }
            }
            if (METHOD_POST.equals(method)) {
                this.connection.setDoOutput(true);
            }
            // Chunk length 0 picks the default chunk size, so a POST body streams in chunks with
            // no Content-Length. Asking for identity encoding keeps the response uncompressed for
            // readStream.
            this.connection.setChunkedStreamingMode(0);
            this.connection.setRequestProperty("Accept-Encoding", "identity");
            this.connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            this.connection.setReadTimeout(READ_TIMEOUT_MS);
            // A 3xx is not followed and lands in the error branch below with its own status code.
            this.connection.setInstanceFollowRedirects(false);
            if (METHOD_POST.equals(method)) {
                this.connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream os = this.connection.getOutputStream();
                // A null jsonInput throws here and comes back as status 999 from the last
                // Exception catch.
                os.write(jsonInput.getBytes("UTF-8"));
                os.close();
            }
            // This call waits for the response. The status line comes back under a null key, which
            // fails the name tests below and is then ignored by putHeader.
            Map<String, List<String>> responseHeaders = this.connection.getHeaderFields();
            if (null != responseHeaders && null != responseHeaders.keySet()) {
                for (String name : responseHeaders.keySet()) {
                    if ("Set-Cookie".equals(name)) {
                        List<String> setCookieHeaders = responseHeaders.get("Set-Cookie");
                        List<HttpCookie> cookiesForHost = new ArrayList<HttpCookie>();
                        if (null != setCookieHeaders) {
                            for (String cookieHeader : setCookieHeaders) {
                                // Only the first cookie that HttpCookie.parse returns for each
                                // header line is kept.
                                cookiesForHost.add(HttpCookie.parse(cookieHeader).get(0));
                            }
                            // Stored under baseUrl, so callers can read them with getCookies right
                            // after post returns.
                            CookieStore.getInstance().storeCookies(baseUrl, cookiesForHost);
                        }
                    } else if (!"Content-Length".equalsIgnoreCase(name)
                            && !"Transfer-Encoding".equalsIgnoreCase(name)
                            && !"Content-Encoding".equalsIgnoreCase(name)) {
                        // Content-Length, Transfer-Encoding and Content-Encoding are not stored,
                        // so these body framing headers are never replayed as request headers.
                        HeaderStore.getInstance().putHeader(baseUrl, name, responseHeaders.get(name));
                    }
                }
            }
            BufferedInputStream bufferedInputStream = null;
            // getInputStream throws for error statuses; this is swallowed so the status test below
            // can read the error stream instead.
            try {
                bufferedInputStream = new BufferedInputStream(this.connection.getInputStream());
            } catch (Exception ignored) {
            }
            // A status outside 200–299 becomes an error response whose body is the error stream's
            // text, or "" when there is none. Example: 404 with body "not found" gives statusCode
            // 404, body "not found".
            if (this.connection.getResponseCode() < 200 || this.connection.getResponseCode() > 299) {
                InputStream errStream = this.connection.getErrorStream();
                String errStr = errStream != null ? readStream(new BufferedInputStream(errStream)) : "";
                response = errorResponse(this.connection.getResponseCode(), errStr);
            } else {
                // Every 2xx, such as 204, is reported as 200; body stays null when the input
                // stream could not be opened.
                response.statusCode = HttpResponse.STATUS_OK;
                if (null != bufferedInputStream) {
                    response.body = readStream(bufferedInputStream);
                }
            }
            if (this.connection == null) {
                return response;
            }
            this.connection.disconnect();
            return response;
        } catch (MalformedURLException e) {
            // Failures become local codes: a malformed URL and other I/O errors give 404 with a
            // prefixed message, timeouts 799, main-thread network use 600 and any other exception
            // 999.
            response = errorResponse(404, "MALFORMED URL " + e.getLocalizedMessage());
            if (this.connection != null) {
                this.connection.disconnect();
            }
            return response;
        } catch (SocketTimeoutException e) {
            // This catch has to stay above the IOException one, since SocketTimeoutException is a
            // subclass of it.
            HttpResponse httpResponse = errorResponse(HttpResponse.STATUS_TIMEOUT, e.getLocalizedMessage());
            if (this.connection != null) {
                this.connection.disconnect();
            }
            return httpResponse;
        } catch (IOException e) {
            response = errorResponse(404, "IOEX e=" + e.getLocalizedMessage());
            if (this.connection != null) {
                this.connection.disconnect();
            }
            return response;
        } catch (NetworkOnMainThreadException e) {
            // Android throws this when network I/O runs on the main thread.
            response = errorResponse(600, e.getLocalizedMessage());
            if (this.connection != null) {
                this.connection.disconnect();
            }
            return response;
        } catch (Exception e) {
            response = errorResponse(999, e.getLocalizedMessage());
            if (this.connection != null) {
                this.connection.disconnect();
            }
            return response;
        } catch (Throwable th) {
            if (this.connection != null) {
                this.connection.disconnect();
            }
            // Errors not caught above propagate to the caller after the connection is closed.
            throw th;
        }
    }

    /**
     * Decodes the whole stream as UTF-8 in 1024-char reads and closes the stream in every case,
     * including on a read error.
     */
    private static String readStream(InputStream is) throws IOException {
        Writer writer = new StringWriter();
        char[] buffer = new char[BUFFER_SIZE];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while (true) {
                int n = reader.read(buffer);
                if (n != -1) {
                    writer.write(buffer, 0, n);
                } else {
                    String result = writer.toString();
                    return result;
                }
            }
        } finally {
            is.close();
            writer.close();
        }
    }

    /**
     * For 401 the message is replaced by a fixed text ending in the code, so the server's 401 body
     * is not passed on.
     */
    private static HttpResponse errorResponse(int code, String message) {
        HttpResponse response = new HttpResponse();
        response.statusCode = code;
        response.body = message;
        if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            response.body = "AUTHENTICATION ERROR : RESOLVE ERROR " + 401;
        }
        return response;
    }

    /**
     * Builds a TLS context whose trust managers come from trustStore. No key managers are given,
     * so no client certificate is offered.
     */
    private static SSLSocketFactory createSocketFactory() throws Exception {
        TrustManagerFactory tmfFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmfFactory.init(trustStore);
        TrustManager[] trustManagers = tmfFactory.getTrustManagers();
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers, null);
        return context.getSocketFactory();
    }

    /**
     * Reads up to two X.509 certificates, PEM or DER, from the app's assets at the paths in
     * AppConfig. Either may be missing, but if neither loads an Exception is thrown.
     * AppConfig.context must be set before the first HttpConnector is built, or getAssets fails
     * and the constructor swallows the error.
     */
    private static KeyStore loadTrustStore() throws Exception {
        Certificate ca = null;
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        AssetManager assets = AppConfig.getInstance().context.getAssets();
        if (AppConfig.getInstance().caCertPath != null && !"".equals(AppConfig.getInstance().caCertPath)) {
            InputStream caInput = null;
            try {
                caInput = new BufferedInputStream(assets.open(AppConfig.getInstance().caCertPath));
                ca = cf.generateCertificate(caInput);
                new StringBuilder("ca=").append(((X509Certificate) ca).getSubjectDN());
            } finally {
                if (caInput != null) {
                    caInput.close();
                }
            }
        }
        Certificate extraCa = null;
        if (AppConfig.getInstance().extraCaCertPath != null && !"".equals(AppConfig.getInstance().extraCaCertPath)) {
            InputStream extraInput = null;
            try {
                extraInput = new BufferedInputStream(assets.open(AppConfig.getInstance().extraCaCertPath));
                extraCa = cf.generateCertificate(extraInput);
                new StringBuilder("ca=").append(((X509Certificate) extraCa).getSubjectDN());
            } finally {
                if (extraInput != null) {
                    extraInput.close();
                }
            }
        }
        if (ca == null && extraCa == null) {
            throw new Exception("input public certificate not valid");
        }
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) creates an empty store, which has to happen before entries can be set.
        keyStore.load(null, null);
        if (ca != null) {
            // The aliases only need to be distinct within this store.
            keyStore.setCertificateEntry("ca0", ca);
        }
        if (extraCa != null) {
            keyStore.setCertificateEntry("ca1", extraCa);
        }
        return keyStore;
    }
}
