/*
 * Filters every account returned by api.getAllAccounts() against up to four optional criteria:
 * host through allowHost, org and account id through upCase, and provisioning URL by exact
 * equality. An account is kept only if all four checks pass. Matches are returned as an array in
 * the order getAllAccounts gave them, and the array is empty rather than null when nothing
 * matches.
 */
package com.quateren.aid.lib;

import java.util.Vector;

final class FindAccountsTask extends ApiTask {
   private final API api;
   private final String host;
   private final String org;
   private final String accountId;
   private final String provUrl;

   FindAccountsTask(API api, String host, String org, String id, String provUrl) throws AIDException {
      this.api = api;
      this.host = host;
      this.org = org;
      this.accountId = id;
      this.provUrl = provUrl;
   }

   @Override
   public final Object execute() throws Exception {
      Account[] all = this.api.getAllAccounts();
      Vector match = new Vector();

      // a null filter matches every account
      for(int j = 0; j < all.length; ++j) {
         Account account = all[j];
         boolean hostmatch = this.host == null || all[j].allowHost(this.host);
         // Org and id are compared only after upCase is applied to both sides, not as raw
         // strings.
         boolean orgmatch = this.org == null || API.upCase(this.org).equals(API.upCase(account.org));
         boolean idmatch = this.accountId == null || API.upCase(this.accountId).equals(API.upCase(account.accountId));
         // Unlike org and id, the provisioning URL must match exactly; an account with a null
         // provisioningURL never matches a non-null filter.
         boolean provmatch = this.provUrl == null || this.provUrl.equals(account.provisioningURL);
         if (hostmatch && idmatch && orgmatch && provmatch) {
            match.addElement(account);
         }
      }

      Account[] matching = new Account[match.size()];

      for(int i = 0; i < match.size(); ++i) {
         matching[i] = (Account)match.elementAt(i);
      }

      return matching;
   }
}
