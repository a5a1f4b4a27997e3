/*
 * Exposes the share-history SQLite table through a ContentProvider that accepts a single table
 * URI. getInsertContentValue builds the row map that insert writes. query runs a SELECT over the
 * whole table with an optional appended clause. delete removes one row by id, or every row,
 * choosing by a numeric code passed as the selection. All connections come from
 * ShareHistoryDBHelper.getDatabase: onCreate caches one for query, while insert and delete ask the
 * helper again on each call.
 */
package com.garmin.android.apps.connectedcam.main;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class ShareHistoryContentProvider extends ContentProvider {

    private static final String TAG = ShareHistoryContentProvider.class.getName();

    private static final int URI_TYPE_SHARE_HISTORY_TABLE = 1;
    private SQLiteDatabase mDB = null;
    /**
     * Built from the same authority string as AUTHORITY plus the table name, so it matches the
     * only path mUriMatcher knows. Any other URI makes getType, query and insert throw
     * IllegalArgumentException.
     */
    public static Uri URI = Uri.parse("content://com.psa.ds.connectedcam" + "/" +  ShareHistoryDBHelper.DB_TABLE_SHARE_HISTORY);

    /**
     * Codes that delete reads from its selection string. DELETE_ONE_ITEM needs the row id in
     * selectionArgs[0]; DELETE_ALL_ITEM ignores selectionArgs.
     */
    public static final int DELETE_ONE_ITEM = 0;
    public static final int DELETE_ALL_ITEM = 1;

    public static final String AUTHORITY = "com.psa.ds.connectedcam";

    private static final UriMatcher mUriMatcher;
    static {
        mUriMatcher  = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(AUTHORITY, ShareHistoryDBHelper.DB_TABLE_SHARE_HISTORY, URI_TYPE_SHARE_HISTORY_TABLE);
    }

    public static final String BROADCAST_INTENT_SHARE_HISTORY_DB_UPDATE = "broadcast_intetn_share_history_db_update";

    /**
     * Keys are the ShareHistoryDBHelper column constants, so the map lines up with the table built
     * in its onCreate. SQLite stores the two booleans as 1 or 0.
     */
    public static ContentValues  getInsertContentValue(long date, String imgPath, boolean isAutoshare, boolean isShareSuccess, int accountType) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(ShareHistoryDBHelper.DATE, date);
        contentValue.put(ShareHistoryDBHelper.IMG_PATH, imgPath);
        contentValue.put(ShareHistoryDBHelper.IS_AUTOSHARE, isAutoshare);
        contentValue.put(ShareHistoryDBHelper.IS_SHARE_SUCCESS, isShareSuccess);
        contentValue.put(ShareHistoryDBHelper.ACCUOUNT_TYPE, accountType);
        return contentValue;
    }

    @Override
    public boolean onCreate() {
        // query reads this cached connection, so onCreate must run before any query.
        if(mDB == null) {
            mDB = ShareHistoryDBHelper.getDatabase(getContext());
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (mUriMatcher.match(uri)) {
            case URI_TYPE_SHARE_HISTORY_TABLE:
                return "vnd.android.cursor.item/"+"vnd."+AUTHORITY+"."+ ShareHistoryDBHelper.DB_TABLE_SHARE_HISTORY;
        }
        throw new IllegalArgumentException(
                "Unknown URI " + uri);
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Log.d(TAG, "Uri:" + uri + ", path:" + uri.getPath() + ", auth:" + uri.getAuthority());
        Cursor c = null;
        switch (mUriMatcher.match(uri)) {
            case URI_TYPE_SHARE_HISTORY_TABLE:

                // selection is appended directly after the table name with no separator, so it
                // must bring its own leading space and keyword, for example " WHERE Date > ?" with
                // the value in selectionArgs.
                if(selection!=null)
                    c=mDB.rawQuery("SELECT * FROM "+ShareHistoryDBHelper.DB_TABLE_SHARE_HISTORY+selection, selectionArgs);
                else
                    c=mDB.rawQuery("SELECT * FROM "+ShareHistoryDBHelper.DB_TABLE_SHARE_HISTORY, null);
                // The cursor is already moved to its first row, so a caller can read row one
                // without moving it. On an empty table moveToFirst returns false and there is no
                // current row.
                c.moveToFirst();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (mUriMatcher.match(uri)) {
            case URI_TYPE_SHARE_HISTORY_TABLE:
                // The row id that db.insert returns is dropped, and null is returned instead of a
                // row URI.
                SQLiteDatabase db = ShareHistoryDBHelper.getDatabase(getContext());
                db.insert(ShareHistoryDBHelper.DB_TABLE_SHARE_HISTORY, null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // The uri is not checked here. selection must parse as an int: null or non-numeric text
        // throws NumberFormatException.
        int deleteInputArgs = Integer.parseInt(selection);
        int count = 0;
        // Any code other than 0 or 1 matches no case and returns 0 rows deleted.
        switch (deleteInputArgs) {
            case DELETE_ONE_ITEM:
                SQLiteDatabase db = ShareHistoryDBHelper.getDatabase(getContext());
                // The id is parsed to an int and joined into the where clause, so selectionArgs
                // {"7"} gives "_ID=7". A non-numeric id throws.
                count = db.delete(ShareHistoryDBHelper.DB_TABLE_SHARE_HISTORY, ShareHistoryDBHelper.ID + "="
                        + Integer.parseInt(selectionArgs[0]), null);
                break;
            case DELETE_ALL_ITEM:
                SQLiteDatabase deleteAllDb = ShareHistoryDBHelper.getDatabase(getContext());
                // A null where clause removes every row; the result is the number removed.
                count = deleteAllDb.delete(ShareHistoryDBHelper.DB_TABLE_SHARE_HISTORY, null, null);
                break;
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates change nothing and always report 0 rows.
        return 0;
    }
}
