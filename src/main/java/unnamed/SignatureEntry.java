package unnamed;

/**
 * Signature answer: version, the wallet entry's header and the signed challenge (DER).
 */
public class SignatureEntry {
    public int version;
    public byte[] header;
    public byte[] content;
}
