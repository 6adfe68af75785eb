/*
 * Static helpers for the OpenID client: RSA key pairs and self-signed certificates, X.509
 * certificate parsing, JWT claims, form-encoded request bodies for four grant types, and JWE
 * encryption and decryption through the Nimbus JOSE library. The static initializer installs the
 * SpongyCastle provider, which every "SC" lookup here needs, so any first use of the class
 * registers it. Outgoing text is encrypted to a server RSA public key given as X.509 bytes.
 * Incoming text is decrypted in extractPayload with the app private key read from OpenIdKeyStore.
 * It also assembles a device description that includes a simple root check.
 */
package org.syroto.mobile.android.openid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEDecrypter;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSADecrypter;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jwt.JWTClaimsSet;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

import org.syroto.mobile.android.openid.config.AppContextHolder;
import org.syroto.mobile.android.openid.values.DeviceData;
import org.syroto.mobile.android.openid.values.DeviceDataWithLibVersion;
import org.json.JSONObject;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.x509.X509V3CertificateGenerator;

public class OpenIdCrypto {

    private static final String TAG      = "d";

    /**
     * Tag per identificare il nome del sistema operativo.
     */
    private static final String OS_NAME = "Android";

    static {
        // Position 1 makes this provider the first one consulted even where no provider is named,
        // as in CertificateFactory.getInstance("X.509"). The explicit "SC" lookups below fail with
        // NoSuchProviderException unless it is registered.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /**
     * Makes a fresh 2048-bit RSA pair from the SC provider. Any failure is swallowed and null is
     * returned.
     */
    private static KeyPair generateKeyPair() {
        KeyPair result = null;
        try {
            KeyPairGenerator kpGen = KeyPairGenerator.getInstance("RSA", "SC");
            kpGen.initialize(2048, new SecureRandom());
            KeyPair pair = kpGen.generateKeyPair();
            PrivateKey privateKey = pair.getPrivate();
            PublicKey publicKey = pair.getPublic();
            result = new KeyPair(publicKey, privateKey);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * The certificate only carries identifier; the key pair is made for this call, its private
     * half signs the certificate, and then it is dropped. Issuer and subject are both CN=name.
     * Validity runs 30 years from now, and the serial is the current time in milliseconds. A null
     * pair from generateKeyPair makes keyPair.getPublic() throw.
     */
    static final X509Certificate createSelfSignedCertificate(byte[] identifier, String name) throws Exception {
        X509V3CertificateGenerator v3CertGen = new X509V3CertificateGenerator();
        KeyPair keyPair = generateKeyPair();

        Calendar start = Calendar.getInstance();
        Calendar exp = Calendar.getInstance();
        exp.add(Calendar.YEAR, 30);

        v3CertGen.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
        v3CertGen.setIssuerDN(new X500Principal("CN=" + name));
        v3CertGen.setNotBefore(start.getTime());
        v3CertGen.setNotAfter(exp.getTime());
        v3CertGen.setSubjectDN(new X500Principal("CN=" + name));
        v3CertGen.setPublicKey(keyPair.getPublic());
        v3CertGen.setSignatureAlgorithm("SHA256WithRSAEncryption");
        // addExtension wraps these bytes in a DER OCTET STRING, so getExtensionValue later returns
        // a tag, a length and then these bytes. The getters in OpenIdKeyStore strip that header by
        // a fixed count.
        v3CertGen.addExtension(Extension.subjectKeyIdentifier.getId(), false, identifier);

        return v3CertGen.generateX509Certificate(keyPair.getPrivate(), "SC");
    }

    private static final PublicKey parsePublicKey(byte[] publicKeyBytes) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException {

        KeyFactory factory = KeyFactory.getInstance("RSA", "SC");
        return factory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
    }

    private static final PrivateKey parsePrivateKey(byte[] encodedKey) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException {
        KeyFactory factory = KeyFactory.getInstance("RSA", "SC");
        return factory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
    }

    /**
     * Decodes the Base64 text and parses it as a DER certificate. Bytes that are not a valid
     * certificate give null. Text that Base64.decode rejects raises IllegalArgumentException,
     * which is not caught.
     */
    public static final X509Certificate decodeCertificate(String encoded) {
        X509Certificate result = null;
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            result = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
        } catch (CertificateException e) {
        }

        return result;
    }

    private static JWTClaimsSet createLoginClaims(String dor, String password) {
        String jwtId = UUID.randomUUID().toString();

        Map<String, String> values = new HashMap<String, String>();
        JWTClaimsSet claims = null;
        try {
            values.put("aud", "https://retail-id.example");

            values.put("nonce", UUID.randomUUID().toString());
            values.put("username", dor);
            values.put("password", password);

            claims = buildJwtClaims("https://sp-test.example", "https://sp-test.example", jwtId, values);
        } catch (Exception e) {
            claims = null;
        }

        return claims;
    }

    /**
     * Builds a form-urlencoded body, with each value passed through URLEncoder as UTF-8, so the
     * scope "openid profile" becomes scope=openid+profile. The four builders differ only in
     * grant_type and acr_values; this one sends grant_type=password with the acr value ending in
     * L1.
     */
    static final String buildPasswordBody(String dor, String scope, String appId) throws UnsupportedEncodingException {
        String retval = "scope=" + URLEncoder.encode(scope, "UTF-8");;
        retval += "&sub=" + URLEncoder.encode(dor, "UTF-8");
        retval += "&app_name=" + URLEncoder.encode(appId, "UTF-8");
        retval += "&grant_type=" + URLEncoder.encode("password", "UTF-8");
        retval += "&acr_values=" + URLEncoder.encode("https://id-provider.example/L1", "UTF-8");

        return retval;
    }

    /**
     * Same shape, with grant_type signed_challenge and the acr value ending in L2.
     */
    static final String buildSignedChallengeBody(String dor, String scope, String appId) throws UnsupportedEncodingException {
        String retval = "scope=" + URLEncoder.encode(scope, "UTF-8");
        retval += "&sub=" + URLEncoder.encode(dor, "UTF-8");
        retval += "&app_name=" + URLEncoder.encode(appId, "UTF-8");
        retval += "&grant_type=" + URLEncoder.encode("signed_challenge", "UTF-8");
        retval += "&acr_values=" + URLEncoder.encode("https://id-provider.example/L2", "UTF-8");

        return retval;
    }

    /**
     * Same shape, with grant_type signed_challenge_quateren, also at the L2 acr value.
     */
    static final String buildSignedChallengeQuaterenBody(String dor, String scope, String appId) throws UnsupportedEncodingException {
        String retval = "scope=" + URLEncoder.encode(scope, "UTF-8");
        retval += "&sub=" + URLEncoder.encode(dor, "UTF-8");
        retval += "&app_name=" + URLEncoder.encode(appId, "UTF-8");
        retval += "&grant_type=" + URLEncoder.encode("signed_challenge_quateren", "UTF-8");
        retval += "&acr_values=" + URLEncoder.encode("https://id-provider.example/L2", "UTF-8");

        return retval;
    }

    /**
     * Same shape, with grant_type reg_appid_challenge at the L0 acr value.
     */
    static final String buildRegAppIdChallengeBody(String dor, String scope, String appId) throws UnsupportedEncodingException {
        String retval = "scope=" + URLEncoder.encode(scope, "UTF-8");
        retval += "&sub=" + URLEncoder.encode(dor, "UTF-8");
        retval += "&app_name=" + URLEncoder.encode(appId, "UTF-8");
        retval += "&grant_type=" + URLEncoder.encode("reg_appid_challenge", "UTF-8");
        retval += "&acr_values=" + URLEncoder.encode("https://id-provider.example/L0", "UTF-8");

        return retval;
    }

    /**
     * Sets iss, sub and jti, puts iat and nbf at now and exp 60 seconds later, then adds each map
     * entry as a string claim. A call at 10:00:00 gives exp 10:01:00. The Locale only picks the
     * calendar, and epoch milliseconds do not depend on it. Any error returns null.
     */
    private static JWTClaimsSet buildJwtClaims(String issuer, String subject, String uuidJwt, Map<String, String> customMap) throws Exception {
        JWTClaimsSet result = null;
        try {
            long currentSystemTime = Calendar.getInstance(Locale.ITALY).getTimeInMillis();

            Calendar expiry = Calendar.getInstance(Locale.ITALY);
            expiry.add(Calendar.SECOND, 60);
            long expiryTime = expiry.getTimeInMillis();

            Date claimExp = new Date(expiryTime);
            Date claimNbf = new Date(currentSystemTime);
            Date claimIat = new Date(currentSystemTime);

            JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder().issuer(issuer).subject(subject).jwtID(uuidJwt) //
                    .expirationTime(claimExp).notBeforeTime(claimNbf).issueTime(claimIat);
            for (String k : customMap.keySet())
                builder.claim(k, customMap.get(k));

            result = builder.build();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Encrypts payload to an RSA public key given as X.509 SubjectPublicKeyInfo bytes:
     * RSA-OAEP-256 wraps a fresh content key, and A256CBC-HS512 encrypts the text. The header
     * carries cty JWE and typ from type, plus kid only when skIdentifier is non-null. Returns the
     * compact form, five Base64url parts joined by dots. Any failure, including a non-RSA key
     * whose cast fails, returns null, so the declared exception never leaves the method.
     */
    static final String encryptJwe(String skIdentifier, String payload, byte[] strPublicKey, JOSEObjectType type) throws Exception {
        String result = null;
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA", "SC").generatePublic(new X509EncodedKeySpec(strPublicKey));

            // Create the JWE object and encrypt it
            JWEHeader.Builder headerBuilder = new JWEHeader.Builder(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A256CBC_HS512).contentType("JWE").type(type);
            if (skIdentifier != null)
                headerBuilder.keyID(skIdentifier);
            JWEHeader header = headerBuilder.build();

            JWEObject jweObject = new JWEObject(header, new Payload(payload));
            jweObject.encrypt(new RSAEncrypter((RSAPublicKey) publicKey));

            // Serialise to compact JOSE form...
            result = jweObject.serialize();
        } catch (Exception e) {
        }

        return result;
    }

    private static JSONObject decryptJwe(String jwe, byte[] privKey) throws Exception {
        JSONObject result = null;
        String content = null;

        JWEObject jweObject = JWEObject.parse(jwe);

        PrivateKey privateKey = KeyFactory.getInstance("RSA", "SC").generatePrivate(new PKCS8EncodedKeySpec(privKey));

        JWEDecrypter decrypter = new RSADecrypter(privateKey);

        JSONObject header = new JSONObject(jweObject.getHeader().toJSONObject().toJSONString());
        String cty = header.getString("cty");
        String enc = header.getString("enc");
        String alg = header.getString("alg");

        if (!"JWE".equals(cty))
            throw new Exception("JWT EXPIRED OR NOT VALID TIME!");
        if (!enc.contains("A256CBC"))
            throw new Exception("ENCRYPTION METHOD NOT VALID!");
        if (!"RSA-OAEP-256".equals(alg))
            throw new Exception("ENCRYPTION ALGORITHM NOT VALID!");

        jweObject.decrypt(decrypter);

        content = jweObject.getPayload().toJSONObject().toJSONString();

        JSONObject jo = new JSONObject(content);
        result = jo.getJSONObject("data");

        return result;
    }

    /*
     * Decripta il payload ricevuto comprensivo dell'header con il messaggio
     * cifrato e restituisce come stringa l'oggetto JSON "data" come in:
     * {"data":ciphertext}
     */
    static final String extractPayload(String jwe) throws Exception {
        // A null or empty jwe returns null without opening the key store. Otherwise the holder's
        // context must be set, since OpenIdKeyStore refuses a null one.
        Context context = AppContextHolder.getInstance().context;
        String result = null;
        if (jwe != null && !"".equals(jwe)) {
            try {
                // PKCS#8 bytes of the app private key. If none is stored, the null makes
                // PKCS8EncodedKeySpec throw, and that is reported through the catch below.
                byte[] privKey = new OpenIdKeyStore(context).getAppPrivateKey();

                JWEObject jweObject = JWEObject.parse(jwe);

                PrivateKey privateKey = KeyFactory.getInstance("RSA", "SC").generatePrivate(new PKCS8EncodedKeySpec(privKey));

                JWEDecrypter decrypter = new RSADecrypter(privateKey);

                JSONObject header = new JSONObject(jweObject.getHeader().toJSONObject().toJSONString());
                String cty = header.getString("cty");
                String enc = header.getString("enc");
                String alg = header.getString("alg");

                // The header is checked before decrypting. cty must be exactly JWE, and enc must
                // contain A256CBC, so A256CBC-HS512 passes and A256GCM fails. alg must be exactly
                // RSA-OAEP-256. A missing field makes getString throw.
                if (!"JWE".equals(cty))
                    throw new Exception("JWT EXPIRED OR NOT VALID TIME!");
                if (!enc.contains("A256CBC"))
                    throw new Exception("ENCRYPTION METHOD NOT VALID!");
                if (!"RSA-OAEP-256".equals(alg))
                    throw new Exception("ENCRYPTION ALGORITHM NOT VALID!");

                jweObject.decrypt(decrypter);

                String content = jweObject.getPayload().toJSONObject().toJSONString();

                // The decrypted payload must be a JSON object with an object member named data,
                // whose JSON text is returned; any other shape throws.
                JSONObject jo = new JSONObject(content);
                result = jo.getJSONObject("data").toString();

            } catch (Exception e) {
                // Every failure, from parsing through decryption, is rethrown with the CODE_J02
                // prefix and the original message.
                throw new Exception("CODE_J02:Fallita l'estrazione del payload:  - " + e.getLocalizedMessage());
            }
        }

        return result;
    }

    private static DeviceDataWithLibVersion buildDeviceDataWithLibVersion(final Context context) {
        DeviceData deviceData = collectDeviceData(context);
        DeviceDataWithLibVersion deviceDataWithLibVersion = null;
        try {
            deviceDataWithLibVersion = new DeviceDataWithLibVersion(deviceData);
            deviceDataWithLibVersion.setLibVersion(JodOpenIdLibrary.libVersion);
        } catch (Exception e) {
        }

        return deviceDataWithLibVersion;
    }

    /**
     * Fills the fields one at a time, so a failure in one leaves the others set. The OS name is
     * fixed, version and model come from Build, and the app version stays unset if the package
     * lookup fails. The device counts as rooted when the build carries test-keys tags. The su
     * binary check runs only when the tags do not flag it.
     */
    private static DeviceData collectDeviceData(final Context context) {
        String modello = "";
        String osVersion = "";

        DeviceData deviceData = new DeviceData();
        deviceData.setOSName(OS_NAME);

        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e1) {
        }
        deviceData.setoSVersion(osVersion);
        try {
            modello = Build.MODEL;
        } catch (Exception e2) {
        }
        deviceData.setModello(modello);

        boolean rooted = false;
        try {
            deviceData.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        boolean testKeysBuild = RootDetector.isTestKeysBuild();
        if (testKeysBuild) {
            rooted = true;
        } else {
            boolean hasSuBinary = RootDetector.hasSuBinary();
            if (hasSuBinary) {
                rooted = true;
            }
        }

        deviceData.setRooted(rooted);

        return deviceData;
    }

    private static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {

        String result = null;

        result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        return result;
    }

    private static final class RootDetector {

        private static boolean isTestKeysBuild() {

            String buildTags = Build.TAGS;
            // Build.TAGS can be null, which counts as not test-keys.
            return (buildTags != null && buildTags.contains("test-keys"));
        }

        private static boolean hasSuBinary() {

            String[] hasSuBinaryPaths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                    "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su" };

            // Stops at the first path that exists. Existence alone counts; the file is neither run
            // nor read.
            for (String path : hasSuBinaryPaths) {
                if (new File(path).exists()) {
                    return true;
                }
            }

            return false;
        }

        private static boolean isRooted() {

            String buildTags = Build.TAGS;
            boolean rooted = (buildTags != null && buildTags.contains("test-keys"));
            if (rooted) {
                return rooted;
            }

            boolean hasSuBinary = false;

            String[] hasSuBinaryPaths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                    "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su" };

            for (String path : hasSuBinaryPaths) {
                if (new File(path).exists()) {
                    hasSuBinary = true;

                    break;
                }
            }

            if (hasSuBinary) {
                return hasSuBinary;
            }

            return false;
        }
    }
}
