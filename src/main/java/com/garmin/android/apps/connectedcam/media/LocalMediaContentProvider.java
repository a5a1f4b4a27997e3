/*
 * Serves two SQLite tables through one content provider: local media records and cached geocoder
 * addresses. A static UriMatcher maps each table's URI to a type code, and each operation switches
 * on that code to choose the table name. Static helpers build the ContentValues rows, and a
 * geocoder row stores the address as marshalled Parcel bytes keyed by a "lat,lon" string. onCreate
 * fetches the shared database from LocalMediaDBHelper, and query and delete use that handle, while
 * insert fetches the database again on each call. A URI for any other path raises
 * IllegalArgumentException in query, insert and delete; update and getType do nothing.
 */
package com.garmin.android.apps.connectedcam.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Parcel;

import com.doctoror.geocoder.Address;

public class LocalMediaContentProvider extends ContentProvider
{
    private static final String TAG = LocalMediaContentProvider.class.getSimpleName();

    public static final String AUTHORITY = "com.psa.ds.connectedcam.contentprovider.localmedia";

    /**
     * Callers such as LocalMediaUtils pass these URIs to a ContentResolver; each URI's path is the
     * table name the matcher checks.
     */
    public static Uri URI = Uri.parse("content://" + AUTHORITY + "/" + LocalMediaDBHelper.LOCAL_MEDIA_TABLE_NAME);

    public static Uri GEOCODER_URI = Uri.parse("content://" + AUTHORITY + "/" + LocalMediaDBHelper.GEOCODER_TABLE_NAME);

    private static final int URI_TYPE_LOCAL_MEDIA_TABLE = 1;

    private static final int URI_TYPE_GEOCODER_TABLE = 2;

    /**
     * match returns NO_MATCH for any other path, and that falls to the default branch that throws.
     */
    private static final UriMatcher mUriMatcher;

    private SQLiteDatabase mDB = null;
    static
    {
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(AUTHORITY, LocalMediaDBHelper.LOCAL_MEDIA_TABLE_NAME, URI_TYPE_LOCAL_MEDIA_TABLE);
        mUriMatcher.addURI(AUTHORITY, LocalMediaDBHelper.GEOCODER_TABLE_NAME, URI_TYPE_GEOCODER_TABLE);
    }

    public static ContentValues getLocalMediaInsertContentValue(String mediaID, String name, long date, double lat,
            double lon, int type, boolean isEdited, boolean validTime)
    {
        ContentValues values = new ContentValues();

        // MEDIA_ID and NAME are separate columns, and only NAME carries the table's UNIQUE
        // constraint.
        values.put(LocalMediaDBHelper.MEDIA_ID, mediaID);

        values.put(LocalMediaDBHelper.NAME, name);
        values.put(LocalMediaDBHelper.CREATE_DATE, date);

        values.put(LocalMediaDBHelper.LATITUDE, lat);
        values.put(LocalMediaDBHelper.LONGITUDE, lon);

        values.put(LocalMediaDBHelper.VIDEO_TYPE, type);

        // ContentValues keeps the booleans, and SQLite stores them as 1 or 0; readers map them
        // back with getInt > 0.
        values.put(LocalMediaDBHelper.IS_EDITED, isEdited);
        values.put(LocalMediaDBHelper.VALID_TIME, validTime);

        return values;
    }

    public static ContentValues getGeocoderInsertContentValue(double lat, double lon, Address a)
    {
        // The Address is flattened with writeToParcel and marshall; the parcel is recycled only
        // after the bytes are copied out. getGeocodedAddress reverses this with unmarshall and
        // Address.CREATOR.
        Parcel parcel = Parcel.obtain();
        a.writeToParcel(parcel, 0);
        byte[] serializedA = parcel.marshall();
        parcel.recycle();

        ContentValues values = new ContentValues();
        // The key uses six decimals, and getGeocodedAddress formats it the same way so lookups
        // match exactly: (48.1, 11.5) becomes "48.100000,11.500000". Coordinates that differ only
        // beyond six decimals share one row.
        values.put(LocalMediaDBHelper.COORDINATE, String.format("%f,%f", lat, lon));
        values.put(LocalMediaDBHelper.ADDRESS, serializedA);

        return values;
    }

    @Override
    public boolean onCreate()
    {
        // The handle is fetched once per provider instance and reused by query and delete.
        if (mDB == null)
        {
            mDB = LocalMediaDBHelper.getDatabase(getContext());
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        Cursor c = null;
        // Selection and sort order pass straight through, with no grouping or having clause.
        switch (mUriMatcher.match(uri))
        {
        case URI_TYPE_LOCAL_MEDIA_TABLE:
            c = mDB.query(LocalMediaDBHelper.LOCAL_MEDIA_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
            break;
        case URI_TYPE_GEOCODER_TABLE:
            c = mDB.query(LocalMediaDBHelper.GEOCODER_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Insert failures that throw are printed and swallowed. The method returns null in every
        // case, so callers never get the new row's URI.
        switch (mUriMatcher.match(uri))
        {
        case URI_TYPE_LOCAL_MEDIA_TABLE:
            try
            {
                LocalMediaDBHelper.getDatabase(getContext())
                                  .insert(LocalMediaDBHelper.LOCAL_MEDIA_TABLE_NAME, null, values);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
        case URI_TYPE_GEOCODER_TABLE:
            try
            {
                LocalMediaDBHelper.getDatabase(getContext())
                                  .insert(LocalMediaDBHelper.GEOCODER_TABLE_NAME, null, values);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // The -1 is never returned, because every reachable branch either sets the count or
        // throws.
        int count = -1;

        switch (mUriMatcher.match(uri))
        {
        case URI_TYPE_LOCAL_MEDIA_TABLE:
            // A null selection removes every row; clearGeocodedAddressDatabase relies on that.
            count = mDB.delete(LocalMediaDBHelper.LOCAL_MEDIA_TABLE_NAME, selection, selectionArgs);
            break;

        case URI_TYPE_GEOCODER_TABLE:
            count = mDB.delete(LocalMediaDBHelper.GEOCODER_TABLE_NAME, selection, selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return count;
    }

    @Override
    public String getType(Uri uri)
    {
        // No MIME type is reported for either table.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // Rows are never changed here, and zero is always reported.
        return 0;
    }
}
