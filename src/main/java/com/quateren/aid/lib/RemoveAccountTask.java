/*
 * Removes one account by id through api.storeManager once validStr accepts the id, and otherwise
 * throws code 33. No lookup precedes the removal, and nothing is returned.
 */
package com.quateren.aid.lib;

final class RemoveAccountTask extends ApiTask {
   private final API api;
   private final String accountId;

   RemoveAccountTask(API api, String accountId) throws AIDException {
      this.api = api;
      this.accountId = accountId;
   }

   @Override
   public final Object execute() throws Exception {
      if (!API.validStr(this.accountId)) {
         throw Err.create(33);
      } else {
         this.api.storeManager.removeAccount(this.accountId);
         return null;
      }
   }
}
