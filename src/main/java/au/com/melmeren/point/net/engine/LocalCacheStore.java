/*
 * Keeps the engine's offline data in the SQLite database built by CacheDatabaseHelper: queued
 * check-in notifications, checkouts waiting to be sent, data logs, a bluedot id, disabled zone ids
 * and mrt zones with their crossing times. One shared instance from getInstance opens the database
 * once and reuses that handle in every method. Model objects are turned into JSON text by
 * ModelJsonCodec on the way in and parsed back on the way out. Most methods hold the private lock
 * so work on the shared handle runs one call at a time. Store methods report a failed insert as an
 * exception, while reads and deletes swallow errors and return 0, null or an empty collection.
 */
package au.com.melmeren.point.net.engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import au.com.melmeren.application.model.action.checkin.CheckInAction;
import au.com.melmeren.application.model.action.checkin.TimedAction;
import au.com.melmeren.application.model.event.LocationEvent;

class LocalCacheStore{
    private static final String TAG = "au.com.melmeren.point.net.engine.u";
    private static final String tableName_bluedotid = "table_bluedotid";
    private static final String tableName_checkin = "table_checkins";
    private static final String tableName_checkout_cache = "table_checkout_cache";
    private static final String tableName_datalog_cache = "table_datalog_cache";
    private static final String tableName_disabled_zones = "table_disabled_zones";
    private static final String tableName_mrt_zones = "table_mrt_zones";

    /**
     * Writable handle opened once in the constructor and shared by every method; it is never
     * closed here.
     */
    private SQLiteDatabase database;

    private Context context;
    /**
     * Set once by getInstance and then returned to every caller.
     */
    public static LocalCacheStore instance;

    private CacheDatabaseHelper dbHelper;
    /**
     * Monitor for the synchronized blocks; Java monitors are reentrant, so storeDisabledZone can
     * call isZoneDisabled while already holding it.
     */
    private Object lock = new Object();

    /**
     * Holds the int cast of the row id returned by the latest insert, or -1 when SQLite reports
     * failure; each store method reads it straight after writing it.
     */
    private static int lastInsertResult;

    protected LocalCacheStore(Context context){
        this.context = context;

        // Changing ServiceCodes.DB_VERSION makes the helper run onUpgrade, which reruns onCreate.
        dbHelper=new CacheDatabaseHelper(this.context,"bluedot.db",null, ServiceCodes.DB_VERSION);
        database = dbHelper.getWritableDatabase();

        // enableWriteAheadLogging exists only from API level 11 (HONEYCOMB), so older devices keep
        // the default journal mode.
        if(database!=null&& Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            database.enableWriteAheadLogging();
        }

    }

    /**
     * Locks on the class so two threads cannot each build an instance; the context from the first
     * call is kept and later contexts are ignored.
     */
    public static LocalCacheStore getInstance(Context context){
        synchronized (LocalCacheStore.class){
            if (instance==null) {
                instance = new LocalCacheStore(context);
            }
            return instance;
        }
    }

    /**
     * Removes every queued check-in; errors are swallowed and no count is returned.
     */
    public void clearCheckins(){
        synchronized (lock) {
            try {
                if (database != null && database.isOpen()) {
                    database.delete(tableName_checkin, null, null);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The check-in id becomes the TEXT primary key, so a second checkout for the same check-in id
     * makes insert return -1 and throws. deleteCheckout removes a row by this same check-in id. A
     * null request is ignored.
     */
    void storeCheckout(CheckInAction checkinRequest) throws StoreException {
        synchronized (lock) {
            if (checkinRequest == null) {
                return;
            }

            ContentValues values = new ContentValues();
            ModelJsonCodec jsonCodec = new ModelJsonCodec();
            JSONObject checkInJson = jsonCodec.toCheckInNotificationJson(checkinRequest);
            values.put("checkin_notification", checkInJson.toString());
            values.put("ROWID", checkinRequest.getCheckInId());

            if (database != null && database.isOpen()) {
                // If the handle is null or closed nothing is stored and no exception is thrown.
                lastInsertResult = (int) database.insert(tableName_checkout_cache, null, values);

                if (lastInsertResult == -1) {
                    throw new StoreException("Unable to store data");
                }
            }
        }
    }

    /**
     * Deduplicates by exact JSON text: the row is inserted only when no stored
     * checkin_notification equals the new serialized string, so storing the same notification
     * twice leaves one row. A null notification is ignored.
     */
    public void storeCheckin(TimedAction notification) throws StoreException {
        synchronized (lock) {
            if (notification == null) {
                return;
            }

            ContentValues values = new ContentValues();

            ModelJsonCodec jsonCodec = new ModelJsonCodec();
            JSONObject checkInJson = jsonCodec.toNotificationJson(notification);

            String checkinNoti = checkInJson.toString();

            values.put("checkin_notification", checkinNoti);
            // Always stored as the text "false" here.
            values.put("ischeckedin", String.valueOf(false));

            Cursor cursor = null;

            if (database != null && database.isOpen()) {
                cursor = database.rawQuery("SELECT * FROM " + tableName_checkin + " WHERE " + "checkin_notification" + "=?",
                        new String[]{checkinNoti});

                // The finally closes the cursor even when StoreException leaves the block.
                try {
                    if (cursor != null && cursor.getCount() == 0) {
                        lastInsertResult = (int) database.insert(tableName_checkin, null, values);

                        if (lastInsertResult == -1) {
                            throw new StoreException("Unable to store data");
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Each call adds a new row without removing earlier ones; insert failures are swallowed.
     */
    public void storeBluedotId(String bluedotid){
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("bluedotid", bluedotid);

            try {
                if (database != null && database.isOpen()) {
                    database.insert(tableName_bluedotid, null, values);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * ROWID is a random int in [0, Integer.MAX_VALUE) written into the TEXT key column; if that
     * key already exists the insert returns -1 and StoreException is thrown. logType is kept for
     * getDatalogs.
     */
    void storeDatalog(String datalog, int logType) throws StoreException {
        synchronized (lock) {

            ContentValues values = new ContentValues();
            values.put("datalog", datalog);
            values.put("ROWID", new Random().nextInt(Integer.MAX_VALUE));
            values.put("logtype", logType);

            if (database != null && database.isOpen()) {
                lastInsertResult = (int) database.insert(tableName_datalog_cache, null, values);

                if (lastInsertResult == -1) {
                    throw new StoreException("Unable to store data");
                }
            }
        }
    }

    /**
     * A zone id already present returns early, so its first time_crossed is kept; deleteMrtZone
     * must run first to record a new time.
     */
    void storeMrtZone(String zoneId, String timeCrossed) throws StoreException {

        if (hasMrtZone(zoneId)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("zone_id", zoneId);
        values.put("time_crossed", timeCrossed);

        if (database != null && database.isOpen()) {
            // insertOrThrow raises android.database.SQLException on failure, which reaches the
            // caller unchecked rather than as StoreException.
            lastInsertResult = (int) database.insertOrThrow(tableName_mrt_zones, null, values);

            if (lastInsertResult == -1) {
                throw new StoreException("Unable to store mrt data");
            }
        }
    }


    /**
     * rowIdentifier is the check-in id that storeCheckout used as the key. Returns the number of
     * rows deleted, or 0 on error.
     */
    int deleteCheckout(String rowIdentifier){
        synchronized (lock) {
            int deletedcount = 0;
            try {
                if (database != null && database.isOpen()) {
                    deletedcount = database.delete(tableName_checkout_cache, "ROWID = ?", new String[]{rowIdentifier});
                }
            } catch (Exception ex) {
            }
            return deletedcount;
        }
    }


    /**
     * Returns queued check-ins in ROWID order, each parsed by readNotification; rows that fail to
     * parse are skipped and results equal to one already collected are kept once. A null handle or
     * failed query gives an empty list.
     */
    ArrayList<TimedAction> getCheckins(){
        synchronized (lock) {
            ArrayList<TimedAction> checkInList = new ArrayList<>();
            Cursor cursor = null;

            try {
                if (database != null) {
                    cursor = database.rawQuery("SELECT * FROM " + tableName_checkin + " ORDER BY ROWID", null);

                    // getCount and moveToFirst guard the empty table so the do-while never reads
                    // from an invalid cursor position.
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do{
                            String checkinjson = cursor.getString(cursor.getColumnIndex("checkin_notification"));
                            String isCheckedin = cursor.getString(cursor.getColumnIndex("ischeckedin"));
                            try {
                                JSONObject checkInJson = new JSONObject(checkinjson);
                                ModelJsonCodec jsonCodec = new ModelJsonCodec();
                                TimedAction checkInNoti = jsonCodec.readNotification(checkInJson);
                                if (!checkInList.contains(checkInNoti)) {
                                    checkInList.add(checkInNoti);
                                }
                            }
                            catch (Exception e){
                                // skip rows that cannot be parsed
                            }
                        } while(cursor.moveToNext());
                    }
                }
            } catch (Exception ex) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return checkInList;
        }
    }

    /**
     * Returns the bluedotid of the first row the query yields, or null when the table is empty,
     * the handle is null or the query fails.
     */
    public String getBluedotId(){
        synchronized (lock) {
            String bluedotid = null;
            Cursor cursor = null;

            try {
                if (database != null) {
                    cursor = database.rawQuery("SELECT * FROM " + tableName_bluedotid, null);

                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        bluedotid = cursor.getString(cursor.getColumnIndex("bluedotid"));
                    }
                }
            } catch (Exception ex) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return bluedotid;
        }
    }

    /**
     * An already disabled zone returns without error; otherwise the zone_id PRIMARY KEY would make
     * the insert return -1 and throw.
     */
    void storeDisabledZone(String zoneIdentifier) throws StoreException {
        synchronized (lock) {
            if (isZoneDisabled(zoneIdentifier)) {
                return;
            }

            ContentValues values = new ContentValues();
            values.put("zone_id", zoneIdentifier);

            if (database != null && database.isOpen()) {
                lastInsertResult = (int) database.insert(tableName_disabled_zones, null, values);

                if (lastInsertResult == -1) {
                    throw new StoreException("Unable to store data");
                }
            }
        }
    }

    /**
     * Returns every pending checkout, parsed by readCheckInNotification; unparsable rows are
     * skipped. No duplicate check is needed because the check-in id key is unique.
     */
    ArrayList<CheckInAction> getCheckouts() {
        synchronized (lock) {
            ArrayList<CheckInAction> checkinItems = new ArrayList<>();
            Cursor cursor = null;

            try {
                cursor = database.rawQuery("SELECT * FROM " + tableName_checkout_cache, null);

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        String checkinjson = cursor.getString(cursor.getColumnIndex("checkin_notification"));

                        try {
                            JSONObject checkInJson = new JSONObject(checkinjson);
                            ModelJsonCodec jsonCodec = new ModelJsonCodec();
                            CheckInAction checkInNoti = jsonCodec.readCheckInNotification(checkInJson);

                            checkinItems.add(checkInNoti);
                        }
                        catch (Exception e){
                            // skip rows that cannot be parsed
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return checkinItems;
        }
    }

    /**
     * True only when a row with this zone id exists; any query error yields false.
     */
    boolean isZoneDisabled(String zoneIdentifier) {
        synchronized (lock) {
            Cursor cursor = null;
            boolean isPresent = false;

            try {
                cursor = database.rawQuery("SELECT * FROM " + tableName_disabled_zones + " WHERE " + "zone_id" + "=?",
                        new String[]{zoneIdentifier});

                if (cursor != null && cursor.getCount() > 0) {
                    isPresent = true;
                }
            } catch (Exception ex) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return isPresent;
        }
    }

    /**
     * Returns the number of checkouts removed, 0 when the table was empty or the delete failed.
     */
    int clearCheckouts(){
        synchronized (lock) {
            int deleteCount = 0;
            try {
                if (database != null && database.isOpen()) {
                    deleteCount = database.delete(tableName_checkout_cache, null, null);
                }
            } catch (Exception ex) {
            }
            return deleteCount;
        }
    }

    /**
     * Returns 1 when the zone was disabled and is now removed, 0 when it was not present or the
     * delete failed.
     */
    int deleteDisabledZone(String zoneIdentifier){
        synchronized (lock) {
            int deletedcount = 0;
            try {
                if (database != null && database.isOpen()) {
                    deletedcount = database.delete(tableName_disabled_zones, "zone_id = ?", new String[]{zoneIdentifier});
                }
            } catch (Exception ex) {
            }
            return deletedcount;
        }
    }

    /**
     * Builds one LocationEvent per row; only rows with logtype 1 get the stored text as their
     * comment. For rows ("a",1) and ("b",2) the list holds two events, the first with comment "a"
     * and the second with nothing set.
     */
    ArrayList<LocationEvent> getDatalogs() {
        synchronized (lock) {
            ArrayList<LocationEvent> datalogItems = new ArrayList<>();
            Cursor cursor = null;

            try {
                cursor = database.rawQuery("SELECT * FROM " + tableName_datalog_cache, null);

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        String datalogString = cursor.getString(cursor.getColumnIndex("datalog"));
                        int logType = cursor.getInt(cursor.getColumnIndex("logtype"));

                        try {
                            LocationEvent datalog = new LocationEvent();

                            if (logType == 1) {
                                datalog.setComment(datalogString);
                            }

                            datalogItems.add(datalog);
                        }
                        catch (Exception e){
                            // skip rows that cannot be read
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return datalogItems;
        }
    }

    /**
     * True when any row has this zone id; a query error yields false.
     */
    boolean hasMrtZone(String zoneIdentifier){
        Cursor cursor = null;
        boolean isPresent = false;

        try {
            cursor = database.rawQuery("SELECT * FROM " + tableName_mrt_zones + " WHERE " + "zone_id" + "=?",
                    new String[]{zoneIdentifier});

            if (cursor != null && cursor.getCount() > 0) {
                isPresent = true;
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isPresent;
    }

    int clearDatalogs(){
        synchronized (lock) {
            int deleteCount = 0;
            try {
                if (database != null && database.isOpen()) {
                    deleteCount = database.delete(tableName_datalog_cache, null, null);
                }
            } catch (Exception ex) {
            }
            return deleteCount;
        }
    }

    /**
     * Removes every row for the zone id and returns how many went, 0 on error.
     */
    int deleteMrtZone(String zoneIdentifier){
        int deletedcount = 0;
        try {
            if (database != null && database.isOpen()) {
                deletedcount = database.delete(tableName_mrt_zones, "zone_id = ?", new String[]{zoneIdentifier});
            }
        } catch (Exception ex) {
        }
        return deletedcount;
    }

    ArrayList<String> getDisabledZones(){
        synchronized (lock) {
            ArrayList<String> zoneIds = new ArrayList<>();
            Cursor cursor = null;

            try {
                if (database != null) {
                    cursor = database.rawQuery("SELECT * FROM " + tableName_disabled_zones, null);

                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            String zoneIdentifier = cursor.getString(cursor.getColumnIndex("zone_id"));

                            zoneIds.add(zoneIdentifier);
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception ex) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return zoneIds;
        }
    }

    /**
     * The LinkedHashMap keeps the order the query returns rows in; a later row with the same zone
     * id overwrites the earlier time.
     */
    Map<String, Long> getMrtZones(){
        Map<String, Long> zones = new LinkedHashMap<>();
        Cursor cursor = null;

        try {
            if (database != null) {
                cursor = database.rawQuery("SELECT * FROM " + tableName_mrt_zones, null);

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        String zoneIdentifier = cursor.getString(cursor.getColumnIndex("zone_id"));
                        // A time_crossed that is not a decimal number throws
                        // NumberFormatException, which ends the loop in the outer catch; rows
                        // ("z1","1000"), ("z2","x"), ("z3","3000") return only {z1=1000}.
                        Long time = Long.valueOf(cursor.getString(cursor.getColumnIndex("time_crossed")));

                        zones.put(zoneIdentifier, time);
                    } while (cursor.moveToNext());
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return zones;
    }

    /**
     * Returns the number of mrt rows removed, 0 when the table was empty or the delete failed.
     */
    int clearMrtZones(){
        int deleteCount = 0;
        try {
            if (database != null && database.isOpen()) {
                deleteCount = database.delete(tableName_mrt_zones, null, null);
            }
        } catch (Exception ex) {
        }
        return deleteCount;
    }
}
