package unnamed;

/**
 * Source of the next parsed primitive.
 */
public interface PrimitiveSupplier {

    Primitive parse();
}
