package unnamed;

/**
 * The challenge bytes to be signed.
 */
public class ChallengeData {
    public byte[] value;
}
