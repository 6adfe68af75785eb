/*
 * Signs a challenge with an account's wallet and records the use. Inputs are checked in this
 * order: null account id (33), blank challenge (36), unusable pin (35), then unknown account (34).
 * The wallet must pass deviceLockManager.checkWallet before api.signWithWallet produces the string
 * that is returned.
 */
package com.quateren.aid.lib;

import unnamed.Wallet;

final class SignChallengeTask extends ApiTask {
   private final API api;
   private final String accountId;
   private final String challenge;
   private final char[] pin;

   SignChallengeTask(API api, String accountId, String challenge, char[] pin) throws AIDException {
      this.api = api;
      this.accountId = accountId;
      this.challenge = challenge;
      this.pin = pin;
   }

   @Override
   public final Object execute() throws Exception {
      if (this.accountId == null) {
         throw Err.create(33);
      } else if (!API.validStr(this.challenge)) {
         throw Err.create(36);
      } else if (!API.validArr(this.pin)) {
         throw Err.create(35);
      } else {
         Account account = this.api.getAccount(this.accountId);
         if (account == null) {
            throw Err.create(34);
         } else {
            Wallet wallet = account.wallet;
            this.api.deviceLockManager.checkWallet(wallet);
            String certificate = this.api.signWithWallet(this.challenge, wallet, this.pin);
            // reload the account and record this use
            Account accountfromstore = this.api.getAccount(this.accountId);
            accountfromstore.lastUsed = System.currentTimeMillis();
            ++accountfromstore.uses;
            this.api.storeManager.saveAccount(accountfromstore);
            return certificate;
         }
      }
   }
}
