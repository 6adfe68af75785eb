/*
 * Fills one shared instance with the identity-side URL, the optional context, the pinning flag and
 * a KeyStore built from its intermediate and leaf certificates. It reads the JSON already parsed
 * by AppContextHolder, so it depends on loadConfig having run. The proxy fields are not read by
 * load, so they keep their defaults (false and null) unless set directly.
 */
package org.syroto.mobile.android.openid.config;

import java.security.KeyStore;
import java.util.ArrayList;

import org.syroto.mobile.android.openid.net.util.CertificateLoader;
import org.json.JSONObject;

public final class IdpConfig {

	static IdpConfig instance;

	public String url;
	public String ctx;
	public String certLeaf;
	public String certInt;
	public Boolean pinEnabled;

	public KeyStore keyStore;
	// Outbound proxy for the IdP calls; off unless set.
	public boolean proxyEnabled;
	public String proxyUrl;
	
	private IdpConfig() throws Exception {}

	public static IdpConfig getInstance() throws Exception {
		if (instance == null) {
			instance = new IdpConfig();
		}
		return instance;
	}

	private void load() throws Exception {

			try {

				JSONObject cfg = AppContextHolder.getInstance().json;

				url = cfg.getString("org.syroto.mobile.android.openid.idpUrl");
				if (cfg.has("org.syroto.mobile.android.openid.idpCtx")) {
					// Absent key leaves ctx untouched, null on a new instance.
					ctx = cfg.getString("org.syroto.mobile.android.openid.idpCtx");
				}
				// getBoolean takes a JSON boolean or the strings "true" and "false". Other values
				// throw.
				pinEnabled = cfg.getBoolean("org.syroto.mobile.android.openid.idpPinEnabled");
				certInt = cfg.getString("org.syroto.mobile.android.openid.idpCertInt");
				certLeaf = cfg.getString("org.syroto.mobile.android.openid.idpCertLeaf");

				// Certificates are passed in the order intermediate then leaf, and empty strings
				// are skipped. With both empty, the list is empty.
				ArrayList<String> arr = new ArrayList<String>();
				if (certInt != null && !"".equals(certInt)) {
					arr.add(certInt);
				}
				if (certLeaf != null && !"".equals(certLeaf)) {
					arr.add(certLeaf);
				}

				keyStore = CertificateLoader.loadKeyStore(arr);

			} catch (Exception e) {
				// Any missing key or loader failure is reported only as this message, without the
				// original cause.
				throw new Exception("config file key error");
			}

	}
	
	private KeyStore getKeyStore() { return keyStore; }
	private String getUrl() { return url; }
	private String getCtx() { return ctx; }
	private Boolean isPinEnabled() { return pinEnabled; }
	
}
