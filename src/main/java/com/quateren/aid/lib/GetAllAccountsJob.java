/*
 * Job returning every stored account by asking the API's store manager to load them all.
 */
package com.quateren.aid.lib;

final class GetAllAccountsJob extends ApiJob{

  private final API api;
  GetAllAccountsJob(API api) throws AIDException {
    this.api = api;
  }


  @Override public final Object execute() throws Exception {
    return api.storeManager.loadAllAccounts();
  }
}
