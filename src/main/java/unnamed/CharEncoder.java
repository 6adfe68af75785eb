package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * Encodes char arrays without going through a String.
 */
public final class CharEncoder {

    private final Charset charset;

    private CharEncoder(Charset charset) {
        this.charset = charset;
    }

    public static CharEncoder forName(String name) throws UnsupportedEncodingException {
        try {
            return new CharEncoder(Charset.forName(name));
        } catch (RuntimeException e) {
            throw new UnsupportedEncodingException(name);
        }
    }

    public byte[] encode(char[] chars) {
        ByteBuffer buffer = charset.encode(CharBuffer.wrap(chars));
        byte[] out = new byte[buffer.remaining()];
        buffer.get(out);
        return out;
    }
}
