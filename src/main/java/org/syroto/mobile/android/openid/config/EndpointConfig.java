/*
 * Fills one shared instance with the endpoint URL, the optional context and the pinning settings,
 * read from the JSON that AppContextHolder has already parsed. It turns the intermediate and leaf
 * certificate strings into a KeyStore through CertificateLoader. load reads AppContextHolder's
 * json field, so it can only run after that holder's loadConfig.
 */
package org.syroto.mobile.android.openid.config;

import java.security.KeyStore;
import java.util.ArrayList;

import org.syroto.mobile.android.openid.net.util.CertificateLoader;
import org.json.JSONObject;

public final class EndpointConfig {

	static EndpointConfig instance;

	public String url;
	public String ctx;
	public String certLeaf;
	public String certInt;
	public Boolean pinEnabled;

	public KeyStore keyStore;
	
	private EndpointConfig() throws Exception {}

	public static EndpointConfig getInstance() throws Exception {
		if (instance == null) {
			instance = new EndpointConfig();
		}
		return instance;
	}

	private void load() throws Exception {

			try {

				JSONObject cfg = AppContextHolder.getInstance().json;

				url = cfg.getString("org.syroto.mobile.android.openid.spUrl");
				if (cfg.has("org.syroto.mobile.android.openid.spCtx")) {
					// The key is optional. When it is absent, ctx keeps its previous value, which
					// is null on a fresh instance.
					ctx = cfg.getString("org.syroto.mobile.android.openid.spCtx");
				}
				// getBoolean accepts a JSON boolean or the strings "true" and "false". Any other
				// value throws.
				pinEnabled = cfg.getBoolean("org.syroto.mobile.android.openid.spPinEnabled");
				certInt = cfg.getString("org.syroto.mobile.android.openid.spCertInt");
				certLeaf = cfg.getString("org.syroto.mobile.android.openid.spCertLeaf");

				// Only non-empty strings go to the loader, intermediate first and leaf second.
				// When both are empty, the loader receives an empty list.
				ArrayList<String> arr = new ArrayList<String>();
				if (certInt != null && !"".equals(certInt)) {
					arr.add(certInt);
				}
				if (certLeaf != null && !"".equals(certLeaf)) {
					arr.add(certLeaf);
				}

				keyStore = CertificateLoader.loadKeyStore(arr);

			} catch (Exception e) {
				// A missing required key makes getString or getBoolean throw, and every such
				// failure surfaces with this one message.
				throw new Exception("config file key error");
			}

	}
	
	private KeyStore getKeyStore() { return keyStore; }
	private String getUrl() { return url; }
	private String getCtx() { return ctx; }
	private Boolean isPinEnabled() { return pinEnabled; }
	
}
