// Stand-in for the sign-in provider's crypto: compact JWE with RSA-OAEP-256 and A256CBC-HS512, on the JDK alone.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

final class Jwe {

    private static final SecureRandom RND = new SecureRandom();
    private static final Base64.Encoder B64U = Base64.getUrlEncoder().withoutPadding();
    private static final Base64.Decoder B64U_D = Base64.getUrlDecoder();

    private Jwe() {
    }

    static PrivateKey privateKey(String base64Pkcs8) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(base64Pkcs8)));
    }

    static PublicKey publicKey(byte[] x509) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(x509));
    }

    private static Cipher oaep(int mode, java.security.Key key) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("RSA/ECB/OAEPPadding");
        c.init(mode, key, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        return c;
    }

    /** The plain text of a compact JWE; throws when the tag does not match. */
    static String decrypt(String compact, PrivateKey key) throws GeneralSecurityException {
        String[] p = compact.trim().split("\\.");
        if (p.length != 5) throw new GeneralSecurityException("not a compact JWE");
        byte[] cek = oaep(Cipher.DECRYPT_MODE, key).doFinal(B64U_D.decode(p[1]));
        byte[] iv = B64U_D.decode(p[2]);
        byte[] ct = B64U_D.decode(p[3]);
        byte[] tag = B64U_D.decode(p[4]);
        if (!MessageDigest.isEqual(tag, tag(cek, p[0], iv, ct))) throw new GeneralSecurityException("JWE tag mismatch");
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(cek, 32, 64), "AES"), new IvParameterSpec(iv));
        return new String(aes.doFinal(ct), StandardCharsets.UTF_8);
    }

    /** A compact JWE of the text for the holder of the public key. */
    static String encrypt(String text, PublicKey key, String kid) throws GeneralSecurityException {
        JsonObject h = new JsonObject();
        h.addProperty("alg", "RSA-OAEP-256");
        h.addProperty("enc", "A256CBC-HS512");
        h.addProperty("cty", "JWE");
        h.addProperty("typ", "JWT");
        if (kid != null) h.addProperty("kid", kid);
        String header = B64U.encodeToString(h.toString().getBytes(StandardCharsets.UTF_8));
        byte[] cek = new byte[64];
        RND.nextBytes(cek);
        byte[] iv = new byte[16];
        RND.nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(cek, 32, 64), "AES"), new IvParameterSpec(iv));
        byte[] ct = aes.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] ek = oaep(Cipher.ENCRYPT_MODE, key).doFinal(cek);
        return header + "." + B64U.encodeToString(ek) + "." + B64U.encodeToString(iv) + "." + B64U.encodeToString(ct) + "." + B64U.encodeToString(tag(cek, header, iv, ct));
    }

    private static byte[] tag(byte[] cek, String header, byte[] iv, byte[] ct) throws GeneralSecurityException {
        byte[] aad = header.getBytes(StandardCharsets.US_ASCII);
        Mac mac = Mac.getInstance("HmacSHA512");
        mac.init(new SecretKeySpec(Arrays.copyOfRange(cek, 0, 32), "HmacSHA512"));
        mac.update(aad);
        mac.update(iv);
        mac.update(ct);
        mac.update(java.nio.ByteBuffer.allocate(8).putLong((long) aad.length * 8).array());
        return Arrays.copyOf(mac.doFinal(), 32);
    }
}
