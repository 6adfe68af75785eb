package unnamed;

/**
 * Signed data (DER), the signature algorithm and the signature bytes.
 */
public class SignedChallenge {
    public byte[] data;
    public AlgorithmIdentifier algorithm;
    public byte[] signature;
}
