/*
 * Stores string values in a key store file by wrapping each one in a certificate from
 * CryptoUtils.createSelfSignedCertificate, and reads them back from the subject key identifier
 * extension of the stored certificate. Every read or write reopens the store through openKeyStore,
 * and every write rewrites the whole file through saveKeyStore. putValue/getValue and
 * putIfAbsent/readValue use different alias suffixes, so the two pairs never see each other's
 * entries. A separate shared-preferences file holds one key string and a timestamp, written by
 * containsKey and removed by clearMetadata.
 */
package org.syroto.mobile.android.sca.secureholder.v3;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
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
import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.x509.Extension;

final class AsnKeyStoreSecureHolder implements KeyValueStore {
	/**
	 * Base name for the files-directory file and the bundled asset (both "SCA_HOLDER.ubr" with
	 * KEYSTORE_EXTENSION) and for the preferences file; its char form is also the password given
	 * to both load and store of the private file, so the two must stay in step.
	 */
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

	/**
	 * Keys inside the KEYSTORE_NAME preferences file; containsKey writes both entries and
	 * clearMetadata removes both.
	 */
	private final String metadataKey = "SCA_METADATA";
	private final String metadataTimestampKey = "SCA_METADATA_TIMESTAMP";

	private Context appContext;

	AsnKeyStoreSecureHolder(Context context) throws Exception {
		if (context == null) {
			throw new Exception("Contesto non valido!");
		} else {
			this.appContext = context.getApplicationContext();
		}
	}

	/**
	 * Null or empty values return false without opening the store. Otherwise the alias is key +
	 * "_APP_REGISTER_ID" (key "user1" gives "user1_APP_REGISTER_ID", a null key gives
	 * "null_APP_REGISTER_ID"), and an existing certificate entry under it is replaced. Any
	 * failure, including the IllegalStateException from saveKeyStore, is caught and returned as
	 * false.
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
	 * getExtensionValue returns the extension still wrapped in a DER OCTET STRING; parseAsn1
	 * removes that one layer and the inner octets become a String in the platform default charset.
	 * A missing certificate or extension, a non-octet-string result, or any exception gives null.
	 */
	@Override
	public String getValue(String key) {
		String value = null;
		try {

			KeyStore ks = openKeyStore();

			String pinAlias = key + "_" + APP_REGISTER_ID_TAG;

			X509Certificate cert = (X509Certificate) ks.getCertificate(pinAlias);

			if (cert != null) {
				byte[] extVal = cert
						.getExtensionValue(Extension.subjectKeyIdentifier
								.getId());
				if (extVal != null) {
					ASN1Primitive derObject = parseAsn1(extVal);
					if (derObject instanceof DEROctetString) {
						DEROctetString derOctetString = (DEROctetString) derObject;
						value = new String(derOctetString.getOctets());
					}
				}
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Writes unconditionally under key + "_APP_SECRET", replacing an earlier certificate entry
	 * there, with the same null/empty and failure rules as putValue.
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
	 * Reads the alias written by putIfAbsent and unwraps it exactly as getValue does.
	 */
	@Override
	public String readValue(String key) {
		String value = null;
		try {

			KeyStore ks = openKeyStore();

			X509Certificate cert = (X509Certificate) ks.getCertificate(key
					+ "_" + APP_SECRET_TAG);
			if (cert != null) {
				byte[] extVal = cert
						.getExtensionValue(Extension.subjectKeyIdentifier
								.getId());
				if (extVal != null) {
					ASN1Primitive derObject = parseAsn1(extVal);
					if (derObject instanceof DEROctetString) {
						DEROctetString derOctetString = (DEROctetString) derObject;
						value = new String(derOctetString.getOctets());
					}
				}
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
	 * Performs no lookup: a non-null key is saved under metadataKey with the current time in
	 * milliseconds, and the result of the synchronous commit is returned. A later call overwrites
	 * both entries.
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

	/**
	 * Returns the time stored by the last containsKey, or 0 when none is stored.
	 */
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
		// Until the first successful save this file is absent, so the asset is loaded with a null
		// password; saveKeyStore then writes the asset's entries plus the new one to the files
		// directory, and later opens take the else branch.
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
				ks.load(ksis, KEYSTORE_NAME.toCharArray());
			} finally {
				ksis.close();
			}
		}

		return ks;
	}

	/**
	 * Rewrites the whole file. Errors are rethrown unchecked, so callers can tell whether the
	 * write happened.
	 */
	private void saveKeyStore(KeyStore ks) {
		try {
			File ksFile = new File(appContext.getFilesDir(), KEYSTORE_NAME
					+ KEYSTORE_EXTENSION);
			FileOutputStream ksos = new FileOutputStream(ksFile);
			try {
				ks.store(ksos, KEYSTORE_NAME.toCharArray());
			} finally {
				ksos.close();
			}
		} catch (CertificateException | NoSuchAlgorithmException
				| KeyStoreException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static ASN1Primitive parseAsn1(byte[] encoded) throws IOException {
		InputStream inputStream = new ByteArrayInputStream(encoded);
		ASN1InputStream asnInputStream = new ASN1InputStream(inputStream);

		return asnInputStream.readObject();
	}

	/**
	 * After this commit getStoreName returns null and getExpiryMillis returns 0; exceptions give
	 * false.
	 */
	boolean clearMetadata() {
		try {
			SharedPreferences.Editor edit = getPreferences().edit();
			edit.remove(metadataKey);
			edit.remove(metadataTimestampKey);

			return edit.commit();
		} catch (Exception e) {
		}
		return false;
	}
}
