package com.quateren.aid.lib;

import unnamed.Wallet;
import unnamed.WalletSlot;
import unnamed.KeyMaterial;

/**
 * Re-keys an account's wallet from the current key to a new one.
 */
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
      } else if (!API._access$500(this.currentKey)) {
         throw Err.create(35);
      } else if (!API._access$500(this.newKey)) {
         throw Err.create(35);
      } else {
         Account account = this.api.getAccount(this.accountId);
         if (account == null) {
            throw Err.create(34);
         } else {
            byte[] curbytes = API._access$800(this.currentKey);
            byte[] newbytes = API._access$800(this.newKey);
            Wallet wallet = account.wallet;
            API._access$200(this.api).checkWallet(wallet);
            // re-key the first slot's material with the current key, then the new one
            WalletSlot slot = (WalletSlot)wallet.entries.elementAt(0);
            KeyMaterial mat = slot.material;
            // Both passes run on a copy, so mat.data keeps its old bytes if either process call
            // throws.
            byte[] temp = new byte[mat.data.length];
            System.arraycopy(mat.data, 0, temp, 0, mat.data.length);
            mat.cipher.process(temp, curbytes);
            mat.cipher.process(temp, newbytes);
            System.arraycopy(temp, 0, mat.data, 0, temp.length);
            // The wallet is updated before the account is saved.
            API._access$200(this.api).updateWallet(wallet);
            this.api.saveAccount(account);
            return null;
         }
      }
   }
}
