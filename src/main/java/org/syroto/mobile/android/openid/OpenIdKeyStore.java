/*
 * Each secret is kept as the subject key identifier of a self-signed carrier certificate made by
 * OpenIdCrypto. The getters cut the DER OCTET STRING header off the extension value to get the
 * bytes back. Loading prefers the file in the app's files directory and falls back to a bundled
 * asset of the same name, so the first save copies the asset's entries, plus the new ones, into
 * the private file. The activation flag, the metadata JSON with its save time, and the device
 * details live in PrefsStorage rather than in the key store. Key store reads and writes return
 * null or false on failure instead of throwing.
 */
package org.syroto.mobile.android.openid;

import android.content.Context;
import android.content.res.AssetManager;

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
import java.util.GregorianCalendar;

import org.syroto.mobile.android.openid.otp.Base32;
import org.syroto.mobile.android.openid.config.PrefsStorage;
import org.syroto.mobile.android.openid.values.DeviceData;
import org.syroto.mobile.android.xkey.store.XKeyHolder;
import org.syroto.mobile.android.xkey.values.XKeyDeviceData;
import org.spongycastle.asn1.x509.Extension;

/**
 * Persists the device's OpenID identifiers and keys in a password-protected key store file, and
 * keeps metadata and device details in preferences. Every key store write reloads the whole store,
 * adds entries and saves it again, so entries written earlier survive. It is also the xkey
 * library's holder of the device registration (XKeyHolder).
 */
public final class OpenIdKeyStore implements XKeyHolder {

    static final int               VERSION                   = 2;
    static final String            HOLDER_NAME               = "OPENID_HOLDER";
    static final String            KEYSTORE_FILE_EXT = ".ubr";

    static final String            SK_ALIAS               = "SK";
    static final String            UUID_ALIAS             = "UUID";
    static final String            APP_PUBKEY_ALIAS       = "APP_PUBKEY";
    static final String            APP_PRIVKEY_ALIAS      = "APP_PRIVKEY";
    static final String            SERVER_PUBKEY_ALIAS    = "SERVER_PUBKEY";

    static final String            ACTIVATED_KEY          = "ACTIVATED";

    static final String            TIMESTAMP_KEY          = "TSTAMP";
    static final String            APP_VERSION_KEY        = "APPVERSION";
    static final String            OS_VERSION_KEY         = "OSVERSION";
    static final String            MODEL_KEY              = "MODEL";
    static final String            ROOTED_KEY             = "ROOTED";
    static final String            APP_UID_KEY            = "APPUID";

    static final String            METADATA_KEY           = "METADATA";
    static final String            METADATA_TIMESTAMP_KEY = "METADATA_TIMESTAMP";

    /**
     * Opens the file in the files directory and protects it on every save. The bundled asset is
     * loaded with no password.
     */
    static final char[]            KEYSTORE_PASSWORD      = { 'C', 'H', 'A', 'N', 'G', 'E', '_', 'M', 'E' };

    private Context                context;

    /**
     * Keeps the application context so the instance does not hold on to a shorter-lived one such
     * as an activity. A null context is refused.
     */
    public OpenIdKeyStore(Context context) throws Exception {
        if (context == null)
            throw new Exception("Contesto non valido!");

        this.context = context.getApplicationContext();
    }

    /**
     * Null metadata writes nothing and returns false. Otherwise the JSON and the current time in
     * milliseconds are written as a pair.
     */
    final boolean saveMetadata(String metadata) {
        boolean result = false;
        try {
            if (metadata != null) {
                // Memorizza il json metadata
                PrefsStorage.putString(context, OpenIdKeyStore.METADATA_KEY, metadata);
                PrefsStorage.putLong(context, OpenIdKeyStore.METADATA_TIMESTAMP_KEY, System.currentTimeMillis());
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Removes both entries; true means neither removal threw.
     */
    final boolean clearMetadata() {
        boolean result = false;
        try {
            PrefsStorage.remove(context, OpenIdKeyStore.METADATA_KEY);
            PrefsStorage.remove(context, OpenIdKeyStore.METADATA_TIMESTAMP_KEY);
            result = true;
        } catch (Exception e) {
        }

        return result;
    }

    final String getMetadata() {
        return PrefsStorage.getString(context, OpenIdKeyStore.METADATA_KEY);
    }

    private long getMetadataTimestamp() {
        return PrefsStorage.getLong(context, OpenIdKeyStore.METADATA_TIMESTAMP_KEY);
    }

    /**
     * Both values must be non-empty. The SK text is Base32-decoded and the UUID turned into bytes
     * before each becomes extension bytes. Each call generates two RSA key pairs for the carrier
     * certificates. Loading first keeps entries that other methods wrote.
     */
    private boolean storeSkAndUuidCerts(String sk, String uuid) {
        boolean result = false;
        try {
            if (sk != null && !"".equals(sk) && uuid != null && !"".equals(uuid)) {
                KeyStore ks = loadKeyStore();

                X509Certificate cert = OpenIdCrypto.createSelfSignedCertificate(Base32.decode(sk), "skName");
                ks.setCertificateEntry(SK_ALIAS, cert);

                X509Certificate uuidCert = OpenIdCrypto.createSelfSignedCertificate(uuid.getBytes(), "uidName");
                ks.setCertificateEntry(UUID_ALIAS, uuidCert);

                // True is returned once the entries are set and written. A failed file write
                // makes saveKeyStore throw, so false is returned.
                saveKeyStore(ks);

                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Stores both keys as extension bytes of two new carrier certificates. Both arrays must be
     * non-null, otherwise nothing is written and false is returned.
     */
    private boolean storeAppKeys(byte[] appPubKey, byte[] appPrivKey) {
        boolean result = false;
        try {
            if (appPubKey != null && appPrivKey != null) {
                KeyStore ks = loadKeyStore();

                X509Certificate pubKeyCert = OpenIdCrypto.createSelfSignedCertificate(appPubKey, "appPubkName");
                ks.setCertificateEntry(APP_PUBKEY_ALIAS, pubKeyCert);

                X509Certificate privKeyCert = OpenIdCrypto.createSelfSignedCertificate(appPrivKey, "appPrivkName");
                ks.setCertificateEntry(APP_PRIVKEY_ALIAS, privKeyCert);

                saveKeyStore(ks);

                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Same pattern for a single entry. A null key returns false without loading the store.
     */
    private boolean storeServerPubkey(byte[] serverPubKey) {
        boolean result = false;
        try {
            if (serverPubKey != null) {
                KeyStore ks = loadKeyStore();

                X509Certificate serverPubKeyCert = OpenIdCrypto.createSelfSignedCertificate(serverPubKey, "servPubkName");
                ks.setCertificateEntry(SERVER_PUBKEY_ALIAS, serverPubKeyCert);
                saveKeyStore(ks);

                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * The timestamp is the time of this save, not a value taken from deviceData. getDeviceData
     * treats a zero timestamp as never saved, so this write is what makes saved data visible.
     */
    private boolean saveDeviceData(DeviceData deviceData) {
        boolean result = false;
        try {
            if (deviceData != null) {
                PrefsStorage.putLong(context, TIMESTAMP_KEY, GregorianCalendar.getInstance().getTimeInMillis());
                PrefsStorage.putString(context, APP_VERSION_KEY, deviceData.getAppVersion());
                PrefsStorage.putString(context, OS_VERSION_KEY, deviceData.getoSVersion());
                PrefsStorage.putString(context, MODEL_KEY, deviceData.getModello());
                PrefsStorage.putBoolean(context, ROOTED_KEY, deviceData.isRooted());

                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * False if the read throws.
     */
    @Override
    public boolean isActivated() {
        boolean result = false;
        try {
            result = PrefsStorage.getBoolean(context, ACTIVATED_KEY);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Sets the flag that isActivated reads. A failed write is ignored, so callers get no signal.
     */
    private void setActivated() {
        try {
            PrefsStorage.putBoolean(context, ACTIVATED_KEY, true);
        } catch (Exception e) {
        }
    }

    private String getSkIdentifier() {

        String result = null;
        try {
            KeyStore ks = loadKeyStore();
            X509Certificate cert = (X509Certificate) ks.getCertificate(SK_ALIAS);
            if (cert != null) {
                // getExtensionValue returns the DER OCTET STRING around the stored bytes: tag 04,
                // one length byte, then the value. Skipping 2 bytes is right only for values under
                // 128 bytes; a 20-byte SK reads as 04 14 followed by its 20 bytes. An absent
                // extension makes the length access throw, and null is returned.
                byte[] decodedSubjectKeyIdentifier = cert.getExtensionValue(Extension.subjectKeyIdentifier.getId());
                byte[] skBinary = new byte[decodedSubjectKeyIdentifier.length - 2];
                for (int i = 2; i < decodedSubjectKeyIdentifier.length; i++) {
                    skBinary[i - 2] = decodedSubjectKeyIdentifier[i];
                }

                // Returns Base32 text, the same form storeSkAndUuidCerts was given.
                result = Base32.encode(skBinary);
            }
        } catch (Exception e) {
        }

        return result;

    }

    private String getUuid() {

        String result = null;
        try {
            KeyStore ks = loadKeyStore();
            X509Certificate cert = (X509Certificate) ks.getCertificate(UUID_ALIAS);
            if (cert != null) {
                byte[] decodedSubjectKeyIdentifier = cert.getExtensionValue(Extension.subjectKeyIdentifier.getId());
                byte[] uuidBinary = new byte[decodedSubjectKeyIdentifier.length - 2];
                for (int i = 2; i < decodedSubjectKeyIdentifier.length; i++) {
                    uuidBinary[i - 2] = decodedSubjectKeyIdentifier[i];
                }

                // A 36-character UUID stored through getBytes is 36 bytes and reads as 04 24
                // followed by those bytes, which are decoded here as UTF-8.
                result = new String(uuidBinary, "UTF-8");
            }
        } catch (Exception e) {
        }

        return result;
    }

    final byte[] getAppPrivateKey() {

        byte[] result = null;
        try {
            KeyStore ks = loadKeyStore();
            X509Certificate cert = (X509Certificate) ks.getCertificate(APP_PRIVKEY_ALIAS);
            if (cert != null) {
                // Values of 256 to 65535 bytes carry a 4-byte header, 04 82 and then a two-byte
                // length, so 4 bytes are skipped; a 1200-byte PKCS#8 key reads as 04 82 04 B0.
                // Null when no key was stored or loading fails.
                byte[] decodedSubjectKeyIdentifier = cert.getExtensionValue(Extension.subjectKeyIdentifier.getId());
                byte[] skBinary = new byte[decodedSubjectKeyIdentifier.length - 4];
                for (int i = 4; i < decodedSubjectKeyIdentifier.length; i++) {
                    skBinary[i - 4] = decodedSubjectKeyIdentifier[i];
                }

                result = skBinary;
            }
        } catch (Exception e) {
        }

        return result;

    }

    @Override
    public byte[] getServerPubkey() {

        byte[] result = null;
        try {
            KeyStore ks = loadKeyStore();
            X509Certificate cert = (X509Certificate) ks.getCertificate(SERVER_PUBKEY_ALIAS);
            if (cert != null) {
                // Same 4-byte header as the private key; a 294-byte X.509 encoding of a 2048-bit
                // RSA public key starts 04 82 01 26.
                byte[] decodedSubjectKeyIdentifier = cert.getExtensionValue(Extension.subjectKeyIdentifier.getId());
                byte[] skBinary = new byte[decodedSubjectKeyIdentifier.length - 4];
                for (int i = 4; i < decodedSubjectKeyIdentifier.length; i++) {
                    skBinary[i - 4] = decodedSubjectKeyIdentifier[i];
                }

                result = skBinary;
            }
        } catch (Exception e) {
        }

        return result;

    }

    /**
     * Any read that throws discards the whole object and returns null.
     */
    private DeviceData loadDeviceData() {
        DeviceData deviceData = new DeviceData();
        try {
            deviceData.setTimestamp(PrefsStorage.getLong(context, TIMESTAMP_KEY));
            deviceData.setAppVersion(PrefsStorage.getString(context, APP_VERSION_KEY));
            deviceData.setoSVersion((PrefsStorage.getString(context, OS_VERSION_KEY)));
            deviceData.setModello(PrefsStorage.getString(context, MODEL_KEY));
            deviceData.setRooted(PrefsStorage.getBoolean(context, ROOTED_KEY));
        } catch (Exception e) {
            deviceData = null;
        }

        return deviceData;
    }

    // ---- XKeyHolder: the xkey registration kept in this store ----

    @Override
    public void markActivated() {
        setActivated();
    }

    /**
     * Null until device data was saved once.
     */
    @Override
    public XKeyDeviceData getDeviceData() {
        DeviceData stored = loadDeviceData();
        // A zero timestamp is taken to mean nothing was saved yet, because saveDeviceData always
        // writes the current time.
        if (stored == null || stored.getTimestamp() == 0) {
            return null;
        }
        XKeyDeviceData data = new XKeyDeviceData();
        data.setTimestamp(stored.getTimestamp());
        data.setAppVersion(stored.getAppVersion());
        data.setoSVersion(stored.getoSVersion());
        data.setModello(stored.getModello());
        data.setRooted(stored.isRooted());
        return data;
    }

    @Override
    public boolean saveDeviceData(XKeyDeviceData deviceData) {
        if (deviceData == null) {
            return false;
        }
        // The incoming timestamp is not carried over; the private saveDeviceData stamps the time
        // of this save.
        DeviceData data = new DeviceData();
        data.setAppVersion(deviceData.getAppVersion());
        data.setoSVersion(deviceData.getoSVersion());
        data.setModello(deviceData.getModello());
        data.setRooted(deviceData.isRooted());
        return saveDeviceData(data);
    }

    @Override
    public boolean saveServerPubkey(byte[] serverPubkey) {
        return storeServerPubkey(serverPubkey);
    }

    @Override
    public boolean saveSessionKeyAndUid(String sessionKey, String uid) {
        // sessionKey is Base32-decoded, so text that fails to decode gives false, as does an empty
        // value.
        return storeSkAndUuidCerts(sessionKey, uid);
    }

    @Override
    public String getSessionKeyId() {
        return getSkIdentifier();
    }

    @Override
    public String getUid() {
        return getUuid();
    }

    @Override
    public boolean saveAppKeys(byte[] appPubkey, byte[] appPrivkey) {
        return storeAppKeys(appPubkey, appPrivkey);
    }

    @Override
    public byte[] getAppPrivkey() {
        return getAppPrivateKey();
    }

    private KeyStore loadKeyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {

        // UBER must be offered by a registered provider, such as the SpongyCastle one OpenIdCrypto
        // installs in its static initializer; otherwise getInstance throws KeyStoreException.
        KeyStore ks = KeyStore.getInstance("UBER");

        File f = new File(context.getFilesDir(), HOLDER_NAME + KEYSTORE_FILE_EXT);
        // Before the first save there is no private file, so the bundled asset seeds the store and
        // is loaded with a null password. A missing asset raises IOException, which callers turn
        // into null or false.
        if (!f.exists()) {
            try (InputStream in = context.getAssets().open(HOLDER_NAME + KEYSTORE_FILE_EXT, AssetManager.ACCESS_UNKNOWN)) {
                ks.load(in, null);
            }
        } else {
            try (FileInputStream in = new FileInputStream(f)) {
                ks.load(in, KEYSTORE_PASSWORD);
            }
        }

        return ks;
    }

    /**
     * Always writes to the file that loadKeyStore prefers. The store is written to a temporary file
     * that replaces it only when complete. Errors are rethrown unchecked, and the stream is always
     * closed.
     */
    private void saveKeyStore(KeyStore ks) {

        try {
            File file = new File(context.getFilesDir(), HOLDER_NAME + KEYSTORE_FILE_EXT);
            File tmp = new File(context.getFilesDir(), HOLDER_NAME + KEYSTORE_FILE_EXT + ".tmp");
            // FileOutputStream truncates any .tmp left by an earlier failed save, so stale bytes
            // never mix into the new data.
            try (FileOutputStream fos = new FileOutputStream(tmp)) {
                ks.store(fos, KEYSTORE_PASSWORD);
            }
            if (!tmp.renameTo(file))
                throw new IOException("rename failed");
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            // Wrapped unchecked; the store methods catch Exception, see it and return false.
            throw new IllegalStateException(e);
        }
    }
}
