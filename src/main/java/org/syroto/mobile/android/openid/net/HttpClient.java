/*
 * Sends one GET or POST per call over HttpURLConnection. It can route through an HTTP proxy, use
 * TLS trust built from a KeyStore, and replay cookies and headers stored per base URL in
 * SessionStore and HeaderStore. After the response arrives, it saves Set-Cookie values to
 * SessionStore and most other headers to HeaderStore, so each response shapes the next request to
 * the same base URL. Every outcome, thrown exceptions included, comes back as an HttpResponse: its
 * statusCode is either the server's code or a local code chosen in the catch blocks.
 */
package org.syroto.mobile.android.openid.net;

import android.os.Build;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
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

public final class HttpClient {

	public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
	public static final String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";

	private static final String TAG = "PCHttpConnector";

	private static final String METHOD_GET = "GET";
	private static final String METHOD_POST = "POST";

	private static final int CONNECT_TIMEOUT_MS = 60000;
	private static final int READ_TIMEOUT_MS = 60000;
	private static final int BUFFER_SIZE = 1024;

	/**
	 * Assigned in execute for the current call and disconnected in its finally block.
	 */
	private HttpURLConnection connection;

	/**
	 * Used by both TLS branches in execute. When trustAllCerts and keyStoreTrust are both set, the
	 * trustAllCerts branch wins.
	 */
	public KeyStore keyStore = null;
	public boolean keyStoreTrust;
	public boolean trustAllCerts;
	// When set, connections go through the HTTP proxy at proxyUrl (host:port).
	public boolean useProxy;
	public String proxyUrl;

	/**
	 * Sent as Content-Type only on POST.
	 */
	public String contentType = CONTENT_TYPE_JSON;

	private HttpResponse get(final String baseUrl, final String path, final String concat) {
		// The third argument is appended directly to the endpoint, so it must already start with
		// "?" and hold an encoded query when one is needed.
		return execute(METHOD_GET, baseUrl, path, concat);
	}

	public final HttpResponse post(final String baseUrl, final String path, final String body) {
		return execute(METHOD_POST, baseUrl, path, body);
	}

	private HttpResponse execute(final String method, final String baseUrl, final String path, final String body) {

		HttpResponse result = new HttpResponse();

		try {

			// Turns keep-alive off only on API levels below 8, and does so for the whole process
			// through a system property.
			if (Build.VERSION.SDK_INT < 8) {
				System.setProperty("http.keepAlive", "false");
			}

			String endpoint = baseUrl;
			if (path != null && !"".equals(path)) {
				endpoint = baseUrl + path;
			}

			URL url = null;
			if (METHOD_GET.equals(method)) {
				url = new URL(endpoint + body);
			} else {
				url = new URL(endpoint);
			}

			url.toString();

			if (baseUrl.startsWith("https://")) {

				this.connection = (HttpsURLConnection) openConnection(url);
				// In this branch the factory comes from buildSocketFactory using keyStore. When
				// keyStore is null, or building throws, the connection keeps the platform default
				// factory.
				if (trustAllCerts) {

					// Code to trust certs from the configured key store

					if (keyStore != null) {
						try {
							SSLSocketFactory configuredFactory = buildSocketFactory();
							if (configuredFactory != null) {
								((HttpsURLConnection) this.connection).setSSLSocketFactory(configuredFactory);
							}
						} catch (Exception e) {
						}
					}

				} else if (keyStoreTrust) {
					// Unlike the branch above, errors here are not caught locally; they reach the
					// outer catch and come back as code 999. A null keyStore makes init use the
					// platform's default trust anchors.
					TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory
							.getDefaultAlgorithm());
					trustFactory.init(keyStore);

					SSLContext context = SSLContext.getInstance("TLS");
					context.init(null, trustFactory.getTrustManagers(), null);
					SSLSocketFactory socketFactory = context.getSocketFactory();

					if (socketFactory != null) {
						((HttpsURLConnection) this.connection).setSSLSocketFactory(socketFactory);
					}
				}

			} else {
				this.connection = (HttpURLConnection) openConnection(url);
			}

			CookieManager cookieManager = new CookieManager();

			// The collection holds this URL's stored cookies plus every shared session cookie from
			// SessionStore.
			final Collection<String> allCookies = SessionStore.getInstance().getCookies(baseUrl);
			if (allCookies != null && !allCookies.isEmpty()) {
				final List<String> cookiePairs = new ArrayList<String>();
				for (String cookie : allCookies) {
					// Only the name=value part before the first ';' is sent. For example, "a=1;
					// Path=/; HttpOnly" becomes "a=1", and the pairs are joined with "; ".
					cookiePairs.add(cookie.split(";", 2)[0].trim());
				}
				this.connection.setRequestProperty("Cookie", TextUtils.join("; ", cookiePairs));
			}

			final Map<String, List<String>> headers = HeaderStore.getInstance().getHeaders(baseUrl);
			String value;
			if (headers != null) {
				Set<String> keySet = headers.keySet();
				for (String key : keySet) {
					// Several values stored under one name are joined with ";" into a single
					// request header.
					value = TextUtils.join(";", headers.get(key));
					this.connection.setRequestProperty(key, value);
				}
			}

			if (METHOD_POST.equals(method)) {
				this.connection.setDoOutput(true);
			}

			// A chunk length of 0 asks for the default chunk size. It is set for GET as well.
			this.connection.setChunkedStreamingMode(0);
			// Asks for an uncompressed body, so readStream can decode the bytes directly as UTF-8.
			this.connection.setRequestProperty("Accept-Encoding", "identity");
			this.connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			this.connection.setReadTimeout(READ_TIMEOUT_MS);

			// Redirects are not followed: a 3xx code goes to the error branch below with its own
			// status.
			this.connection.setInstanceFollowRedirects(false);

			if (METHOD_POST.equals(method)) {
				this.connection.setRequestProperty("Content-Type", this.contentType);
				OutputStream out = this.connection.getOutputStream();
				// A null body on POST throws NullPointerException here, which the generic catch
				// turns into 999.
				out.write(body.getBytes("UTF-8"));
				out.close();
			}

			// Reading the header fields connects and fetches the response if that has not happened
			// yet, so for GET this is where the request goes out.
			final Map<String, List<String>> headerFields = this.connection.getHeaderFields();
			if (headerFields != null && headerFields.keySet() != null) {

				// The status line sits under a null key. Neither test below matches null, so that
				// entry reaches addHeader, which drops it because the name is null.
				for (String k : headerFields.keySet()) {
					// The match is case-sensitive, so only a key spelled exactly "Set-Cookie" is
					// sent to SessionStore.
					if ("Set-Cookie".equals(k)) {
						final List<String> allCookiesNew = headerFields.get("Set-Cookie");
						List<String> cookies = new ArrayList<String>();
						if (allCookiesNew != null) {

							for (String cookie : allCookiesNew) {
								cookies.add(cookie);
							}

							SessionStore.getInstance().storeCookies(baseUrl, cookies);

						}
					} else if (!"Content-Length".equalsIgnoreCase(k)
							&& !"Transfer-Encoding".equalsIgnoreCase(k)
							&& !"Content-Encoding".equalsIgnoreCase(k)) {
						HeaderStore.getInstance().addHeader(baseUrl, k, headerFields.get(k));
					}
				}
			}

			// Every 2xx code is reported as STATUS_OK. For example, a 204 comes back as 200, and
			// only this branch copies the headers into the result.
			if (this.connection.getResponseCode() >= 200 && this.connection.getResponseCode() <= 299) {
				InputStream in = new BufferedInputStream(this.connection.getInputStream());
				result.statusCode = HttpResponse.STATUS_OK;
				result.body = readStream(in);
				result.headers = this.connection.getHeaderFields();
			} else {
				// The error stream is null when the server sent no body, and errorBody is then "".
				final InputStream err = this.connection.getErrorStream();
				String errorBody = err != null ? readStream(new BufferedInputStream(err)) : "";
				result = errorResponse(this.connection.getResponseCode(), errorBody);
			}

		} catch (MalformedURLException e) {
			result = errorResponse(404, "MALFORMED URL " + e.getLocalizedMessage());
		} catch (SocketTimeoutException e) {
			result = errorResponse(HttpResponse.STATUS_TIMEOUT, e.getLocalizedMessage());
		} catch (EOFException ex) {
			result = errorResponse(404, "EOF e=" + ex.getLocalizedMessage());
		} catch (IOException ex) {
			result = errorResponse(404, "IOEX e=" + ex.getLocalizedMessage());
		} catch (NetworkOnMainThreadException ex) {
			result = errorResponse(600, ex.getLocalizedMessage());
		} catch (Exception ex) {
			result = errorResponse(999, ex.getLocalizedMessage());
		}

		finally {
			// Runs on every path, so the connection is released even when a catch built the
			// result.
			if (this.connection != null) {
				this.connection.disconnect();
			}
		}
		return result;
	}

	private URLConnection openConnection(final URL url) throws IOException {
		if (useProxy && proxyUrl != null) {
			final URI proxy = URI.create(proxyUrl.contains("://") ? proxyUrl : "http://" + proxyUrl);
			return url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHost(), proxy.getPort())));
		}
		return url.openConnection();
	}

	/**
	 * Decodes the whole stream as UTF-8 in chunks of BUFFER_SIZE characters and closes the input
	 * even when reading fails.
	 */
	private static String readStream(final InputStream in) throws IOException {
		Writer writer = new StringWriter();

		char[] buffer = new char[BUFFER_SIZE];
		try {
			Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
			return writer.toString();
		} finally {
			in.close();
			writer.close();
		}
	}

	private static HttpResponse errorResponse(final int statusCode, final String body) {
		HttpResponse res = new HttpResponse();
		res.statusCode = statusCode;
		res.body = body;

		// A 401 always gets this fixed text in place of whatever the server sent.
		if (res.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			res.body = "AUTHENTICATION ERROR : RESOLVE ERROR 401";
		}

		return res;
	}

	private SSLSocketFactory buildSocketFactory() throws Exception {
		TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null keyStore makes init fall back to the platform's default trust anchors.
		trustFactory.init(keyStore);

		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trustFactory.getTrustManagers(), null);
		return context.getSocketFactory();
	}

	private void enableTrustAll() {
		this.trustAllCerts = true;
	}

	private void setKeyStore(final KeyStore ks) {
		this.keyStore = ks;
	}

	private void enableKeyStoreTrust() {
		this.keyStoreTrust = true;
	}

	private void setContentType(final String form) {
		this.contentType = form;
	}

}
