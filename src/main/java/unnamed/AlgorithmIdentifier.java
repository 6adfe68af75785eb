package unnamed;

/**
 * Algorithm OID and its optional parameters (DER bytes, or null for NULL).
 */
public class AlgorithmIdentifier {
    public String oid;
    public byte[] parameters;
}
