package unnamed;

/**
 * Holds another ASN.1 value and hands out its primitive.
 */
public interface PrimitiveHolder {

    Primitive getPrimitive();
}
