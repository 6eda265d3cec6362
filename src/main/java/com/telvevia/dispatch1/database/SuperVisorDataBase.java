/*
 * SQLite access for the app. All instances share one SQLiteOpenHelper and one writable connection
 * held in static fields, counted by openDatabase and closeDatabase under LOCK. Each instance also
 * keeps its own count, so its extra closes cannot give back shares held by other instances. Every
 * data method works on mDatabase, the connection taken at openDatabase, so openDatabase must be
 * called before any of them. Table names are trimmed before insert, update and delete, while
 * getData runs its SQL exactly as given.
 */
package com.telvevia.dispatch1.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite store. Every instance uses one connection shared by the whole process.
 * openDatabase takes a share of it and closeDatabase (or close) gives that share back; the
 * connection is really closed only when no instance holds a share any more. So an instance can be
 * closed, or closed and opened again, while other instances keep working on other threads, and
 * one instance may be opened again inside its own open/close pair.
 * Table names may come padded with spaces (" jobs ") or bare ("comments_table").
 */
public class SuperVisorDataBase {

    private static final String DATABASE_NAME = "supervisor.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Guards sHelper, sDatabase, sOpenCount and every instance's mOpenCount.
     */
    private static final Object LOCK = new Object();
    private static Helper sHelper;
    private static SQLiteDatabase sDatabase;
    /**
     * Shares held on sDatabase by all instances together. It reaches 0 only when the last share is
     * given back.
     */
    private static int sOpenCount;

    private final Context mContext;
    /**
     * Null until the first openDatabase. It is volatile because the data methods read it without
     * taking LOCK, possibly from another thread.
     */
    private volatile SQLiteDatabase mDatabase;
    /**
     * Shares this instance holds, so closeDatabase can ignore calls beyond them.
     */
    private int mOpenCount;

    public SuperVisorDataBase(Context context) {
        // The application context is kept, so an instance never holds an Activity, and all
        // instances pass the same object to the helper check in openDatabase.
        mContext = context.getApplicationContext();
    }

    public void openDatabase() {
        synchronized (LOCK) {
            // The application context only changes between tests; a new one gets its own file.
            if (sHelper == null || sHelper.context != mContext) {
                sHelper = new Helper(mContext);
                sDatabase = null;
                // Shares taken on the old helper are not carried over. An instance that still
                // holds one later sees a different connection in closeDatabase and leaves the new
                // count alone.
                sOpenCount = 0;
            }
            if (sDatabase == null) {
                // Opens the file, creating it if needed. On a new file, Helper.onCreate builds
                // every table first.
                sDatabase = sHelper.getWritableDatabase();
            }
            sOpenCount++;
            mOpenCount++;
            mDatabase = sDatabase;
        }
    }

    /**
     * Gives back one share taken by openDatabase of this instance. Extra calls do nothing.
     */
    public void closeDatabase() {
        synchronized (LOCK) {
            if (mOpenCount == 0) {
                return;
            }
            mOpenCount--;
            // A share taken on a connection that has since been replaced is not subtracted from
            // the current count. Example: A and B open (count 2), A closes (1), then B closes (0)
            // and the connection is closed.
            if (mDatabase != sDatabase) {
                return;
            }
            sOpenCount--;
            if (sOpenCount == 0) {
                // Closing the helper closes the connection, so the next openDatabase gets a new
                // one.
                sHelper.close();
                sDatabase = null;
            }
        }
    }

    /**
     * Same as closeDatabase.
     */
    public void close() {
        closeDatabase();
    }

    /**
     * Runs a full SELECT. Never returns null; the caller closes the cursor.
     */
    public Cursor getData(String sql) {
        return mDatabase.rawQuery(sql, null);
    }

    /**
     * Runs a full SELECT whose "?" placeholders take the given values in order.
     */
    public Cursor getData(String sql, String[] selectionArgs) {
        return mDatabase.rawQuery(sql, selectionArgs);
    }

    public void insertData(ContentValues values, String table) {
        // A refused row is not reported, because the result of insert is dropped.
        mDatabase.insert(table.trim(), null, values);
    }

    /**
     * Inserts all rows in one transaction. A row the table refuses (e.g. a repeated
     * INTEGER PRIMARY KEY) is skipped and the others still go in.
     */
    public void insertData(List<ContentValues> valuesList, String table) {
        String name = table.trim();
        mDatabase.beginTransaction();
        try {
            for (ContentValues values : valuesList) {
                mDatabase.insert(name, null, values);
            }
            // The transaction is marked successful only after every row, so an exception thrown
            // from the loop rolls back the rows already inserted.
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Updates every row of the table.
     */
    public void updateData(ContentValues values, String table) {
        mDatabase.update(table.trim(), values, null, null);
    }

    public void updateData(ContentValues values, String table, String whereClause, String[] whereArgs) {
        mDatabase.update(table.trim(), values, whereClause, whereArgs);
    }

    public void deleteData(String table, String whereClause, String[] whereArgs) {
        mDatabase.delete(table.trim(), whereClause, whereArgs);
    }

    /**
     * The where clause has one "?"; it is run once for each id, all in one transaction.
     */
    public void deleteMultipleData(String table, String whereClause, List<Integer> ids) {
        String name = table.trim();
        mDatabase.beginTransaction();
        try {
            for (Integer id : ids) {
                // Each id becomes the single argument. For example, whereClause "id = ?" with ids
                // [3, 7] deletes id 3 and then id 7. An empty list commits an empty transaction.
                mDatabase.delete(name, whereClause, new String[]{String.valueOf(id)});
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Deletes the rows of every table of the file; the tables themselves stay. The system tables
     * (android_metadata, sqlite_*) are left alone.
     */
    public void deleteDataFromAllTables() {
        List<String> tables = new ArrayList<>();
        // Table names come from the first column of ALL_TABLES_QUERY and are all gathered before
        // any delete, so the cursor is closed before the transaction starts.
        Cursor cursor = mDatabase.rawQuery(SuperVisorDataBaseUtility.ALL_TABLES_QUERY, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            // If the schema uses AUTOINCREMENT, its counters in sqlite_sequence are therefore
            // kept.
            if (!name.equals("android_metadata") && !name.startsWith("sqlite_")) {
                tables.add(name);
            }
        }
        cursor.close();
        mDatabase.beginTransaction();
        try {
            for (String name : tables) {
                mDatabase.delete(name, null, null);
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    private static class Helper extends SQLiteOpenHelper {

        private final Context context;

        Helper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the file does not exist yet, in this order, inside the helper's
            // transaction. Each statement is a constant of SuperVisorDataBaseUtility.
            db.execSQL(SuperVisorDataBaseUtility.CREATE_STROMS_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_TIME_STMP_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_LOGIN_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_AUTHTOKEN_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_EVENTS_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_JOBS_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_DRIVER_ROUTE_LIST_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_BRINE_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_CREW_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_SALT_LIST_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_IMAGES_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_LOCATION_MAP_IMAGES);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_DRIVER_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_HELPER_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_COMMENTS_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_CASES_IMAGES_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_CASES_TABLE);
            db.execSQL(SuperVisorDataBaseUtility.CREATE_CONTACTS_TABLE);
        }

        /**
         * Version 1 is the only schema so far.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
