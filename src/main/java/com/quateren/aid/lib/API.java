package com.quateren.aid.lib;

import com.quateren.aid.lib.store.DeviceLock;
import com.quateren.aid.lib.store.DeviceLockManager;
import com.quateren.aid.lib.store.Store;

import java.io.UnsupportedEncodingException;

import unnamed.Wallet;
import unnamed.SignatureEntry;
import unnamed.PrivateKeyParser;
import unnamed.SigningKey;
import unnamed.Base64Codec;
import unnamed.ASN1Sequence;
import unnamed.ByteUtils;
import unnamed.SignedChallenge;
import unnamed.WalletEntry;
import unnamed.DigestInfo;
import unnamed.AlgorithmIdentifier;
import unnamed.ChallengeData;
import unnamed.CharEncoder;
import unnamed.EncryptedKey;
import unnamed.AlgorithmIdentifierEncoder;
import unnamed.CryptoFactory;
import unnamed.Logger;

/**
 * This class is the public API for the AID library. It can be used to do the following
 * <p/>
 * - Provision AID wallets into the store as accounts.
 * - Manage account information like name, logo url, etc.
 * - Sign challenges with an account or with an QuaterenID wallet.
 * <p/>
 * The store and the device lock are set with {@link #setStore(com.quateren.aid.lib.store.Store)}
 * and {@link #setDeviceLock(com.quateren.aid.lib.store.DeviceLock)}.
 */
public class API {

  /**
   * The manager that communicates with the store
   */
  AccountStorage storeManager;
  DeviceLockManager deviceLockManager;


  public API() {
    log("Constructing...");
    storeManager = new AccountStorage();
    deviceLockManager = new DeviceLockManager();
  }


  static Base64Codec getBase64Codec() {
    return CryptoFactory.getBase64Codec();
  }

  private static void log(String msg) {
    Logger.log("Lib - " + msg);
  }

  public void deleteAccount(String id) throws AIDException {
    log("Deleting account..." + id);
    runJob(new RemoveAccountTask(this, id));
  }


  public Account getAccount(String host) throws AIDException {
    log("Getting account..." + host);
    return (Account) runJob(new GetAccountTask(this, host));
  }

  public Account[] getAllAccounts() throws AIDException {
    log("Getting all accounts...");
    return (Account[]) runJob(new GetAllAccountsJob(this));
  }

  public Account[] getAllAccounts(String hostname) throws AIDException {
    log("Getting all accounts for hostname..." + hostname);
    return (Account[]) runJob(new ListAccountsTask(this, hostname));
  }

  public Account[] getAllAccounts(String org, String provUrl, String hostname) throws AIDException {
    log("Getting all accounts for " + org + ":" + provUrl + ":" + hostname);
    return (Account[]) runJob(new FindAccountsTask(this, hostname, org, null, provUrl));
  }

  /**
   * Gets the version of the aid library
   *
   * @return The version of the QuaterenID Android lib.
   */
  public String getVersion() {
    return "2.2.0";
  }

  /**
   * Provisions the account and returns the account object.
   *
   * @param base64Wallet the account wallet, in base64
   * @param name         The friendly name for the account
   * @return The account objects
   * @throws AIDException if the account cannot be provisioned
   */
  public Account provisionAccount(String base64Wallet, String name) throws AIDException {
    log("Provisioning Account..." + name);
    return (Account) runJob(new ProvisionAccountTask(this, name, base64Wallet));
  }

  private void resetPin(String acctId, char[] oldPin, char[] newPin) throws AIDException {
    log("Resetting pin for..." + acctId);
    runJob(new ChangeKeyTask(this, acctId, oldPin, newPin));
  }

  /**
   * An AIDException passes through unchanged, and any other exception is wrapped with code 1, so
   * callers see only AIDException. Errors are not caught.
   */
  private Object runJob(ApiJob job) throws AIDException {
    Object retVal = null;

    try {
      retVal = job.execute();
    } catch (AIDException ga) {
      throw ga;
    } catch (Exception ex) {
      throw Err.wrap(1, ex);
    }
    return retVal;
  }

  public void saveAccount(Account acct) throws AIDException {
    log("Saving account..." + acct.getId());
    runJob(new SaveAccountTask(this, acct));
  }

  /**
   * Enables or disables the log.
   *
   * @param enabled Set this to true if need logging.
   */
  public static void setLogEnabled(boolean enabled) {
    Logger.setEnabled(enabled);
  }

  /**
   * Sets the device lock for the API.
   *
   * @param deviceLock The device lock for the AID interface on the current device
   */
  public void setDeviceLock(DeviceLock deviceLock) {
    log("Setting device lock...");
    deviceLockManager.setDeviceLock(deviceLock);
  }

  /**
   * Sets the store for the API.
   *
   * @param store The internal secure storage location for the AID wallets and other persistent information
   */
  public void setStore(Store store) {
    log("Setting store...");
    storeManager.setStore(store);
  }

  /**
   * A null or blank pin is rejected before it is converted to a char array.
   */
  public String signWithAccount(String challenge, String acctId, String pin) throws AIDException {
    if (!API.validStr(pin)) {
      throw Err.of(35);
    }
    return signWithAccount(challenge, acctId, pin.toCharArray());
  }

  public String signWithAccount(String challenge, String acctId, char[] pin) throws AIDException {
    log("Signing challenge with account...");
    return (String) runJob(new SignChallengeTask(this, acctId, challenge, pin));
  }

  public String signWithQuaterenID(String challenge, String aid, char[] pin) throws AIDException {
    log("Signing challenge with QuaterenID...");
    return (String) runJob(new SignWithQuaterenIdJob(this, aid, pin, challenge));
  }

  /**
   * This function signs the challenge with the wallet
   *
   * @param challenge The challenge to sign
   * @param wallet    The wallet to use to sign
   * @param pin       The PIN to use to sign the challenge
   * @return The signed challenge
   */
  String signWithWallet(String challenge, Wallet wallet, char[] pin) throws AIDException {
    // Signs with the first wallet entry only. The caller's pin array is zeroed when this returns
    // or throws, so it cannot be reused.
    log("Signing challenge with wallet...");
    String signature = "";
    try {
      // The challenge arrives with '+' written as '_', so that is restored before decoding.
      challenge = switchb64(challenge);
      byte[] chlngBA = getBase64Codec().decode(challenge);

      byte[] pinBA = toBytes(pin);

      // Decrypt the private key
      WalletEntry entry = (WalletEntry) wallet.entries.elementAt(0);
      EncryptedKey pki = entry.encryptedKey;
      // Decrypting a copy leaves the wallet's stored encrypted key untouched.
      byte[] pkiBA = new byte[pki.data.length];
      System.arraycopy(pki.data, 0, pkiBA, 0, pki.data.length);
      pki.params.decrypt(pkiBA, pinBA);
      SigningKey pk = PrivateKeyParser.parse(pkiBA);

      ChallengeData sc = new ChallengeData();
      sc.value = chlngBA;
      // The digest covers the DER octet string of the challenge, not its raw bytes, and the same
      // encoding is embedded below as the signed data.
      byte[] challBA = ByteUtils.encode(ByteUtils.octetString(sc.value));
      // The DigestInfo below labels this digest with the SHA-1 OID, so the two must stay in step.
      AccountCodec digester = CryptoFactory.createDigest(1);
      digester.update(challBA);
      byte[] digest = digester.digest();

      // Generate the signature
      AlgorithmIdentifier algoid = new AlgorithmIdentifier();
      // OID of SHA-1
      algoid.oid = "1.3.14.3.2.26";
      algoid.parameters = null;
      DigestInfo digestInfo = new DigestInfo();
      digestInfo.algorithm = algoid;
      digestInfo.digest = digest;
      ASN1Sequence digestInfoSeq = new ASN1Sequence();
      digestInfoSeq.add(AlgorithmIdentifierEncoder.encode(digestInfo.algorithm));
      digestInfoSeq.add(ByteUtils.octetString(digestInfo.digest));
      byte[] digestData = ByteUtils.encode(digestInfoSeq);

      // The key signs the encoded DigestInfo, not the bare digest; the digest variable is reused
      // for the signature bytes.
      digest = pk.sign(digestData);

      // Create the signature structure
      AlgorithmIdentifier algorithmId = new AlgorithmIdentifier();
      algorithmId.oid = (pk.getAlgorithmOid());
      SignedChallenge csig = new SignedChallenge();
      csig.data = challBA;
      csig.algorithm = algorithmId;
      csig.signature = digest;
      ASN1Sequence csigSeq = new ASN1Sequence();
      csigSeq.add(ByteUtils.rawElement(csig.data));
      csigSeq.add(AlgorithmIdentifierEncoder.encode(csig.algorithm));
      csigSeq.add(ByteUtils.stringElement(csig.signature));

      digestData = ByteUtils.encode(csigSeq);

      // Generate the signature entry
      SignatureEntry signEntry = new SignatureEntry();
      signEntry.version = 0;
      // Copied so that setting the tag byte does not alter the wallet entry's header.
      signEntry.header = new byte[entry.header.length];
      System.arraycopy(entry.header, 0, signEntry.header, 0, entry.header.length);
      // Give the header the tag byte 0x30
      signEntry.header[0] = (byte) 0x30;
      signEntry.content = digestData;
      ASN1Sequence signEntrySeq = new ASN1Sequence();
      signEntrySeq.add(ByteUtils.integer(0));
      signEntrySeq.add(ByteUtils.rawElement(signEntry.header));
      signEntrySeq.add(ByteUtils.rawElement(signEntry.content));
      digestData = ByteUtils.encode(signEntrySeq);

      signature = getBase64Codec().encode(digestData);
      // Mirrors switchb64: only '+' changes, while '/' and '=' stay.
      signature = signature.replace('+', '_');
    } finally {
      // Zero out the pin
      for (int i = 0; i < pin.length; i++) {
        pin[i] = 0;
      }
    }
    return signature;
  }

  static String switchb64(String data) {
    return data.replace('_', '+');
  }

  /**
   * Failure to get the UTF-8 encoder is reported as code 45.
   */
  static byte[] toBytes(char[] arr) throws AIDException {
    String enc = "UTF-8";
    try {
      CharEncoder cdec = CharEncoder.forName(enc);
      return cdec.encode(arr);
    } catch (UnsupportedEncodingException e) {
      throw Err.wrap(45, e);
    }
  }

  /**
   * Uses the default locale's case rules; null stays null.
   */
  static String upCase(String orig) {
    if (orig == null) {
      return null;
    }
    return orig.toUpperCase();
  }

  static boolean validArr(char[] arr) {
    return arr != null && arr.length != 0;
  }

  /**
   * Whitespace-only strings count as invalid.
   */
  static boolean validStr(String s) {
    return s != null && s.trim().length() != 0;
  }
}
