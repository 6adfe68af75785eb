/*
 * Sends one GET or POST per call through HttpURLConnection and always returns an HttpResponse
 * instead of throwing: HTTP outcomes and caught exceptions both become status codes. Before
 * sending, execute replays the cookies and headers that CookieStore and HeaderManager hold for the
 * base URL. After the response arrives, it writes Set-Cookie values and most other response
 * headers back under that same base URL, so later calls to it resend them. Callers set trustAll,
 * useKeyStore and keyStore directly before calling post. The connection field is instance state
 * that each call overwrites and disconnects in finally.
 */
package org.syroto.mobile.android.sca.secureholder.v3.api;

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
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final public class HttpConnector {

    /**
     * Only the POST path sends contentType; a GET carries no Content-Type header.
     */
    public static final String CONTENT_TYPE_TEXT = "text/plain; charset=utf-8";
    public static final String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";

    private static final String TAG = "PCHttpConnector";
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    /**
     * Each timeout is 60 000 ms; exceeding either one surfaces as SocketTimeoutException and
     * STATUS_TIMEOUT.
     */
    private static final int CONNECT_TIMEOUT_MS = 60 * 1000;
    private static final int READ_TIMEOUT_MS = 60 * 1000;
    private static final int BUFFER_SIZE = 1024;

    /**
     * Package-private so SecureHolderApi can set it. If trustAll is also true, it takes precedence
     * because execute checks trustAll first.
     */
    boolean useKeyStore;
    boolean trustAll;
    /**
     * Only read when useKeyStore is true and the URL is https.
     */
    KeyStore keyStore = null;
    private HttpURLConnection connection;
    private String contentType = CONTENT_TYPE_JSON;

    private HttpResponse get(String urlServer, String urlCallService, String parameters) {
        return execute(METHOD_GET, urlServer, urlCallService, parameters);
    }

    public final HttpResponse post(String urlServer, String urlCallService, String parameters) {
        return execute(METHOD_POST, urlServer, urlCallService, parameters);
    }

    /**
     * Builds the URL, configures TLS, cookies, headers and stream settings, sends any body,
     * harvests the response headers, then reads either the success stream or the error stream.
     * Every exception maps to an error HttpResponse, and the connection is always disconnected.
     */
    private HttpResponse execute(String httpRequestType, String urlServer, String urlCallService, String parameters) {
        InputStream in = null;
        HttpResponse response = new HttpResponse();
        String fullUrlServer = urlServer;
        try {
            // Sets a process-wide system property, so it also affects every other connection in
            // the app on those old API levels.
            if (Build.VERSION.SDK_INT < 8) {
                System.setProperty("http.keepAlive", "false");
            }
            if (urlCallService != null && !"".equals(urlCallService)) {
                fullUrlServer = urlServer + urlCallService;
            }
            URL url;
            // For GET, parameters are concatenated raw onto the URL, so the caller must supply any
            // "?" and encoding. For POST, parameters become the request body instead.
            if (METHOD_GET.equals(httpRequestType)) {
                url = new URL(fullUrlServer + parameters);
            } else {
                url = new URL(fullUrlServer);
            }

            // The scheme test is case-sensitive and uses urlServer, not the full URL.
            if (urlServer.startsWith("https://")) {
                connection = (HttpsURLConnection) url.openConnection();
                // Any exception in this block is swallowed, and the connection keeps whatever
                // socket factory it already had.
                if (trustAll) {
                    SSLContext sc;
                    try {
                        // Use the platform's default trust managers for certificate chains
                        TrustManagerFactory defaultTmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        defaultTmf.init((KeyStore) null);
                        TrustManager[] cert = defaultTmf.getTrustManagers();

                        // Use the platform's default host name verification
                        HostnameVerifier hostnameVerifierDefault = HttpsURLConnection.getDefaultHostnameVerifier();
                        sc = SSLContext.getInstance("SSL");
                        sc.init(null, cert, new java.security.SecureRandom());
                        ((HttpsURLConnection) connection).setSSLSocketFactory(sc.getSocketFactory());
                        ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifierDefault);
                    } catch (Exception e) {
                    }
                } else if (useKeyStore) {
                    // Trust anchors come from keyStore. A null keyStore makes init fall back to
                    // the platform's default trust store.
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init(keyStore);
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, tmf.getTrustManagers(), null);
                    SSLSocketFactory newFactory = context.getSocketFactory();
                    if (newFactory != null) {
                        ((HttpsURLConnection) connection).setSSLSocketFactory(newFactory);
                    }
                }
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            CookieManager cookieManager = new CookieManager();
            // Cookies are looked up under urlServer, the same key that the response handling below
            // stores them under.
            Collection<HttpCookie> cookies = CookieStore.getInstance().getCookies(urlServer);
            if (cookies != null && !cookies.isEmpty()) {
                connection.setRequestProperty("Cookie", TextUtils.join(";", cookies));
            }

            // Each stored header name is sent once, with its values joined by ";".
            Map<String, List<String>> headers = HeaderManager.getInstance().getHeaders(urlServer);
            if (headers != null) {
                for (String key : headers.keySet()) {
                    String value = TextUtils.join(";", headers.get(key));
                    connection.setRequestProperty(key, value);
                }
            }
            // setDoOutput switches the connection to POST and is only needed when a body is
            // written.
            if (METHOD_POST.equals(httpRequestType)) {
                connection.setDoOutput(true);
            }
            // A chunk length of 0 selects the default chunk size, and this setting is applied to
            // GET requests as well.
            connection.setChunkedStreamingMode(0);
            // Requesting identity encoding keeps the body uncompressed, so readStream can decode
            // the bytes directly as UTF-8 text.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            // Redirects are not followed, so a 3xx status ends up in the error branch below.
            connection.setInstanceFollowRedirects(false);

            if (METHOD_POST.equals(httpRequestType)) {
                connection.setRequestProperty("Content-Type", contentType);
                // Send data
                OutputStream os = connection.getOutputStream();
                // A null parameters value throws NullPointerException here, which the generic
                // catch turns into status 999.
                os.write(parameters.getBytes("UTF-8"));
                os.close();
            }
            // Every response header except Set-Cookie and the body framing headers is stored and
            // sent again as a request header on later calls to the same base.
            Map<String, List<String>> map = connection.getHeaderFields();
            if (map != null && map.keySet() != null) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    // This match is case-sensitive, while the three excluded framing headers are
                    // compared ignoring case.
                    if ("Set-Cookie".equals(key)) {
                        List<String> cookieslist = map.get("Set-Cookie");
                        List<HttpCookie> receivedCookies = new ArrayList<HttpCookie>();
                        if (cookieslist != null) {
                            for (String c : cookieslist) {
                                // Only the first cookie parsed from each Set-Cookie value is kept.
                                // A malformed value makes parse throw, which ends the call with
                                // status 999.
                                receivedCookies.add(HttpCookie.parse(c).get(0));
                            }
                            CookieStore.getInstance().setCookies(urlServer, receivedCookies);
                        }
                    } else if (!"Content-Length".equalsIgnoreCase(key)
                            && !"Transfer-Encoding".equalsIgnoreCase(key)
                            && !"Content-Encoding".equalsIgnoreCase(key)) {
                        HeaderManager.getInstance().addHeader(urlServer, key, map.get(key));
                    }
                }
            }
            // getInputStream throws for error statuses, so in stays null and the status code
            // decides the branch below.
            try {
                in = new BufferedInputStream(connection.getInputStream());
            } catch (Exception ie) {
                in = null;
            }
            // Any 2xx code is normalised to STATUS_OK; for example, 204 becomes 200. Headers are
            // only attached when a success stream was obtained.
            if (connection.getResponseCode() >= 200 && connection.getResponseCode() <= 299) {
                response.statusCode = HttpResponse.STATUS_OK; // success
                if (in != null) {
                    response.body = readStream(in);
                    response.headers = connection.getHeaderFields();
                }
            } else {
                InputStream error = connection.getErrorStream();
                // When the server sends no error body, the message is an empty string.
                String errorStr = error != null ? readStream(new BufferedInputStream(error)) : "";
                response = errorResponse(connection.getResponseCode(), errorStr);
            }
        } catch (MalformedURLException e) {
            // URL parse failures are reported with 404 rather than a local code.
            response = errorResponse(404, "MALFORMED URL " + e.getLocalizedMessage());
        } catch (SocketTimeoutException e) {
            response = errorResponse(HttpResponse.STATUS_TIMEOUT, e.getLocalizedMessage());
        } catch (IOException e) {
            response = errorResponse(404, "IOEX e=" + e.getLocalizedMessage());
        } catch (NetworkOnMainThreadException e) {
            // Status 600 signals that the call ran on the UI thread.
            response = errorResponse(600, e.getLocalizedMessage());
        } catch (Exception e) {
            // Everything else, including parse failures and null inputs, becomes 999.
            response = errorResponse(999, e.getLocalizedMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Decodes the stream as UTF-8 in chunks of 1024 chars. It closes the stream even when a read
     * fails, and the IOException still propagates to execute.
     */
    private static String readStream(InputStream in) throws IOException {
        StringWriter writer = new StringWriter();
        char[] buffer = new char[BUFFER_SIZE];
        try {
            Reader streamReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            int n;
            while ((n = streamReader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            in.close();
            writer.close();
        }
        return writer.toString();
    }

    /**
     * The result's headers stay null. A 401 replaces any server message with a fixed text.
     */
    private static HttpResponse errorResponse(int statusCode, String msg) {
        HttpResponse response = new HttpResponse();

        response.statusCode = statusCode;
        response.body = msg;
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED){
        	response.body = "AUTHENTICATION ERROR : RESOLVE ERROR 401";
        }

        return response;
    }

    private SSLSocketFactory createSocketFactory() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    private void enableTrustAll() {
        trustAll = true;
    }

    private void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    private void enableKeyStoreTrust() {
        useKeyStore = true;
    }

    private void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
