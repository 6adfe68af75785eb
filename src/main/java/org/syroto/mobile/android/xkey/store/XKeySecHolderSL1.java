package org.syroto.mobile.android.xkey.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.X509Certificate;

import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.syroto.mobile.android.xkey.values.XKeyDeviceData;

/**
 * XKeyHolder kept in an UBER key store file (each secret carried in the subject key identifier of
 * its own self-signed certificate) plus preferences for the activation flag and device data.
 * Same layout as the OpenID key store.
 */
final class XKeySecHolderSL1 implements XKeyHolder {

    static final String HOLDER_NAME = "XKEY_HOLDER";
    static final String KEYSTORE_FILE_EXT = ".ubr";

    static final String SK_ALIAS = "SK";
    static final String UUID_ALIAS = "UUID";
    static final String APP_PUBKEY_ALIAS = "APP_PUBKEY";
    static final String APP_PRIVKEY_ALIAS = "APP_PRIVKEY";
    static final String SERVER_PUBKEY_ALIAS = "SERVER_PUBKEY";

    static final String ACTIVATED_KEY = "ACTIVATED";
    static final String TIMESTAMP_KEY = "TSTAMP";
    static final String APP_VERSION_KEY = "APPVERSION";
    static final String OS_NAME_KEY = "OSNAME";
    static final String OS_VERSION_KEY = "OSVERSION";
    static final String MODEL_KEY = "MODEL";
    static final String ROOTED_KEY = "ROOTED";

    static final char[] KEYSTORE_PASSWORD = HOLDER_NAME.toCharArray();

    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    private final Context context;

    XKeySecHolderSL1(Context context) throws Exception {
        if (context == null)
            throw new Exception("Contesto non valido!");
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isActivated() {
        return prefs().getBoolean(ACTIVATED_KEY, false);
    }

    @Override
    public void markActivated() {
        prefs().edit().putBoolean(ACTIVATED_KEY, true).commit();
    }

    /**
     * Null until device data was saved once.
     */
    @Override
    public XKeyDeviceData getDeviceData() {
        SharedPreferences p = prefs();
        if (!p.contains(TIMESTAMP_KEY))
            return null;
        XKeyDeviceData data = new XKeyDeviceData();
        data.setTimestamp(p.getLong(TIMESTAMP_KEY, 0));
        data.setAppVersion(p.getString(APP_VERSION_KEY, ""));
        data.setOSName(p.getString(OS_NAME_KEY, ""));
        data.setoSVersion(p.getString(OS_VERSION_KEY, ""));
        data.setModello(p.getString(MODEL_KEY, ""));
        data.setRooted(p.getBoolean(ROOTED_KEY, false));
        return data;
    }

    @Override
    public boolean saveDeviceData(XKeyDeviceData deviceData) {
        if (deviceData == null)
            return false;
        return prefs().edit()
                .putLong(TIMESTAMP_KEY, System.currentTimeMillis())
                .putString(APP_VERSION_KEY, deviceData.getAppVersion())
                .putString(OS_NAME_KEY, deviceData.getOSName())
                .putString(OS_VERSION_KEY, deviceData.getoSVersion())
                .putString(MODEL_KEY, deviceData.getModello())
                .putBoolean(ROOTED_KEY, deviceData.isRooted())
                .commit();
    }

    @Override
    public boolean saveServerPubkey(byte[] serverPubkey) {
        if (serverPubkey == null)
            return false;
        return store(new String[]{SERVER_PUBKEY_ALIAS}, new byte[][]{serverPubkey});
    }

    @Override
    public byte[] getServerPubkey() {
        return read(SERVER_PUBKEY_ALIAS);
    }

    @Override
    public boolean saveSessionKeyAndUid(String sessionKey, String uid) {
        if (sessionKey == null || "".equals(sessionKey) || uid == null || "".equals(uid))
            return false;
        try {
            return store(new String[]{SK_ALIAS, UUID_ALIAS},
                    new byte[][]{sessionKey.getBytes("UTF-8"), uid.getBytes("UTF-8")});
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getSessionKeyId() {
        return readString(SK_ALIAS);
    }

    @Override
    public String getUid() {
        return readString(UUID_ALIAS);
    }

    @Override
    public boolean saveAppKeys(byte[] appPubkey, byte[] appPrivkey) {
        if (appPubkey == null || appPrivkey == null)
            return false;
        return store(new String[]{APP_PUBKEY_ALIAS, APP_PRIVKEY_ALIAS}, new byte[][]{appPubkey, appPrivkey});
    }

    @Override
    public byte[] getAppPrivkey() {
        return read(APP_PRIVKEY_ALIAS);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(HOLDER_NAME, Context.MODE_PRIVATE);
    }

    private boolean store(String[] aliases, byte[][] values) {
        try {
            KeyStore ks = loadKeyStore();
            for (int i = 0; i < aliases.length; i++) {
                X509Certificate cert = CryptoUtils.createSelfSignedCertificate(values[i], aliases[i]);
                ks.setCertificateEntry(aliases[i], cert);
            }
            FileOutputStream fos = new FileOutputStream(keyStoreFile());
            try {
                ks.store(fos, KEYSTORE_PASSWORD);
            } finally {
                fos.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private byte[] read(String alias) {
        try {
            X509Certificate cert = (X509Certificate) loadKeyStore().getCertificate(alias);
            if (cert == null)
                return null;
            byte[] ext = cert.getExtensionValue(Extension.subjectKeyIdentifier.getId());
            return ASN1OctetString.getInstance(new ASN1InputStream(ext).readObject()).getOctets();
        } catch (Exception e) {
            return null;
        }
    }

    private String readString(String alias) {
        byte[] value = read(alias);
        try {
            return value == null ? null : new String(value, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private File keyStoreFile() {
        return new File(context.getFilesDir(), HOLDER_NAME + KEYSTORE_FILE_EXT);
    }

    /**
     * Starts empty until the first save writes the file.
     */
    private KeyStore loadKeyStore() throws Exception {
        KeyStore ks = KeyStore.getInstance("UBER", "SC");
        File f = keyStoreFile();
        if (!f.exists()) {
            ks.load(null, KEYSTORE_PASSWORD);
        } else {
            FileInputStream fis = new FileInputStream(f);
            try {
                ks.load(fis, KEYSTORE_PASSWORD);
            } finally {
                fis.close();
            }
        }
        return ks;
    }
}
