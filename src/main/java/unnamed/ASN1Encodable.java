package unnamed;

/**
 * Anything that has an ASN.1 primitive form.
 */
public abstract class ASN1Encodable {

    public abstract Primitive toPrimitive();
}
