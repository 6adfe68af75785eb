/*
 * Account wraps a parsed wallet: the constructor decodes a base64 wallet and copies the first
 * entry's domain, org, name, logo URL and provisioning URL attributes into public fields. Custom
 * attributes go through getAttribute and setAttribute, which reject reserved names; the
 * cross-domain list is one such attribute, kept as a lowercase comma-separated string that
 * addDomain extends and allowHost checks. getBase64Aid writes the public fields back into the
 * shared attribute store and re-encodes the whole wallet as ASN.1 then base64.
 */
package com.quateren.aid.lib;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.Wallet;
import unnamed.CharSpan;
import unnamed.PropertyStore;
import unnamed.WalletEntry;
import unnamed.ASN1Sequence;
import unnamed.WalletParser;
import unnamed.ByteUtils;
import unnamed.KeyCipherParams;
import unnamed.EncryptedKey;
import unnamed.CryptoFactory;
import unnamed.Tokenizer;

public class Account {
  public static final String A_CREATION = "Creation";
  private static final String A_DOMAIN = "domain";
  // we track the crossdomain in the account
  // use a comma-separated list in lowercase form
  private static final String A_CROSS_DOMAIN = "crossdomain";
  private static final String A_LOGOURL = "logourl";
  public static final String A_LASTUSED = "Last";
  private static final String A_ORG = "Org";
  private static final String A_NAME = "name";
  private static final String A_PROVURL = "provurl";
  public static final String A_USES = "Uses";


  public String org = null;
  public String accountId = null;
  public String provisioningURL = null;
  public String logoUrl = null;
  /**
   * Value of the domain attribute; it feeds getId and the allowHost fallback.
   */
  public String ns = null;
  public String name = null;
  /**
   * Set only by the private no-argument constructor; the wallet constructor leaves both times at
   * 0.
   */
  public long creationTime;
  public long lastUsed;

  public int uses = 0;
  protected String version;
  protected Wallet wallet;
  protected String storeId;

  /**
   * Same object as the first wallet entry's attributes, so writes here are encoded by
   * getBase64Aid.
   */
  private PropertyStore attributes;
  private WalletEntry walletEntry;

  protected Account(String base64Wallet) throws AIDException {
    wallet = WalletParser.parse(CryptoFactory.getBase64Codec().decode(base64Wallet));
    // Only the first entry supplies the attributes and the named fields.
    walletEntry = (WalletEntry) wallet.entries.elementAt(0);
    attributes = walletEntry.attributes;
    accountId = wallet.accountId;
    ns = attributes.getString(A_DOMAIN);
    org = attributes.getString(A_ORG);
    name = attributes.getString(A_NAME);
    logoUrl = attributes.getString(A_LOGOURL);
    provisioningURL = attributes.getString(A_PROVURL);
  }

  private Account() {
    creationTime = lastUsed = new Date().getTime();
  }

  /**
   * Null and each reserved name fail with error 38. The cross-domain key is not reserved, so
   * addDomain and allowHost can reach it through getAttribute and setAttribute.
   */
  private static void checkAttribute(String name) throws AIDException {
    if (name == null || name.equals(A_DOMAIN) || name.equals(A_LOGOURL) || name.equals(A_NAME)
        || name.equals(A_ORG) || name.equals(A_PROVURL) || name.equals(A_CREATION)
        || name.equals(A_LASTUSED) || name.equals(A_USES)) {
      throw Err.of(38);
    }
  }

  protected void addDomain(String hostname) throws AIDException {

    // Lowercased so the exact-match check and the stored list stay case-insensitive; a null
    // hostname throws NullPointerException.
    hostname = hostname.toLowerCase();

    String domainList = getAttribute(A_CROSS_DOMAIN);
    if (domainList == null) {
      // simple case
      setAttribute(A_CROSS_DOMAIN, hostname);
      return;
    }
    Tokenizer domains = new Tokenizer(domainList, ",");
    String domain = domains.next();
    while (domain != null) {
      if (domain.equals(hostname))
        return; // already in there ..
      domain = domains.next();
    }
    // reach here .. tack on the new domain
    domainList = domainList.concat(",");
    domainList = domainList.concat(hostname);
    setAttribute(A_CROSS_DOMAIN, domainList);
  }

  protected boolean allowHost(String hostname) throws AIDException {
    System.out.println("doing Domain check for: " + getId() + " with host " + hostname);
    String domainList = getAttribute(A_CROSS_DOMAIN);
    hostname = hostname.toLowerCase();
    boolean bRet = false;
    if (domainList != null) {
      System.out.println(" crossdomain list : " + domainList);
      Tokenizer tokenizer = new Tokenizer(domainList, ",");
      String domain = tokenizer.next();
      while (domain != null) {
        domain = domain.toLowerCase();
        // A leading dot makes the entry a suffix: ".example.com" accepts "api.example.com" and
        // "example.com" but not "badexample.com". Entries without a dot must equal the host.
        if (domain.startsWith(".")) {
          if (hostname.endsWith(domain)) {
            bRet = true;
            break;
          }
          // perhaps match without this
          if (hostname.equals(domain.substring(1))) {
            bRet = true;
            break;
          }
        } else if (hostname.equals(domain)) {
          bRet = true;
          break;
        }
        domain = tokenizer.next();
      }
    } else {
      System.out.println(" no crossdomain specified reverting to ns: " + ns);

      String dottedValue = ns.toLowerCase();

      bRet = hostname.equals(dottedValue) || hostname.endsWith('.' + dottedValue);
    }
    System.out.println(" result: " + bRet);
    return bRet;
  }

  /**
   * Return the value for some custom attribute.
   * The following names are reserved and rejected:
   * <br/>
   * A_DOMAIN
   * A_LOGOURL
   * A_NAME
   * A_ORG
   * A_PROVURL
   * A_CREATION
   * A_LASTUSED
   * A_USES
   *
   * @param name the name of the attribute to retrieve
   * @return the value of the attribute
   */
  public String getAttribute(String name) throws AIDException {
    checkAttribute(name);
    return attributes.getString(name);
  }

  protected byte[] getAttributeBytes(String name) throws AIDException {
    checkAttribute(name);
    return attributes.getBytes(name);
  }

  protected Enumeration getAttributeNames() {
    return attributes.names();
  }

  public String getBase64Aid() throws AIDException {
    // Public fields are copied back into the attributes first so edits to name, org and the rest
    // are encoded; uses, lastUsed and creationTime are not written.
    this.wallet.accountId = accountId;
    // update the attributes
    attributes.putString(A_DOMAIN, ns);
    attributes.putString(A_ORG, org);
    attributes.putString(A_NAME, name);
    attributes.putString(A_LOGOURL, logoUrl);
    attributes.putString(A_PROVURL, provisioningURL);
    int index;
    Wallet nwallet = this.wallet;

    ASN1Sequence all = new ASN1Sequence();
    all.add(ByteUtils.integer(nwallet.version));
    all.add(ByteUtils.stringElement(nwallet.accountId));
    Vector vlist = nwallet.entries;
    // count the number of entries
    int cnt = vlist.size();

    // Each entry encodes its type, label, a [0]-tagged key-info sequence holding the cipher
    // parameters and encrypted data, the raw header, and a [3]-tagged attribute sequence.
    ASN1Sequence pkiSeq = new ASN1Sequence();
    for (index = 0; index < cnt; index++) {
      WalletEntry entry = (WalletEntry) vlist.elementAt(index);
      ASN1Sequence entrySeq = new ASN1Sequence();

      // write the entry
      entrySeq.add(ByteUtils.integer(entry.type));
      entrySeq.add(ByteUtils.stringElement(entry.label));
      EncryptedKey records = entry.encryptedKey;
      // write the key_info
      ASN1Sequence infoSeq = new ASN1Sequence();
      KeyCipherParams params = records.params;
      ASN1Sequence paramSeq = new ASN1Sequence();
      paramSeq.add(ByteUtils.octetString(params.algorithm));
      ASN1Sequence parmsSeq = new ASN1Sequence();
      parmsSeq.add(ByteUtils.octetString(params.salt));
      parmsSeq.add(ByteUtils.integer(params.iterations));
      parmsSeq.add(ByteUtils.stringElement(params.mode));
      parmsSeq.add(ByteUtils.integer(params.keySize));
      parmsSeq.add(ByteUtils.integer(params.blockSize));
      paramSeq.add(parmsSeq);

      infoSeq.add(paramSeq);
      infoSeq.add(ByteUtils.octetString(records.data));

      entrySeq.add(ByteUtils.tagged(0, infoSeq));

      entrySeq.add(ByteUtils.rawElement(entry.header));
      // write the attributes
      entrySeq.add(ByteUtils.tagged(3, CharSpan.toSequence(entry.attributes)));

      pkiSeq.add(entrySeq);
    }
    all.add(pkiSeq);
    all.add(CharSpan.toSequence(nwallet.attributes));

    byte[] rawWallet = ByteUtils.encode(all);
    return CryptoFactory.getBase64Codec().encode(rawWallet);
  }

  public String getId() {
    String acctid = accountId == null ? "" : accountId;
    String orgname = org == null ? "" : org;
    String hostname = ns == null ? "" : ns;
    // No separators and nulls count as empty, e.g. "A1", "Org", "x.com" gives "a1orgx.com".
    String id = acctid + orgname + hostname;
    id = id.toLowerCase();
    return id;
  }

  /**
   * Generic setter for a custom attribute. Reserved attribute names are rejected.
   * <p/>
   * This function does not check for malformed attribute values. Clients must ensure the validity of
   * attributes before setting them
   *
   * @param name  The name of the attribute to set
   * @param value The value of the attribute to set
   * @see #setAttribute(String, byte[])
   */
  public void setAttribute(String name, String value) throws AIDException {
    checkAttribute(name);
    attributes.putString(name, value);
  }

  protected void setAttribute(String name, byte[] value) throws AIDException {
    checkAttribute(name);
    attributes.putBytes(name, value);
  }

}
