/*
 * Defines the SQLite schema for the engine's local cache: six tables holding check-ins, the
 * bluedot id, pending checkouts, data logs, disabled zone ids and mrt zones with their crossing
 * times. Every statement uses CREATE TABLE IF NOT EXISTS, so running onCreate on a database that
 * already has these tables leaves their rows untouched and only adds tables that are missing.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CacheDatabaseHelper extends SQLiteOpenHelper {

    public CacheDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // ROWID INTEGER PRIMARY KEY aliases SQLite's own row id, so inserts that omit it get
        // increasing ids; LocalCacheStore.getCheckins orders by this to return check-ins in
        // insertion order.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS table_checkins(" +
                        "ROWID INTEGER PRIMARY KEY," +
                        "checkin_notification TEXT," +
                        "ischeckedin TEXT)"
        );

        database.execSQL(
                "CREATE TABLE IF NOT EXISTS table_bluedotid(" +
                        "bluedotid TEXT)"
        );

        // In this table ROWID is a TEXT key set by the code (the check-in id) rather than SQLite's
        // own row id.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS table_checkout_cache(" +
                        "ROWID TEXT PRIMARY KEY," +
                        "checkin_notification TEXT)"
        );

        database.execSQL(
                "CREATE TABLE IF NOT EXISTS table_datalog_cache(" +
                        "ROWID TEXT PRIMARY KEY," +
                        "datalog TEXT," +
                        "logtype INT)"
        );

        database.execSQL(
                "CREATE TABLE IF NOT EXISTS table_disabled_zones(" +
                        "zone_id TEXT PRIMARY KEY)"
        );

        // This table has no key, so the database itself accepts repeated zone ids;
        // LocalCacheStore.storeMrtZone checks hasMrtZone before inserting.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS table_mrt_zones(" +
                        "zone_id TEXT, "+
                        "time_crossed TEXT)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Because every table is created with IF NOT EXISTS, a version bump only adds tables that
        // are missing; existing tables keep their columns and rows.
        onCreate(database);
    }
}
