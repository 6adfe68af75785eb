/*
 * Lists accounts by passing its org value to api.getAllAccounts, with null for the other two
 * arguments, and returns that array unchanged.
 */
package com.quateren.aid.lib;

final class ListAccountsTask extends ApiTask {
   private final API api;
   private final String org;

   ListAccountsTask(API api, String org) throws AIDException {
      this.api = api;
      this.org = org;
   }

   @Override
   public final Object execute() throws Exception {
      Account[] accounts = this.api.getAllAccounts(this.org, null, null);
      return accounts;
   }
}
