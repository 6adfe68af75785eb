/*
 * Holds the library's process-wide settings in one lazily created instance: an Android Context,
 * the JSON parsed from a config asset, the environment taken from it, and a one-byte flag.
 * loadConfig reads the asset through the stored context, so setContext has to run first.
 * EndpointConfig and IdpConfig later read the json field that loadConfig fills.
 */
package org.syroto.mobile.android.openid.config;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;

import org.syroto.mobile.android.openid.values.OpenIdInitConfig;
import org.json.JSONObject;

public final class AppContextHolder  {
	
	/**
	 * Set from the config value by exact constant name.
	 */
	public enum Environment { DEV, STAGE, PROD }
	
	private static AppContextHolder instance;
	
    public Context context;
    public Environment environment;
	/**
	 * Holds 1 or 0 in element 0. loadConfig and setSkipSsl overwrite that element and keep the
	 * array, so anyone holding the array sees the change.
	 */
	public byte[] skipSsl = {0};
	
	public JSONObject json = null;

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static AppContextHolder getInstance() {
		if (instance == null) {
			instance = new AppContextHolder();
		}
		return instance;
	}

	/**
	 * Rejecting null here stops loadConfig from failing later when it calls context.getAssets().
	 */
	private void setContext(final Context context) throws Exception { 
		if (context == null) {
			throw new Exception("Context must not be null");
		}
		else {
			this.context = context;
		}
	}
	
	private void loadConfig(final OpenIdInitConfig initConfig) throws Exception {

		InputStream inputStream = null;
		
		try {			
			
			final AssetManager assetManager = context.getAssets();
			inputStream = assetManager.open(initConfig.getConfigFileName());
			
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			
			final String source = new String(buffer);
			json = new JSONObject(source);
			
			// valueOf needs the exact constant name, for example "PROD". Any other text, or a
			// missing key, throws and ends as "Config file error".
			environment = Environment.valueOf(json.getString("org.syroto.mobile.android.openid.env"));
			
			// A Boolean built from a string is true only for "true" in any letter case. A value
			// such as "yes" gives false, so the flag becomes 0.
			Boolean skipSSL = new Boolean(json.getString("org.syroto.mobile.android.openid.skipSSL"));
			skipSsl[0] = (byte) (skipSSL ? 0x01:0x00);	
			
		} catch (Exception e) {
			// Every failure, including a missing asset, is reported with this one message and the
			// cause is dropped.
			throw new Exception("Config file error");
		}
		
		finally {
			if (inputStream != null)
				inputStream.close();
		}
	}
	
	private void setSkipSsl(final boolean shouldSkip) {
		skipSsl[0] = (byte) (shouldSkip ? 0x01:0x00);	
	}

	private byte[] getSkipSsl() {
		return this.skipSsl;
	}
	
	private Context getContext()  { return this.context; }
	private Environment getEnvironment()  { return this.environment; }
	private JSONObject getJson()  { return this.json; }

}
