package com.quateren.aid.lib.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quateren.aid.lib.Account;
import com.quateren.aid.lib.AccountCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts in an SQLite table, one row per account id, in the AccountCodec text form.
 */
public class DbStore extends SQLiteOpenHelper implements Store {

    private static final String DB_NAME = "aid_accounts.db";
    private static final String TABLE = "accounts";

    public DbStore(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, account TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public Account load(String id) {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"account"}, "id = ?", new String[]{id}, null, null, null);
        try {
            return c.moveToFirst() ? AccountCodec.parseAccount(c.getString(0)) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public void save(Account account) {
        ContentValues values = new ContentValues();
        values.put("id", account.getId());
        values.put("account", AccountCodec.formatAccount(account));
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public Account[] loadAll() {
        List<Account> all = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"account"}, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                all.add(AccountCodec.parseAccount(c.getString(0)));
            }
        } finally {
            c.close();
        }
        return all.toArray(new Account[0]);
    }

    @Override
    public void remove(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }
}
