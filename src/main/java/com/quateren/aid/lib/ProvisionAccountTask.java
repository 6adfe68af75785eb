/*
 * Creates and stores a new account from a provisioning URL and an encoded aid. A blank URL fails
 * with code 31 and a blank aid with code 32, and a ProvisioningDoc that cannot be built from the
 * URL also yields 31. The document's namespace becomes the account's ns and, through
 * DomainResolver, an added domain. The account starts with the current time as creationTime and
 * zero lastUsed and uses, and is saved through api.saveAccount before it is returned.
 */
package com.quateren.aid.lib;

import java.util.Date;

import unnamed.DomainResolver;
import unnamed.ProvisioningDoc;
import unnamed.AccuracyFilter;

final class ProvisionAccountTask extends ApiTask {
   private final API api;
   private final String provisioningUrl;
   private final String encodedAid;

   ProvisionAccountTask(API api, String url, String aid) throws AIDException {
      this.api = api;
      this.provisioningUrl = url;
      this.encodedAid = aid;
   }

   @Override
   public final Object execute() throws Exception {
      ProvisioningDoc provisioningDoc;
      Account account;
      if (!API.validStr(this.provisioningUrl)) {
         throw Err.create(31);
      } else if (!API.validStr(this.encodedAid)) {
         throw Err.create(32);
      } else {
         try {
            provisioningDoc = new ProvisioningDoc(this.provisioningUrl);
         } catch (AccuracyFilter aidexception) {
            throw Err.create(31);
         }

         String namespace = provisioningDoc.getNamespace();
         String domain = DomainResolver.resolve(namespace);
         // switchb64 converts the encoded aid before Account parses it; a failure in the Account
         // constructor propagates out of execute.
         String aid = API.switchb64(this.encodedAid);
         account = new Account(aid);
         this.api.deviceLockManager.updateWallet(account.wallet);
         account.ns = namespace;
         account.addDomain(domain);
         account.provisioningURL = this.provisioningUrl;
         // name falls back to accountId only when the constructed account has no name.
         if (account.name == null) {
            account.name = account.accountId;
         }

         Date date = new Date();
         account.creationTime = date.getTime();
         account.lastUsed = 0L;
         account.uses = 0;
         this.api.saveAccount(account);
         return account;
      }
   }
}
