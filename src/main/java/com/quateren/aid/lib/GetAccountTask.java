/*
 * Loads one account by id through api.storeManager once validStr accepts the id, and otherwise
 * throws code 33. The result of loadAccount is returned unchanged.
 */
package com.quateren.aid.lib;

final class GetAccountTask extends ApiTask {
   private final API api;
   private final String accountId;

   GetAccountTask(API api, String accountId) throws AIDException {
      this.api = api;
      this.accountId = accountId;
   }

   @Override
   public final Object execute() throws Exception {
      if (!API.validStr(this.accountId)) {
         throw Err.create(33);
      } else {
         Account account = this.api.storeManager.loadAccount(this.accountId);
         return account;
      }
   }
}
