/*
 * Defines the media database: its name, version, table and column names, and one static writable
 * connection that the provider and utilities share. getDatabase opens the connection again when
 * none is cached or the cached one has been closed. onCreate builds both tables at the current
 * version. onUpgrade moves an older database forward one step at a time: first it adds the
 * geocoder table, then three more media columns.
 */
package com.garmin.android.apps.connectedcam.media;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LocalMediaDBHelper extends SQLiteOpenHelper
{
    public static final String DB_NAME = "ConnectedCam_Media.db";

    /**
     * Raising this value makes existing installs run onUpgrade, so each increase needs a matching
     * step there as well as in onCreate.
     */
    public static final int DB_VERSION = 5;

    public static final String LOCAL_MEDIA_TABLE_NAME = "LocalMedia";
    /**
     * The autoincrement primary key column of both tables.
     */
    public static final String ID = "_ID";

    public static final String MEDIA_ID = "media_id";
    public static final String NAME = "name";
    public static final String CREATE_DATE = "create_date";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String VIDEO_TYPE = "video_type";
    public static final String IS_EDITED = "is_edited";
    public static final String VALID_TIME = "validtime";

    public static final String GEOCODER_TABLE_NAME = "Geocoder";
    public static final String COORDINATE = "coordinate";

    public static final String ADDRESS = "address";

    /**
     * Cached across calls so that every caller works on the same connection.
     */
    private static SQLiteDatabase mDatabase = null;

    private static final String TAG = "LocalMediaDBHelper";

    public LocalMediaDBHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public LocalMediaDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    public static SQLiteDatabase getDatabase(Context context)
    {
        if (mDatabase == null || !mDatabase.isOpen())
        {
            // A new helper is built each time the cache is empty, and getWritableDatabase runs
            // onCreate or onUpgrade as the stored version requires.
            mDatabase = new LocalMediaDBHelper(context, DB_NAME, null, DB_VERSION).getWritableDatabase();
        }

        return mDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Because NAME is UNIQUE, a second insert for the same file name fails instead of
        // replacing the existing row.
        db.execSQL("create table if not exists " + LOCAL_MEDIA_TABLE_NAME + " (" + ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + MEDIA_ID + " VARCHAR, " + NAME + " VARCHAR, "
                + CREATE_DATE + " LONG, " + LATITUDE + " DOUBLE, " + LONGITUDE + " DOUBLE, " + VIDEO_TYPE + " INT, "
                + IS_EDITED + " BOOLEAN, " + VALID_TIME + " BOOLEAN, " + " UNIQUE ( " + NAME + " ))");

        // COORDINATE is UNIQUE, so there is at most one cached address per formatted coordinate
        // string.
        db.execSQL("create table if not exists " + GEOCODER_TABLE_NAME + " (" + ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COORDINATE + " VARCHAR, " + ADDRESS + " BLOB, "
                + " UNIQUE ( " + COORDINATE + " ))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // apply every schema step between the old and the new version
        if (oldVersion < 2 && newVersion >= 2)
        {
            Log.v(TAG, "updating to version 2");
            db.execSQL("create table if not exists " + GEOCODER_TABLE_NAME + " (" + ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COORDINATE + " VARCHAR, " + ADDRESS + " BLOB, "
                    + " UNIQUE ( " + COORDINATE + " ))");
        }
        // The steps are independent checks, so going from 2 to 5 runs steps 3, 4 and 5 in that
        // order.
        if (oldVersion < 3 && newVersion >= 3)
        {
            Log.v(TAG, "updating to version 3");
            db.execSQL("ALTER TABLE " + LOCAL_MEDIA_TABLE_NAME + " ADD " + IS_EDITED + " BOOLEAN");
        }
        if (oldVersion < 4 && newVersion >= 4)
        {
            Log.v(TAG, "updating to version 4");
            db.execSQL("ALTER TABLE " + LOCAL_MEDIA_TABLE_NAME + " ADD " + VIDEO_TYPE + " INT");
        }
        if (oldVersion < 5 && newVersion >= 5)
        {
            Log.v(TAG, "updating to version 5");
            db.execSQL("ALTER TABLE " + LOCAL_MEDIA_TABLE_NAME + " ADD " + VALID_TIME + " INT");
        }
    }

}
