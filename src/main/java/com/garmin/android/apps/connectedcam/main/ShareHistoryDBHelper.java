/*
 * Defines the share-history table and hands out one process-wide writable connection to it.
 * getDatabase keeps the connection in a static field and builds a new helper only when that field
 * is null or closed. onCreate makes the table, with an autoincrement _ID key, the first time the
 * database file is opened. onUpgrade is empty, so raising DB_VERSION leaves the existing table
 * untouched.
 */
package com.garmin.android.apps.connectedcam.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShareHistoryDBHelper extends SQLiteOpenHelper {

    public static final String ID = "_ID";
    public static final String DATE = "Date";
    public static final String IMG_PATH = "ImgPath";
    public static final String IS_AUTOSHARE = "IsAutoshare";
    public static final String IS_SHARE_SUCCESS = "IsShareSuccess";
    public static final String ACCUOUNT_TYPE = "AccountTye";

    public static final String DB_NAME = "ConnectedCam.db";
    public static final String DB_TABLE_SHARE_HISTORY = "ShareHistoryTable";

    public static final int DB_VERSION = 1;

    /**
     * Shared by every caller of getDatabase, including ShareHistoryContentProvider's onCreate,
     * insert and delete.
     */
    private static SQLiteDatabase mDatabase;

    public ShareHistoryDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public ShareHistoryDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
    }

    public static SQLiteDatabase getDatabase(Context context){

        // A connection closed by anyone is replaced on the next call instead of being handed out
        // again.
        if(mDatabase == null || !mDatabase.isOpen())
        {
            mDatabase = new ShareHistoryDBHelper(context, DB_NAME, null, DB_VERSION).getWritableDatabase();
        }
        return mDatabase;
    }
    public void onCreate(SQLiteDatabase db) {
        // Column names come from the constants above, which are also the keys
        // ShareHistoryContentProvider.getInsertContentValue uses.
        db.execSQL("create table "+ DB_TABLE_SHARE_HISTORY + " (" + ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DATE +" LONG, "
                + IMG_PATH +" VARCHAR, "
                + IS_AUTOSHARE+ " BOOLEAN, "
                + IS_SHARE_SUCCESS+ " BOOLEAN, "
                + ACCUOUNT_TYPE + " INT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
