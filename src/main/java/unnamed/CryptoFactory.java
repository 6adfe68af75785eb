package unnamed;

import com.quateren.aid.lib.AccountCodec;

/**
 * Process-wide codec and digest factory of the wallet library.
 */
public final class CryptoFactory {

    private static Base64Codec base64Codec = new Base64CodecImpl();

    private CryptoFactory() {
    }

    public static void setBase64Codec(Base64Codec codec) {
        base64Codec = codec;
    }

    public static Base64Codec getBase64Codec() {
        return base64Codec;
    }

    /** Digest of the algorithm id (1 = SHA-1). */
    public static AccountCodec createDigest(int algoId) {
        return new AccountCodec(algoId);
    }
}
