/*
 * Wraps a replaceable Store with id normalisation and error mapping. Load and remove lower-case
 * the id, and failures become Err.wrap codes: 12 for loads, 11 for saves and 13 for removes. Every
 * account that passes through gets storeId set to its current getId(), which lets saveAccount
 * notice when the id has changed.
 */
package com.quateren.aid.lib;

import com.quateren.aid.lib.store.DefaultStore;
import com.quateren.aid.lib.store.Store;

public final class AccountStorage {
   /**
    * Used until setStore replaces it; setStore does no null check.
    */
   private Store store = new DefaultStore();

   private static void syncStoreId(Account account) {
      if (account != null) {
         account.storeId = account.getId();
      }
   }

   private static String normalizeId(String id) {
      return id == null ? null : id.toLowerCase();
   }

   public final Account loadAccount(String id) throws AIDException {
      id = normalizeId(id);

      Account ret;
      try {
         ret = this.store.load(id);
      } catch (Exception exception) {
         throw Err.wrap(12, exception);
      }

      // syncStoreId ignores null, so a null result from the store is returned as is.
      syncStoreId(ret);
      return ret;
   }

   public final void saveAccount(Account ai) throws AIDException {
      // the id changed since the last load: drop the entry under the old id
      if (ai.storeId != null && !ai.storeId.equals(ai.getId())) {
         this.removeAccount(ai.storeId);
      }

      syncStoreId(ai);

      try {
         this.store.save(ai);
      } catch (Exception exception) {
         throw Err.wrap(11, exception);
      }
   }

   public final void setStore(Store store) {
      this.store = store;
   }

   public final Account[] loadAllAccounts() throws AIDException {
      Account[] ret;
      try {
         ret = this.store.loadAll();
      } catch (Exception exception) {
         throw Err.wrap(12, exception);
      }

      for(int i = 0; i < ret.length; ++i) {
         syncStoreId(ret[i]);
      }

      return ret;
   }

   public final void removeAccount(String id) throws AIDException {
      id = normalizeId(id);

      try {
         this.store.remove(id);
      } catch (Exception exception) {
         throw Err.wrap(13, exception);
      }

   }
}
