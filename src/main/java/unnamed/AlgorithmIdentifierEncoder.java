package unnamed;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.DERNull;
import org.spongycastle.asn1.DERSequence;

/**
 * AlgorithmIdentifier ::= SEQUENCE { algorithm OID, parameters ANY (NULL when none) }.
 */
public final class AlgorithmIdentifierEncoder {

    private AlgorithmIdentifierEncoder() {
    }

    public static org.spongycastle.asn1.ASN1Encodable encode(AlgorithmIdentifier id) {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1ObjectIdentifier(id.oid));
        v.add(id.parameters == null ? DERNull.INSTANCE : ByteUtils.rawElement(id.parameters));
        return new DERSequence(v);
    }
}
