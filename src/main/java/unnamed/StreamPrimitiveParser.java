/*
 * Each parse reads the reader's bytes and wraps them as DERBytes; a read failure becomes an
 * IllegalStateException carrying only its message.
 */
package unnamed;

import java.io.IOException;

public final class StreamPrimitiveParser implements PrimitiveSupplier {
    private StreamReader input;

    StreamPrimitiveParser(StreamReader input) {
        this.input = input;
    }

    @Override
    public Primitive parse() {
        try {
            return new DERBytes(input.readBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

}
