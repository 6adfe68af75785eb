package unnamed;

import java.io.IOException;

/**
 * DER encoder behind ByteUtils.
 */
public class EncodingProvider {

    public byte[] encode(org.spongycastle.asn1.ASN1Encodable element) throws IOException {
        return element.toASN1Primitive().getEncoded("DER");
    }
}
