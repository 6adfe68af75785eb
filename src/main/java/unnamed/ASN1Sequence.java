package unnamed;

/**
 * A SEQUENCE built element by element.
 */
public class ASN1Sequence extends ASN1Collection {
}
