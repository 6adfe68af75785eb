/*
 * Builds Retrofit service proxies, each on a freshly configured OkHttp client. The client gets the
 * redirect policy, the application's cookie jar, a converter chosen by format, and optional Basic
 * auth and session interceptors. It also gets a stub interceptor, certificate trust chosen by
 * environment, and 30-second timeouts. Clients with no credentials and a base URL outside the
 * session-bound paths are kept in a four-entry LRU cache keyed by the SSL flags, redirect flag,
 * base URL and format. A matching later call then reuses the built Retrofit instead of rebuilding
 * the client.
 */
package sybevel.posteapp.appbpol.network;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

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
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.paymentsengine.api.SessionInterceptor;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.SessionLogger;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import sybevel.posteapp.appbpol.utils.EnvironmentUtils;

/**
 * Classe factory utilizzata per creare oggetti corrispondenti all'interfaccia di servizio {@code S}.
 */
public class RetrofitFactory
{

	private static final String            logTag      = RetrofitFactory.class.getName();
	/**
	 * Holds at most 4 Retrofit instances; putting a fifth evicts the least recently used one.
	 */
	private static       LruCache<ClientCacheKey, Retrofit> clientCache = new LruCache<ClientCacheKey,Retrofit>(4);

	/**
	 * Only XML changes the converter; STRING and JSON both get the Gson converter.
	 */
	public enum ResponseFormat {
		STRING, JSON, XML;
	}
	/**
	 * Value key for the client cache: two requests share a Retrofit only when all five fields
	 * match.
	 */
	private static class ClientCacheKey {

		private boolean followRedirects;
		private boolean strictSsl;
		private boolean verifyHostname;
		private ResponseFormat format;
		private String baseUrl;

		public ClientCacheKey(boolean strictSsl, boolean followRedirects, boolean verifyHostname, String baseUrl, ResponseFormat format)
		{
			this.strictSsl = strictSsl;
			this.followRedirects = followRedirects;
			this.verifyHostname = verifyHostname;
			this.baseUrl = baseUrl;
			this.format = format;
		}

		/**
		 * Objects.hash needs API 19; older devices hash the base URL alone, so keys that differ
		 * only in flags or format share a bucket and are told apart by equals.
		 */
		@Override
		public int hashCode()
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				return Objects.hash(strictSsl, followRedirects, verifyHostname, baseUrl, format);
			return this.baseUrl.hashCode();
		}

		@Override
		public boolean equals(@Nullable Object obj)
		{
			if (!(obj instanceof ClientCacheKey)) {
				return false;
			}

			ClientCacheKey other = (ClientCacheKey) obj;

			if (other.strictSsl != this.strictSsl) return false;
			if (other.followRedirects != this.followRedirects) return false;
			if (other.verifyHostname != this.verifyHostname) return false;
			// The base URL comparison ignores case, unlike the other fields, which must match
			// exactly.
			if (!(other.baseUrl.equalsIgnoreCase(this.baseUrl))) return false;
			if (other.format != this.format) return false;

			return true;
		}
	}

	/**
	 * Shorthand overload that passes strictSsl true and verifyHostname false.
	 */
	public static <S> S createService(Context context, String baseUrl, boolean followRedirects, Class<S> serviceClass, final String username, final String password, ResponseFormat format)
	{
		return createService(context, baseUrl, followRedirects, serviceClass, username, password, format, true, false);
	}

	public static <S> S createService(Context context, String baseUrl, boolean followRedirects, Class<S> serviceClass, final String username, final String password, ResponseFormat format, boolean strictSsl, boolean verifyHostname) {

		// A null context falls back to the application context, which is later used for settings,
		// resources and the interceptors.
		if(context==null)
			context = BancoPostaApplication.getInstance().getApplicationContext();

        ClientCacheKey clientKey = new ClientCacheKey(strictSsl, followRedirects, verifyHostname, baseUrl, format);
        // A client built with credentials or a session token keeps them inside its interceptors,
        // so only clients without either may be shared through the cache.
        boolean cacheable = username == null && password == null
                && !baseUrl.contains("/sca/") && !baseUrl.contains("jod-idp-retail");

        // On a hit, a new proxy is made from the cached Retrofit and all client setup below is
        // skipped.
        if (cacheable && clientCache.get(clientKey) != null) {
                SessionLogger.logVerbose(logTag, "Client Config cache hit");
                return clientCache.get(clientKey).create(serviceClass);
        }

        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();

		// Outside the production web-service list, TLS uses the platform's default trust managers
		// and the default HttpsURLConnection hostname verifier.
		if(SettingsActivity.getWsList(context)!= ConstantsLogin.WS_LIST.PRODUZIONE){
			final X509TrustManager trustAllCert = new X509TrustManager() {

				@Override
				public void checkClientTrusted(X509Certificate[] certs, String s) throws CertificateException {

				}

				@Override
				public void checkServerTrusted(X509Certificate[] certs, String s) throws CertificateException {

				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			};
			// Create a trust manager that does not validate certificate chains
			final X509TrustManager[] trustAllCerts = new X509TrustManager[]{
				trustAllCert
			};

			SSLContext sc = null;
			try {
				sc = SSLContext.getInstance("TLS");
				TrustManagerFactory platformTrust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// Initialising with a null KeyStore makes the factory load the system CA store;
				// its first trust manager is cast to X509TrustManager for OkHttp.
				platformTrust.init((KeyStore) null);
				sc.init(null, platformTrust.getTrustManagers(), new SecureRandom());

				httpClient.hostnameVerifier(new HostnameVerifier() {
					@Override
					public boolean verify(String hostname, SSLSession sslSession)
					{
						return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
					}
				});
				httpClient.sslSocketFactory(sc.getSocketFactory(), (X509TrustManager) platformTrust.getTrustManagers()[0]);
			} catch (Exception e) {
				// On failure the error is logged and the builder keeps OkHttp's default TLS
				// settings.
				AppLog.errorWithThrowable(logTag,e.getLocalizedMessage(),e);
			}


		}


		// followSslRedirects covers redirects that switch between HTTP and HTTPS, so both flags
		// follow the same argument.
		httpClient.followRedirects(followRedirects);
		httpClient.followSslRedirects(followRedirects);

		httpClient.cookieJar(BancoPostaApplication.getInstance().getNetworkClient());

		// prendo la factory corretta a seconda del format
		Converter.Factory factory = GsonConverterFactory.create();
			// XML uses the non-strict Simple XML converter, which tolerates elements the model
			// lacks. Basic auth is only added for non-XML formats and only when both username and
			// password are non-null.
			if (format == ResponseFormat.XML) {
				factory = SimpleXmlConverterFactory.createNonStrict();
			}
			else if (username != null && password != null) {
				// For example, username "u" and password "p" give "Basic dTpw"; NO_WRAP keeps the
				// value on one line, as a header needs.
				final String credentials = "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);

				httpClient.interceptors().add(new Interceptor() {
					@Override
					public Response intercept(Interceptor.Chain chain) throws IOException {
						Request original = chain.request();

						// Request customization: add request headers
						Request.Builder requestBuilder = original.newBuilder()
							.header("Authorization", credentials);
							requestBuilder.header("Accept", "application/json");
						// The original method and body are carried over unchanged, so only the
						// headers differ.
						requestBuilder.method(original.method(), original.body());

						return chain.proceed(requestBuilder.build());
					}
				});
			}

		// custom interceptor
        if (!TextUtils.isEmpty(AppSession.getInstance().getSessionToken()) && baseUrl.contains("/sca/")
                || baseUrl.contains("jod-idp-retail")) {
                httpClient.interceptors().add(new SessionInterceptor(context, AppSession.getInstance().getSessionToken()));
        }
		// Added after the Basic auth and session interceptors, so it runs after them on every
		// request.
		httpClient.interceptors().add(new StubInterceptor(context));

		// In production the trust store is limited to five certificates bundled as raw resources.
		// This socket factory replaces any one set in the non-production branch above.
		if (EnvironmentUtils.isProduction() || SettingsActivity.getWsList(context).equals(ConstantsLogin.WS_LIST.PRODUZIONE)) {
			try {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				Certificate ca = null;
				InputStream certificate_r1 = context.getResources().openRawResource(R.raw.certificato_r1);
				InputStream certificate_r3 = context.getResources().openRawResource(R.raw.certificato_r3);
				InputStream certificate_g2 = context.getResources().openRawResource(R.raw.gsorganization_sha2_g2);
				InputStream certificate_padre = context.getResources().openRawResource(R.raw.certificato_padre_poste_it_g3);
				InputStream certificate_azure = context.getResources().openRawResource(R.raw.azure);
				Certificate ca2 = null;
				Certificate ca3 = null;
				Certificate ca4 = null;
				Certificate ca5 = null;

				try {
					ca = cf.generateCertificate(certificate_r1);
					ca2 = cf.generateCertificate(certificate_r3);
					ca3 = cf.generateCertificate(certificate_g2);
					ca4 = cf.generateCertificate(certificate_padre);
					ca5 = cf.generateCertificate(certificate_azure);
				} finally {
					certificate_r1.close();
					certificate_r3.close();
					certificate_g2.close();
					certificate_padre.close();
					certificate_azure.close();
				}
				KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// Loading with null arguments creates an empty in-memory store, which is then
				// filled under five distinct aliases.
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca", ca);
				keyStore.setCertificateEntry("ca2", ca2);
				keyStore.setCertificateEntry("ca3", ca3);
				keyStore.setCertificateEntry("ca4", ca4);
				keyStore.setCertificateEntry("ca5", ca5);

				String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
				// The factory then trusts only these five entries, not the system CAs.
				tmf.init(keyStore);
				SSLContext sslContext = SSLContext.getInstance("TLS");
				// A null SecureRandom makes the context use its default source of randomness.
				sslContext.init(null,tmf.getTrustManagers(), null);

				httpClient.sslSocketFactory(sslContext.getSocketFactory(),(X509TrustManager)tmf.getTrustManagers()[0]);
			}
			catch (CertificateException e)
			{
				e.printStackTrace();
				AppLog.debug(logTag, "CertificateException - " + e.getMessage().toString() );
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
				AppLog.debug(logTag, "NoSuchAlgorithmException - " + e.getMessage().toString() );
			}
			catch (KeyStoreException e)
			{
				e.printStackTrace();
				AppLog.debug(logTag, "KeyStoreException - " + e.getMessage().toString() );
			}
			catch (KeyManagementException e)
			{
				AppLog.debug(logTag, "KeyManagementException - " + e.getMessage().toString() );
				e.printStackTrace();
			}
			catch (IOException e)
			{
				AppLog.debug(logTag, "IOException - " + e.getMessage().toString() );
				e.printStackTrace();
			}

		}

		// The 30-second limit applies separately to connecting, to each read and to each write.
		httpClient.connectTimeout(30, TimeUnit.SECONDS);
		httpClient.readTimeout(30, TimeUnit.SECONDS);
		httpClient.writeTimeout(30, TimeUnit.SECONDS);

		// Retrofit rejects a base URL whose path does not end in "/", so callers must pass one
		// that does.
		Retrofit retrofit = new Retrofit.Builder()
			.baseUrl(baseUrl)
			.addConverterFactory(factory)
			.client(httpClient.build())
			.build();

		// Only clients that passed the cacheable test are stored; this put may evict the least
		// recently used entry.
		if (cacheable) {
			clientCache.put(clientKey,retrofit);
		}

		// Returns a dynamic proxy implementing serviceClass, such as PosteIdService, whose methods
		// build Calls on this client.
		return retrofit.create(serviceClass);
	}
}
