/*
 * Job that validates its inputs, decodes a wallet from base64 and signs the challenge with it
 * through the API.
 */
package com.quateren.aid.lib;

import unnamed.Wallet;
import unnamed.WalletParser;

/**
 * A job that signs a challenge with an QuaterenID wallet
 */
final class SignWithQuaterenIdJob extends ApiJob {
  private final String encodedWallet;
  private final char[] pin;
  private final String challenge;
  private final API api;

  SignWithQuaterenIdJob(API api, String encodedWallet, char[] pin, String challenge) throws AIDException {
    this.api = api;
    this.encodedWallet = encodedWallet;
    this.pin = pin;
    this.challenge = challenge;
  }

  @Override public final Object execute() throws Exception {
    // Checks run in this order, each with its own error code, so an empty wallet is reported
    // before a bad PIN or challenge.
    if (!API.validStr(encodedWallet))  throw Err.of(32);
    if (!API.validArr(pin)) throw Err.of(35);
    if (!API.validStr(challenge)) throw Err.of(36);
    // Underscores become plus signs before decoding, reversing the swap signWithWallet applies to
    // its output.
    String switchedWallet = API.switchb64(encodedWallet);
    Wallet wallet = WalletParser.parse(API.getBase64Codec().decode(switchedWallet));
    return api.signWithWallet(challenge, wallet, pin);
  }
}
