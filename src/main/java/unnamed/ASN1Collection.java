package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.DERSequence;

/**
 * An ordered collection of ASN.1 elements, encoded as a DER SEQUENCE.
 */
public abstract class ASN1Collection extends ASN1Object implements org.spongycastle.asn1.ASN1Encodable {

    protected final Vector<org.spongycastle.asn1.ASN1Encodable> items = new Vector<>();

    public void add(org.spongycastle.asn1.ASN1Encodable item) {
        items.addElement(item);
    }

    public int size() {
        return items.size();
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (org.spongycastle.asn1.ASN1Encodable item : items) {
            v.add(item);
        }
        return new DERSequence(v);
    }

    @Override
    void encode(TagWriter out) throws IOException {
        byte[] der = toASN1Primitive().getEncoded("DER");
        out.out.write(der);
    }

    @Override
    protected boolean asn1Equals(Primitive primitive) {
        return primitive instanceof ASN1Collection
                && toASN1Primitive().equals(((ASN1Collection) primitive).toASN1Primitive());
    }

    @Override
    public int hashCode() {
        return toASN1Primitive().hashCode();
    }
}
