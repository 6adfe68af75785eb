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
      // An invalid id throws error 33. Storage lower-cases the id before removing.
      if (!API._access$000(this.accountId)) {
         throw Err.create(33);
      } else {
         API._access$300(this.api).removeAccount(this.accountId);
         return null;
      }
   }
}
