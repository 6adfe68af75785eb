package com.quateren.aid.lib.store;

import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;

/**
 * Persistent storage of the provisioned accounts, by account id (lowercase).
 */
public interface Store {

    Account load(String id) throws AIDException;

    void save(Account account) throws AIDException;

    Account[] loadAll() throws AIDException;

    void remove(String id) throws AIDException;
}
