package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes primitives in their DER form.
 */
public class ASN1OutputStream extends TagWriter {

    public ASN1OutputStream(OutputStream out) {
        super(out);
    }

    public void writeObject(Primitive primitive) throws IOException {
        primitive.encode(this);
    }
}
