package unnamed;

import java.io.IOException;

/**
 * ASN.1 Primitive - the fundamental base class of most ASN.1 data structures.
 */
public abstract class Primitive extends ASN1Encodable
{
    /**
     * A primitive is already its own primitive form. The method is final so that subclasses keep
     * this behaviour.
     */
    @Override
    public final Primitive toPrimitive()
    {
        return this;
    }


    @Override
    public abstract boolean equals(Object o);


    @Override
    public abstract int hashCode();


    /**
     * Writes this object's tag and content octets to the given writer.
     */
    abstract void encode(TagWriter out) throws IOException;
}
