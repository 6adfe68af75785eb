package unnamed;

import java.nio.charset.Charset;

/**
 * Turns the stored aid bytes back into its (Base64) text.
 */
public final class AidDecoder {

    private static final AidDecoder INSTANCE = new AidDecoder();

    private AidDecoder() {
    }

    public static AidDecoder getInstance() {
        return INSTANCE;
    }

    public String decode(byte[] aid) {
        return new String(aid, Charset.forName("UTF-8"));
    }
}
