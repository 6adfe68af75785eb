package unnamed;

/**
 * Private key bytes encrypted under the PIN, with the parameters of that encryption.
 */
public class EncryptedKey {
    public byte[] data;
    public KeyCipherParams params;
}
