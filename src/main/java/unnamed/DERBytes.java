package unnamed;

import java.io.IOException;

/**
 * An OCTET STRING primitive holding the bytes as given.
 */
public class DERBytes extends ASN1Object implements ByteSource {

    private final byte[] bytes;

    public DERBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] toBytes() {
        return bytes;
    }

    @Override
    void encode(TagWriter out) throws IOException {
        out.write(4, bytes);
    }

    @Override
    protected boolean asn1Equals(Primitive primitive) {
        return primitive instanceof DERBytes && StringCursor.bytesEqual(bytes, ((DERBytes) primitive).bytes);
    }

    @Override
    public int hashCode() {
        return StringCursor.hash(bytes);
    }
}
