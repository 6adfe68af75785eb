package unnamed;

import java.security.PrivateKey;

import javax.crypto.Cipher;

/**
 * RSA private key of a wallet entry; signs an encoded DigestInfo with PKCS#1 v1.5 padding.
 */
public class SigningKey {

    private static final String SHA1_WITH_RSA = "1.2.840.113549.1.1.5";

    private final PrivateKey key;

    SigningKey(PrivateKey key) {
        this.key = key;
    }

    public byte[] sign(byte[] digestInfo) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(digestInfo);
        } catch (Exception e) {
            throw new StateException("signing failed", e);
        }
    }

    public String getAlgorithmOid() {
        return SHA1_WITH_RSA;
    }
}
