/*
 * Creates the SQLite file named by DATABASE_NAME and its two tables, using the column names from
 * DatabaseReaderContract. SQLiteOpenHelper calls onCreate only when the file does not exist yet.
 * On later opens it compares DATABASE_VERSION with the version stored in the file to decide
 * whether onUpgrade runs.
 */
package com.lannevia.myhalotel.bundles.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseReaderHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "LanneviaBundles.db";

    /**
     * Each _ID is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid, so
     * an insert that omits it gets the next id automatically. IF NOT EXISTS lets the statement run
     * against a file that already has the table without raising an error.
     */
    private static final String SQL_CREATE_HISTORY_ENTRIES =
            "CREATE TABLE IF NOT EXISTS " + DatabaseReaderContract.HistoryEntry.TABLE_NAME + " (" +
                    DatabaseReaderContract.HistoryEntry._ID + " INTEGER PRIMARY KEY," +
                    DatabaseReaderContract.HistoryEntry.COLUMN_BUNDLE_NAME + " TEXT," +
                    DatabaseReaderContract.HistoryEntry.COLUMN_BUNDLE_NAME_SW + " TEXT," +
                    DatabaseReaderContract.HistoryEntry.COLUMN_PURCHASE_TIME + " TEXT," +
                    DatabaseReaderContract.HistoryEntry.COLUMN_PRICE + " INTEGER," +
                    DatabaseReaderContract.HistoryEntry.COLUMN_DETAILS + " TEXT," +
                    DatabaseReaderContract.HistoryEntry.COLUMN_TYPE_OF_PURCHASE + " TEXT," +
                    DatabaseReaderContract.HistoryEntry.COLUMN_NUMBER + " TEXT" +
                    " )"
            ;

    private static final String SQL_CREATE_HOT_NEWS_COUNTER =
            "CREATE TABLE IF NOT EXISTS " + DatabaseReaderContract.HotNewsCounter.TABLE_NAME + " (" +
                    DatabaseReaderContract.HotNewsCounter._ID + " INTEGER PRIMARY KEY," +
                    DatabaseReaderContract.HotNewsCounter.COLUMN_NEWS_ID + " INTEGER," +
                    DatabaseReaderContract.HotNewsCounter.COLUMN_COUNT_DAY_1 + " INTEGER," +
                    DatabaseReaderContract.HotNewsCounter.COLUMN_COUNT_DAY_2 + " INTEGER," +
                    DatabaseReaderContract.HotNewsCounter.COLUMN_COUNT_DAY_3 + " INTEGER," +
                    DatabaseReaderContract.HotNewsCounter.COLUMN_FIRST_DATE + " TEXT" +
                    ")"
            ;

    public DatabaseReaderHelper(Context context) {
        // Passing null as the factory makes queries return the default Cursor; no file is opened
        // until a readable or writable database is first requested.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_HISTORY_ENTRIES);
        db.execSQL(SQL_CREATE_HOT_NEWS_COUNTER);
    }
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
