// Stand-in for the bank's PosteID provisioning: the device wallet (DER) that holds the customer's signing key under the PosteID PIN.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class AidWallet {

    private static final int ITERATIONS = 1000;

    private AidWallet() {
    }

    /** A fresh RSA key pair for a wallet. */
    static KeyPair keys() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            return g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A wallet for the account id ("user_device"): the private key's PKCS#8 form encrypted with
     * AES-CTR under a key derived from the PIN (PBKDF2, HMAC-SHA1), with the account's attributes.
     */
    static String issue(String accountId, String pin, String name, PrivateKey privateKey) {
        try {
            byte[] key = privateKey.getEncoded();
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] aes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(pin.toCharArray(), salt, ITERATIONS, 128)).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aes, "AES"), new IvParameterSpec(new byte[16]));
            byte[] sealed = cipher.doFinal(key);

            byte[] params = seq(octets(salt), integer(ITERATIONS), utf8("CTR"), integer(128), integer(16));
            byte[] info = seq(seq(octets("PBKDF2/AES".getBytes(StandardCharsets.UTF_8)), params), octets(sealed));
            byte[] attrs = seq(seq(utf8("Org"), octets("defaultorg".getBytes(StandardCharsets.UTF_8))),
                    seq(utf8("name"), octets(name.getBytes(StandardCharsets.UTF_8))));
            byte[] entry = seq(integer(1), utf8("signing"), tagged(0, info), tagged(1, utf8("header")), tagged(3, attrs));
            return Base64.getEncoder().encodeToString(seq(integer(1), utf8(accountId), seq(entry), seq()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] tlv(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = content.length;
        if (n < 128) {
            out.write(n);
        } else {
            byte[] len = BigInteger.valueOf(n).toByteArray();
            int skip = len[0] == 0 ? 1 : 0;
            out.write(0x80 | (len.length - skip));
            out.write(len, skip, len.length - skip);
        }
        out.write(content, 0, n);
        return out.toByteArray();
    }

    private static byte[] seq(byte[]... items) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] i : items) out.write(i, 0, i.length);
        return tlv(0x30, out.toByteArray());
    }

    private static byte[] integer(int v) {
        return tlv(0x02, BigInteger.valueOf(v).toByteArray());
    }

    private static byte[] utf8(String s) {
        return tlv(0x0c, s.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] octets(byte[] b) {
        return tlv(0x04, b);
    }

    private static byte[] tagged(int tag, byte[] element) {
        return tlv(0xa0 | tag, element);
    }
}
