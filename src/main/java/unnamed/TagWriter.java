package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes DER elements: one tag byte, the definite length, then the content octets.
 */
public class TagWriter {

    protected final OutputStream out;

    public TagWriter(OutputStream out) {
        this.out = out;
    }

    public void write(int tag, byte[] content) throws IOException {
        out.write(tag);
        int length = content.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            int size = 0;
            for (int v = length; v != 0; v >>>= 8) {
                size++;
            }
            out.write(0x80 | size);
            for (int i = (size - 1) * 8; i >= 0; i -= 8) {
                out.write(length >> i);
            }
        }
        out.write(content);
    }
}
