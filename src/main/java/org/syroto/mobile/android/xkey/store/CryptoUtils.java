/*
 * Static crypto and device helpers that run on the SpongyCastle provider, which the static block
 * registers at first position when the class loads, so every "SC" lookup here resolves once any
 * member is touched. The helpers cover SHA-256, 2048-bit RSA keys, AES-CBC, self-signed
 * certificates, and short-lived JWT claim sets sealed as RSA-OAEP-256/A256CBC-HS512 JWEs by
 * encryptJwe and opened by decryptJwe. A device id is resolved from shared preferences, then
 * SecureProxy, then ANDROID_ID, and is mixed with screen size and MD5-hashed. Several helpers
 * swallow failures and return null, so callers must null-check.
 */
package org.syroto.mobile.android.xkey.store;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSADecrypter;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jwt.JWTClaimsSet;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import org.syroto.mobile.android.xkey.otp.HotpGenerator;
import org.syroto.mobile.android.xkey.values.UData;
import org.syroto.mobile.android.xkey.values.XKeyDeviceData;
import org.json.JSONObject;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.x509.X509V3CertificateGenerator;

public class CryptoUtils {

    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final String LABEL = "b";

    static {
        //inserting at first position
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }


    /**
     * Returns the bytes of the 36-character hyphenated text form of a random UUID in the default
     * charset, not the UUID's 16 raw bytes.
     */
    public static final byte[] randomUuidBytes() {
        return UUID.randomUUID().toString().getBytes();
    }

    /**
     * Yields a 32-byte digest from the SC provider; any exception, including a null input, is
     * turned into a null return.
     */
    public static final byte[] sha256(byte[] originalBytes) {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256", "SC");
            sha256.update(originalBytes);
            byte[] digest = sha256.digest();
            return digest;
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Creates a 2048-bit RSA pair with a fresh SecureRandom; returns null instead of throwing if
     * the provider or algorithm is unavailable.
     */
    public static final KeyPair generateRsaKeyPair() {
        KeyPair kp = null;
        PrivateKey privKey = null;
        PublicKey pubKey = null;


        try {
            KeyPairGenerator kpgen = KeyPairGenerator.getInstance("RSA", "SC");
            kpgen.initialize(2048, new SecureRandom());
            kp = kpgen.generateKeyPair();
            privKey = kp.getPrivate();
            pubKey = kp.getPublic();
            kp = new KeyPair(pubKey, privKey);
        } catch (Exception x) {

            return null;
        }
        return kp;
    }


    /**
     * Key and IV are the raw bytes of the given strings, not decoded hex, so AES needs a 16, 24 or
     * 32 byte key (e.g. a 32-character ASCII seed gives AES-256) and a 16 byte IV; other lengths
     * throw and the method returns null.
     */
    private static String encryptAesCbc(String seedHex, String ivHex, String plainText) {
        String encoded = null;

        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5PADDING", "SC");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(seedHex.getBytes(), "AES"), new IvParameterSpec(ivHex.getBytes()));
            // The plaintext is extended with a colon and a random 36-character UUID, so equal
            // inputs produce different ciphertexts on each call.
            byte[] val = c.doFinal((plainText + ":" + UUID.randomUUID().toString()).getBytes());
            // NO_WRAP keeps the Base64 output on a single line with no newline characters.
            encoded = Base64.encodeToString(val, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
        return encoded;
    }

    /**
     * Delegates to HotpGenerator with the given secret and interval plus fixed arguments; any
     * exception yields null.
     */
    public static final String deriveKey(String secret, int interval) {
        String derivedKey = null;
        try {
            derivedKey = new HotpGenerator().generate(secret, interval, 8, false, 16);
        } catch (Exception e) {
            return derivedKey;
        }

        return derivedKey;
    }


    /**
     * Resolves a stored device id, builds a string from the screen dimensions and that id,
     * MD5-hashes it and returns part of the uppercase hex digest; any exception leaves the result
     * null.
     */
    public static String deviceUniqueId(Activity activity) {
        String hashedID = null;
        try {
            String devID = "";
            SharedPreferences sharedPrefers = activity.getSharedPreferences("sharedUnique", Context.MODE_PRIVATE);
            String uniqueId = null;
            if (sharedPrefers != null) {
                uniqueId = sharedPrefers.getString("uniqueID", "");
            }
            // An empty stored value is normalised to null so the fallbacks below treat missing and
            // blank ids alike.
            if (uniqueId == null || "".equals(uniqueId)) {
                uniqueId = null;
            }
            // First fallback: an id held by SecureProxy is copied into preferences with its build
            // serial, so later calls find it on the first lookup.
            if (uniqueId == null || "".equals(uniqueId)) {
                SecureProxy secureProxy = new SecureProxy(activity);
                UData uData = secureProxy.retrieveUniqueID();
                if (uData != null) {
                    String androidId = uData.getAndId();
                    if (androidId != null && !"".equals(androidId)) {
                        SharedPreferences sharedPrefe = activity.getSharedPreferences("sharedUnique", Context.MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = sharedPrefe.edit();
                        preferencesEditor.putString("uniqueID", androidId);
                        preferencesEditor.putString("buildSerial", uData.getbSerial());
                        preferencesEditor.commit();
                        uniqueId = androidId;
                    }
                }

            }
            // Last fallback: ANDROID_ID and Build.SERIAL are written to preferences, which fixes
            // the id for later calls even if those sources change.
            if (uniqueId == null || "".equals(uniqueId)) {
                uniqueId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                String bSerial = Build.SERIAL;
                SharedPreferences sharedPrefe = activity.getSharedPreferences("sharedUnique", Context.MODE_PRIVATE);
                SharedPreferences.Editor preferencesEditor = sharedPrefe.edit();
                preferencesEditor.putString("uniqueID", uniqueId);
                preferencesEditor.putString("buildSerial", bSerial);
                preferencesEditor.commit();
            }

            // Pixel sizes make the hash depend on the display as well as the stored id.
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            String height = "" + metrics.heightPixels;
            String width = "" + metrics.widthPixels;
            devID = height + width + uniqueId;
            // The larger dimension always comes first, so rotation does not change the id:
            // portrait 1920 high by 1080 wide gives "19201080", and landscape 1080 by 1920 also
            // gives "19201080".
            if (metrics.heightPixels < metrics.widthPixels) {
                devID = width + height + uniqueId;
            }


            byte[] bytesOfMessage = devID.getBytes();

            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {

            }
            messageDigest.update(bytesOfMessage, 0, devID.length());
            byte[] thedigest = messageDigest.digest();
            String md5Devid = new String();
            int j = 0;
            j = thedigest.length;
            // Converts each signed byte to two lowercase hex digits: negative values get 256 added
            // (-1 becomes 255, "ff") and values up to 15 get a leading zero (10 becomes "0a"),
            // giving 32 characters for the 16-byte digest.
            for (int i = 0; i < j; i++) {
                int data = thedigest[i];
                if (data < 0) {
                    data = 256 + data;
                }
                if (data <= 15) {
                    md5Devid = md5Devid + "0";
                }
                md5Devid = md5Devid + Integer.toHexString(data);
            }
            // After uppercasing, the first 10 hex characters are dropped, leaving a 22-character
            // id.
            hashedID = md5Devid.toUpperCase().substring(10);
        } catch (Exception mex) {

        }
        return hashedID;

    }

    /**
     * Follows the same preferences, SecureProxy, ANDROID_ID order as deviceUniqueId and persists
     * the result the same way, but returns the raw id unhashed and lets exceptions propagate.
     */
    private static String loadUniqueId(Context context) {
        String result = "";
             /* IDENTIFICO IL DEVICE */
        SharedPreferences sharedPrefers = context.getSharedPreferences("sharedUnique", Context.MODE_PRIVATE);
        String uniqueId = null;
        if (sharedPrefers != null) {
            uniqueId = sharedPrefers.getString("uniqueID", "");
        }
        if (uniqueId == null || "".equals(uniqueId)) {
            uniqueId = null;
        }
        if (uniqueId == null || "".equals(uniqueId)) {
            SecureProxy secureProxy = new SecureProxy(context);
            UData uData = secureProxy.retrieveUniqueID();
            if (uData != null) {
                String androidId = uData.getAndId();
                if (androidId != null && !"".equals(androidId)) {
                    uniqueId = androidId;
                    SharedPreferences sharedPrefe = context.getSharedPreferences("sharedUnique", Context.MODE_PRIVATE);
                    SharedPreferences.Editor preferencesEditor = sharedPrefe.edit();
                    preferencesEditor.putString("uniqueID", uniqueId);
                    preferencesEditor.putString("buildSerial", uData.getbSerial());
                    preferencesEditor.commit();
                }
            }
        }
        if (uniqueId == null || "".equals(uniqueId)) {
            uniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String bSerial = Build.SERIAL;
            SharedPreferences sharedPrefe = context.getSharedPreferences("sharedUnique", Context.MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = sharedPrefe.edit();
            preferencesEditor.putString("uniqueID", uniqueId);
            preferencesEditor.putString("buildSerial", bSerial);
            preferencesEditor.commit();
        }
        result = uniqueId;
        return result;

    }


    /**
     * Generates a fresh key pair on every call and returns only the certificate, so its private
     * key cannot be retrieved afterwards; issuer and subject are both "CN=" plus cn, making it
     * self-signed, and it is valid for 30 years from now.
     */
    public static final X509Certificate createSelfSignedCertificate(byte[] keyIdentifier, String cn) throws Exception {

        X509V3CertificateGenerator v3CertGen = new X509V3CertificateGenerator();
        KeyPair kp = CryptoUtils.generateRsaKeyPair();
        Calendar nowCal = Calendar.getInstance();
        Calendar expireCal = Calendar.getInstance();
        expireCal.add(Calendar.YEAR, 30);
        // The serial number is the current time in milliseconds.
        v3CertGen.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
        v3CertGen.setIssuerDN(new X500Principal("CN=" + cn));
        v3CertGen.setNotBefore(nowCal.getTime());
        v3CertGen.setNotAfter(expireCal.getTime());
        v3CertGen.setSubjectDN(new X500Principal("CN=" + cn));
        v3CertGen.setPublicKey(kp.getPublic());
        v3CertGen.setSignatureAlgorithm("SHA256WithRSAEncryption");
        // The caller's bytes go into a non-critical subject key identifier extension.
        v3CertGen.addExtension(
                Extension.subjectKeyIdentifier.getId(), false, keyIdentifier);

        // Signs with the new private key, using SHA-256 with RSA through the SC provider.
        return v3CertGen.generateX509Certificate(kp.getPrivate(), "SC");


    }


    /**
     * Expects DER X.509 SubjectPublicKeyInfo bytes; malformed input throws
     * InvalidKeySpecException.
     */
    private static final PublicKey parsePublicKey(byte[] publicKeyBytes) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory factory = KeyFactory.getInstance("RSA", "SC");
        PublicKey pub = factory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
        return pub;
    }

    /**
     * Expects DER PKCS#8 bytes; malformed input throws InvalidKeySpecException.
     */
    private static final PrivateKey parsePrivateKey(byte[] privateKeyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException {

        KeyFactory factory = KeyFactory.getInstance("RSA", "SC");
        PrivateKey pk = factory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
        return pk;
    }

    /**
     * Builds a claim set with iss, sub and jti set from the arguments, iat and nbf set to now, and
     * exp one minute later. Each data entry becomes a nested-object claim, then encStrings entries
     * are added, and a later claim with the same name replaces an earlier one. Any failure,
     * including a null data map, is caught and returns null despite the throws clause.
     */
    public static final JWTClaimsSet buildClaims(String issuer, String userId, String videoId, Map<String, Map<String, Object>> data, Map<String, String> encStrings) throws Exception {

        JWTClaimsSet claimsSet = null;
        try {
            // The locale does not affect the epoch milliseconds read here, so the times stay
            // absolute.
            Calendar cal = Calendar.getInstance(Locale.ITALY);
            long currDateTim = cal.getTimeInMillis();
            cal = Calendar.getInstance(Locale.ITALY);
            // For an issue time of t ms, the expiry is t + 60000, so the token is valid for a
            // 60-second window.
            cal.add(Calendar.SECOND, 60);
            long nowDatePlusTime = cal.getTimeInMillis();
            Date expired = new Date(nowDatePlusTime);
            Date notBefore = new Date(currDateTim);
            Date issueTime = new Date(currDateTim);

            JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                    .issuer(issuer)
                    .subject(userId)
                    .jwtID(videoId).
                            expirationTime(expired)
                    .notBeforeTime(notBefore)
                    .issueTime(issueTime);
            for (String s : data.keySet()) {
                builder.claim(s, data.get(s));
            }
            if (encStrings != null) {
                for (String s : encStrings.keySet()) {
                    builder.claim(s, encStrings.get(s));
                }
            }


            claimsSet = builder.build();
        } catch (Exception e) {

        }
        return claimsSet;

    }

    /**
     * Same time window and registered claims as buildClaims, but the payload is one string claim
     * named "data" holding the token, plus any encStrings entries; any failure returns null.
     */
    private static JWTClaimsSet buildClaimsWithData(String issuer, String userId, String videoId, String token, Map<String, String> encStrings) throws Exception {

        JWTClaimsSet claimsSet = null;
        try {
            Calendar cal = Calendar.getInstance(Locale.ITALY);
            long currDateTim = cal.getTimeInMillis();
            cal = Calendar.getInstance(Locale.ITALY);
            cal.add(Calendar.SECOND, 60);
            long nowDatePlusTime = cal.getTimeInMillis();
            Date expired = new Date(nowDatePlusTime);
            Date notBefore = new Date(currDateTim);
            Date issueTime = new Date(currDateTim);

            JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                    .issuer(issuer)
                    .subject(userId)
                    .jwtID(videoId).
                            expirationTime(expired)
                    .notBeforeTime(notBefore)
                    .issueTime(issueTime);
            builder.claim("data", token);
            if (encStrings != null) {
                for (String s : encStrings.keySet()) {
                    builder.claim(s, encStrings.get(s));
                }
            }


            claimsSet = builder.build();
        } catch (Exception e) {

        }
        return claimsSet;

    }

    /**
     * Parses the DER X.509 public key and encrypts data with RSA-OAEP-256 key wrapping and
     * A256CBC-HS512 content encryption, returning the five-part compact serialization. Any failure
     * returns null, including a key that is not RSA, which fails the cast below.
     */
    public static final String encryptJwe(String kid, String data, byte[] pubK, JOSEObjectType type) throws Exception {
        String output = null;
        try {
            KeyFactory rsaKeyFac = KeyFactory.getInstance("RSA", "SC");
            PublicKey publicKey = rsaKeyFac.generatePublic(new X509EncodedKeySpec(pubK));
            // cty is set to "JWE", the value decryptJwe insists on; kid is only added when
            // supplied.
            JWEHeader.Builder headerBuilder = new JWEHeader.Builder(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A256CBC_HS512).contentType("JWE").type(type);
            if (kid != null) {
                headerBuilder.keyID(kid);
            }
            JWEHeader header = headerBuilder.build();

            JWEObject jweObject = new JWEObject(header, new Payload(data));
            RSAPublicKey pub = (RSAPublicKey) publicKey;
            jweObject.encrypt(new RSAEncrypter(pub));
            output = jweObject.serialize();
        } catch (Exception e) {

            return null;
        }
        return output;

    }

    /**
     * Checks the header before decrypting with the PKCS#8 private key, then returns the payload's
     * "data" claim as a JSONObject. Unlike encryptJwe, every failure here propagates as an
     * exception.
     */
    public static final JSONObject decryptJwe(String jweString, byte[] priv) throws Exception {

        JWEObject jweObject = JWEObject.parse(jweString);
        KeyFactory rsaKeyFac = KeyFactory.getInstance("RSA", "SC");
        PrivateKey privateKey = rsaKeyFac.generatePrivate(new PKCS8EncodedKeySpec(priv));
        RSADecrypter decrypter = new RSADecrypter(privateKey);

        String headerStr = jweObject.getHeader().toJSONObject().toJSONString();
        JSONObject headerJson = new JSONObject(headerStr);
        // getString throws JSONException when cty, enc or alg is missing, so such tokens are
        // rejected before any decryption.
        String cty = headerJson.getString("cty");
        String enc = headerJson.getString("enc");
        String alg = headerJson.getString("alg");
        // Rejects tokens whose cty differs from the "JWE" value set by encryptJwe.
        if (!"JWE".equals(cty)) {
            throw new Exception("JWT EXPIRED OR NOT VALID TIME!");
        }
        // A substring test, so any enc name containing "A256CBC" passes, A256CBC-HS512 included.
        if (!enc.contains("A256CBC")) {
            throw new Exception("ENCRYPTION METHOD NOT VALID!");
        }
        if (!"RSA-OAEP-256".equals(alg)) {
            throw new Exception("ENCRYPTION ALGORITHM NOT VALID!");
        }
        // Decryption runs only after all three header checks pass.
        jweObject.decrypt(decrypter);
        String payloadJson = jweObject.getPayload().toJSONObject().toJSONString();
        JSONObject jsonObject = new JSONObject(payloadJson);
        // The "data" claim must be a JSON object, such as a map stored under key "data" by
        // buildClaims; a plain string claim makes getJSONObject throw.
        JSONObject data = jsonObject.getJSONObject("data");
        return data;
    }


    public static final String identity(String s) {
        return s;
    }


    /**
     * Root heuristics: a build signed with test keys, or any su or Superuser file at a fixed list
     * of paths.
     */
    private static final class RootDetector {

        private static boolean hasTestKeys() {
            String buildTags = Build.TAGS;
            return buildTags != null && buildTags.contains("test-keys");
        }

        private static boolean hasSuBinary() {
            String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                    "/system/bin/failsafe/su", "/data/local/su"};
            for (String path : paths) {
                // Stops at the first path that exists.
                if (new File(path).exists()) return true;
            }
            return false;
        }

        private static boolean isRooted() {
            return hasTestKeys() || hasSuBinary();
        }
    }


    public static final int VERSION = 2;
    private static final String OS_NAME = "Android";


    /**
     * Fills an XKeyDeviceData with the OS name, release, model, app version name and root flag.
     * Each lookup is guarded, so a failure leaves that field at its default ("" for OS version and
     * model), and the app version stays unset if the package is not found.
     */
    public static final XKeyDeviceData collectDeviceData(Context context) {

        XKeyDeviceData data = new XKeyDeviceData();
        data.setOSName(OS_NAME);
        String oSVersion = "";
        try {
            oSVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            //sink
        }
        data.setoSVersion(oSVersion);
        String modello = "";
        try {
            modello = Build.MODEL;

        } catch (Exception e) {
            //sink
        }
        data.setModello(modello);
        try {
            data.setAppVersion(getAppVersionName(context));

        } catch (PackageManager.NameNotFoundException e) {

        }
        boolean rooted = RootDetector.isRooted();
        data.setRooted(rooted);

        return data;
    }

    /**
     * Reads versionName for the app's own package; it is null when the manifest declares none.
     */
    private static String getAppVersionName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
        return info.versionName;
    }

} // CryptoUtils
