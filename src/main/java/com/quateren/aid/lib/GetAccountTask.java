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
      // An invalid id throws error 33, the same code RemoveAccountTask uses.
      if (!API._access$000(this.accountId)) {
         throw Err.create(33);
      } else {
         Account account = API._access$300(this.api).loadAccount(this.accountId);
         return account;
      }
   }
}
