package unnamed;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Reads a PKCS#8 RSA private key; a wrong PIN leaves bytes that do not parse.
 */
public final class PrivateKeyParser {

    private PrivateKeyParser() {
    }

    public static SigningKey parse(byte[] pkcs8) {
        try {
            return new SigningKey(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8)));
        } catch (Exception e) {
            throw new StateException("private key not readable (wrong PIN?)", e);
        }
    }
}
