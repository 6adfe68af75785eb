/*
 * Saves the given account through api.storeManager and throws code 34 when the account is null.
 * The account passed to the constructor is saved in whatever state it has when execute runs.
 */
package com.quateren.aid.lib;

final class SaveAccountTask extends ApiTask {
   private final API api;
   private final Account account;

   SaveAccountTask(API api, Account account) throws AIDException {
      this.api = api;
      this.account = account;
   }

   @Override
   public final Object execute() throws Exception {
      if (this.account == null) {
         throw Err.create(34);
      } else {
         this.api.storeManager.saveAccount(this.account);
         return null;
      }
   }
}
