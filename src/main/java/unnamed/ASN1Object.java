package unnamed;

/**
 * A primitive that compares by its ASN.1 content.
 */
public abstract class ASN1Object extends Primitive {

    protected abstract boolean asn1Equals(Primitive primitive);

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof Primitive && asn1Equals((Primitive) o));
    }
}
