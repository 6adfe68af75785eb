/*
 * Keeps string values as certificates in a key store file, reading each value back from the
 * subject key identifier extension by cutting off a fixed two leading bytes. Every operation
 * reopens the store; a missing files-directory copy falls back to the bundled asset, and every
 * write rewrites the whole file. It uses the same file name and preferences name as
 * AsnKeyStoreSecureHolder, and keeps one key string plus a timestamp in those preferences through
 * containsKey.
 */
package org.syroto.mobile.android.sca.secureholder.v3;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.syroto.mobile.android.sca.secureholder.v3.storage.KeyValueStore;
import org.spongycastle.asn1.x509.Extension;

final class KeyStoreSecureHolder implements KeyValueStore {
	static final String KEYSTORE_NAME = "SCA_HOLDER";
	static final String KEYSTORE_EXTENSION = ".ubr";

	static final String APP_REGISTER_ID_TAG = "APP_REGISTER_ID";
	static final String APP_SECRET_TAG = "APP_SECRET";
	static final String CERT_TAG = "_CERT";
	static final String PK2_TAG = "_PK2";
	static final String PK1_TAG = "_PK1";
	static final String PKU_TAG = "_PKU";
	static final String CNU_TAG = "_CNU";
	static final String SOSP_TAG = "_SOSP";
	static final String XPID_TAG = "_XPID";

	static final String SERVER_CERT_KEY = "SERVER_CERT";

	static final String ACTIVE_USER_KEY = "ACTIVE_USER";
	static final String SEC_ACTIVE_KEY = "SEC_ACTIVE";

	private final String metadataKey = "SCA_METADATA";
	private final String metadataTimestampKey = "SCA_METADATA_TIMESTAMP";

	/**
	 * Used for both load and store of the files-directory copy, so changing it leaves files saved
	 * earlier unreadable; the bundled asset is loaded without it.
	 */
	static final char[] KEYSTORE_PASSWORD = new char[] { 'S', 'C', 'A', '_',
			'H', 'O', 'L', 'D', 'E', 'R' };

	private Context appContext;

	private KeyStoreSecureHolder(Context context) throws Exception {
		if (context == null) {
			throw new Exception("Contesto non valido!");
		} else {
			this.appContext = context.getApplicationContext();
		}
	}

	/**
	 * Stores value in a certificate under key + "_APP_REGISTER_ID" (key "user1" gives
	 * "user1_APP_REGISTER_ID"), replacing an older certificate entry there; null or empty values
	 * and any failure, including the save's IllegalStateException, return false.
	 */
	@Override
	public boolean putValue(String key, String value) {
		if (value != null && value.length() > 0)
			try {
				KeyStore ks = openKeyStore();

				X509Certificate cert = CryptoUtils.createSelfSignedCertificate(
						value, "CN=AppRegID");

				String pinAlias = key + "_" + APP_REGISTER_ID_TAG;

				ks.setCertificateEntry(pinAlias, cert);

				saveKeyStore(ks);

				return true;
			} catch (Exception e) {
			}
		return false;
	}

	/**
	 * Returns null when there is no certificate or any step throws: a missing extension leaves
	 * octets null and the length access throws NullPointerException, and fewer than two bytes
	 * throws NegativeArraySizeException, both caught below.
	 */
	@Override
	public String getValue(String key) {
		String value = null;
		try {

			KeyStore ks = openKeyStore();

			String pinAlias = key + "_" + APP_REGISTER_ID_TAG;

			X509Certificate cert = (X509Certificate) ks.getCertificate(pinAlias);
			if (cert != null) {
				byte[] octets = cert.getExtensionValue(Extension.subjectKeyIdentifier
						.getId());
				// skip the DER octet string tag and length bytes
				byte[] octs = new byte[octets.length - 2];

				// Dropping exactly two bytes holds only while the DER length fits in one byte, at
				// most 127 content bytes: 10 content bytes arrive as 12 bytes (tag, length 0x0A,
				// content) and leave as those 10. The result is turned into a String with the
				// platform default charset.
				for (int i = 2; i < octets.length; i++) {
					octs[i - 2] = octets[i];
				}

				value = new String(octs);
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Writes unconditionally under key + "_APP_SECRET", replacing an earlier entry, with the same
	 * input and failure rules as putValue.
	 */
	@Override
	public boolean putIfAbsent(String key, String value) {
		if (value != null && value.length() > 0)
			try {
				KeyStore ks = openKeyStore();

				X509Certificate cert = CryptoUtils
						.createSelfSignedCertificate(value, "CN=AppSecID");

				String passwordAlias = key + "_" + APP_SECRET_TAG;

				ks.setCertificateEntry(passwordAlias, cert);

				saveKeyStore(ks);

				return true;
			} catch (Exception e) {
			}
		return false;
	}

	/**
	 * Reads the alias written by putIfAbsent and cuts two bytes exactly as getValue does.
	 */
	@Override
	public String readValue(String key) {
		String value = null;
		try {

			KeyStore ks = openKeyStore();

			X509Certificate cert = (X509Certificate) ks.getCertificate(key
					+ "_" + APP_SECRET_TAG);
			if (cert != null) {
				byte[] octets = cert.getExtensionValue(Extension.subjectKeyIdentifier
						.getId());
				// skip the DER octet string tag and length bytes
				byte[] octs = new byte[octets.length - 2];

				for (int i = 2; i < octets.length; i++) {
					octs[i - 2] = octets[i];
				}

				value = new String(octs);
			}
		} catch (Exception e) {
		}
		return value;
	}

	private SharedPreferences getPreferences() {
		return appContext.getSharedPreferences(KEYSTORE_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Does no lookup: records a non-null key and the current time in the preferences file and
	 * returns the commit result, which getStoreName and getExpiryMillis read back.
	 */
	@Override
	public boolean containsKey(String key) {
		if (key != null) {
			try {
				SharedPreferences.Editor edit = getPreferences().edit();
				edit.putString(metadataKey, key);
				edit.putLong(metadataTimestampKey, System.currentTimeMillis());

				return edit.commit();
			} catch (Exception e) {
			}
		}
		return false;
	}

	@Override
	public String getStoreName() {
		return getPreferences().getString(metadataKey, null);
	}

	@Override
	public long getExpiryMillis() {
		return getPreferences().getLong(metadataTimestampKey, 0);
	}

	private KeyStore openKeyStore() throws KeyStoreException,
			CertificateException, NoSuchAlgorithmException, IOException {
		KeyStore ks = KeyStore.getInstance("UBER");

		FileInputStream ksis = null;
		File ksFile = new File(appContext.getFilesDir(), KEYSTORE_NAME
				+ KEYSTORE_EXTENSION);
		if (!ksFile.exists()) {
			// fall back to the keystore bundled in the assets
			InputStream inputStream = appContext.getAssets().open(
					KEYSTORE_NAME + KEYSTORE_EXTENSION, Context.MODE_PRIVATE);
			try {
				ks.load(inputStream, null);
			} finally {
				inputStream.close();
			}
		} else {
			ksis = new FileInputStream(ksFile);
			try {
				ks.load(ksis, KEYSTORE_PASSWORD);
			} finally {
				ksis.close();
			}
		}

		return ks;
	}

	/**
	 * Rewrites the whole file each time. Errors are rethrown unchecked, so callers see that the
	 * write failed.
	 */
	private void saveKeyStore(KeyStore ks) {
		try {
			File ksFile = new File(appContext.getFilesDir(), KEYSTORE_NAME
					+ KEYSTORE_EXTENSION);
			FileOutputStream ksos = new FileOutputStream(ksFile);
			try {
				ks.store(ksos, KEYSTORE_PASSWORD);
			} finally {
				ksos.close();
			}
		} catch (CertificateException | NoSuchAlgorithmException
				| KeyStoreException | IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
