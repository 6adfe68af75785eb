package com.quateren.aid.lib.store;

import com.quateren.aid.lib.Account;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory store, used until the app sets its own.
 */
public class DefaultStore implements Store {

    private final Map<String, Account> accounts = new LinkedHashMap<>();

    @Override
    public synchronized Account load(String id) {
        return accounts.get(id);
    }

    @Override
    public synchronized void save(Account account) {
        accounts.put(account.getId(), account);
    }

    @Override
    public synchronized Account[] loadAll() {
        return accounts.values().toArray(new Account[0]);
    }

    @Override
    public synchronized void remove(String id) {
        accounts.remove(id);
    }
}
