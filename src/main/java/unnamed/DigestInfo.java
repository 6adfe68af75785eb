package unnamed;

/**
 * Digest with the algorithm that made it.
 */
public class DigestInfo {
    public AlgorithmIdentifier algorithm;
    public byte[] digest;
}
