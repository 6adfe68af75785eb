/*
 * Changes the key that protects an account's wallet material. execute first checks its inputs:
 * code 33 for a null account id, 35 for an unusable key array, and 34 for an unknown account. It
 * loads the account through API and passes the wallet to deviceLockManager.checkWallet before
 * changing anything. It then runs the first wallet entry's encrypted bytes through two decrypt
 * calls, hands the wallet to updateWallet and saves the account.
 */
package com.quateren.aid.lib;

import unnamed.Wallet;
import unnamed.WalletEntry;
import unnamed.EncryptedKey;

final class ChangeKeyTask extends ApiTask {
   private final API api;
   private final String accountId;
   private final char[] currentKey;
   private final char[] newKey;

   ChangeKeyTask(API api, String account, char[] current, char[] newKey) throws AIDException {
      this.api = api;
      this.accountId = account;
      this.currentKey = current;
      this.newKey = newKey;
   }

   @Override
   public final Object execute() throws Exception {
      if (this.accountId == null) {
         throw Err.create(33);
      } else if (!API.validArr(this.currentKey)) {
         throw Err.create(35);
      } else if (!API.validArr(this.newKey)) {
         throw Err.create(35);
      } else {
         Account account = this.api.getAccount(this.accountId);
         if (account == null) {
            throw Err.create(34);
         } else {
            byte[] curbytes = API.toBytes(this.currentKey);
            byte[] newbytes = API.toBytes(this.newKey);
            Wallet wallet = account.wallet;
            this.api.deviceLockManager.checkWallet(wallet);
            // re-key the first slot's material with the current key, then the new one
            WalletEntry slot = (WalletEntry)wallet.entries.elementAt(0);
            EncryptedKey mat = slot.encryptedKey;
            // The work is done on a copy that is written back only after both decrypt calls
            // return, so an exception from either one leaves mat.data untouched.
            byte[] temp = new byte[mat.data.length];
            System.arraycopy(mat.data, 0, temp, 0, mat.data.length);
            mat.params.decrypt(temp, curbytes);
            mat.params.decrypt(temp, newbytes);
            System.arraycopy(temp, 0, mat.data, 0, temp.length);
            this.api.deviceLockManager.updateWallet(wallet);
            this.api.saveAccount(account);
            return null;
         }
      }
   }
}
