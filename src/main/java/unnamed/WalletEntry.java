package unnamed;

/**
 * One key of a wallet: type, label, the PIN-encrypted private key, the entry header (a DER
 * element) and the entry attributes.
 */
public class WalletEntry {
    public int type;
    public String label;
    public EncryptedKey encryptedKey;
    public byte[] header;
    public PropertyStore attributes = new PropertyStore();
}
