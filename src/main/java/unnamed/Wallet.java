package unnamed;

import java.util.Vector;

/**
 * A parsed wallet: version, account id, its entries (WalletEntry) and wallet attributes.
 */
public class Wallet {
    public int version;
    public String accountId;
    public Vector entries = new Vector();
    public PropertyStore attributes = new PropertyStore();
}
