/*
 * Reads and writes the media and geocoder tables through the content provider and, when a file has
 * no row yet, derives its metadata from the file itself. getLocalMedia looks up the name first. On
 * a miss, a JPG is read from EXIF and stored; an MP4 is read from FFmpeg tags, an IDVR user-data
 * box and the file name, and is not stored. Geocoded addresses are cached as Parcel bytes under a
 * formatted coordinate key, and the get and add methods for them are synchronized on the class.
 * notifyGallery has the media scanner index a path and, for a deletion, removes the resulting
 * content entry.
 */
package com.garmin.android.apps.connectedcam.media;

import android.database.Cursor;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.UnknownBox;
import com.doctoror.geocoder.Address;
import com.garmin.android.apps.connectedcam.util.ExifUtils;
import com.garmin.android.lib.base.BaseContext;
import com.garmin.android.lib.video.FilePathUtils;
import com.garmin.android.lib.video.RawMovieIntf;
import com.googlecode.mp4parser.util.Path;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Local media database query and insert utils
 */
public class LocalMediaUtils
{
    private static final String TAG = LocalMediaUtils.class.getSimpleName();

    private static final String EDITED_TAG = "Edited By ConnectedCam app";

    private static final String INCIDENT_SUFFIX = "_i";

    private static final String SAVED_SUFFIX = "_s";

    /**
     * Returns null when no row exists and the name ends in neither .JPG nor .MP4, compared
     * case-insensitively.
     */
    public static LocalMediaItem getLocalMedia(String fileName)
    {
        LocalMediaItem localMedia = null;

        Cursor cursor = null;

        String[] projection =
            { LocalMediaDBHelper.MEDIA_ID, LocalMediaDBHelper.CREATE_DATE, LocalMediaDBHelper.LATITUDE,
                    LocalMediaDBHelper.LONGITUDE, LocalMediaDBHelper.VIDEO_TYPE, LocalMediaDBHelper.IS_EDITED,
                    LocalMediaDBHelper.VALID_TIME };

        String selection = LocalMediaDBHelper.NAME + " = ?";

        String[] selectionArgs =
            { fileName };

        cursor =
                BaseContext.getContext().getContentResolver()
                           .query(LocalMediaContentProvider.URI, projection, selection, selectionArgs, null);

        // Column indexes follow the projection order; index 0 (MEDIA_ID) is fetched but not read.
        if (cursor != null && cursor.moveToFirst())
        {
            long date = cursor.getLong(1);
            double lat = cursor.getDouble(2);
            double lon = cursor.getDouble(3);
            int videoType = cursor.getInt(4);
            // Flags were stored as 1 or 0, so a value > 0 means true, and a null column reads as 0
            // and so as false.
            boolean isEdited = cursor.getInt(5) > 0;
            boolean validTime = cursor.getInt(6) > 0;

            localMedia = new LocalMediaItem(fileName, date, lat, lon, videoType, isEdited, validTime);

            Log.v(TAG, "local media found from database: " + fileName);
        }
        else
        {
            if (fileName.toUpperCase().endsWith(".JPG"))
            {
                Log.v(TAG, "local media found from exif: " + fileName);

                String filePath = FilePathUtils.getPhotoFilePath(fileName);

                Location location = ExifUtils.getLocation(filePath);

                // Location time is in milliseconds; dividing by 1000 gives seconds, like the other
                // paths.
                long date = location.getTime() / 1000;

                double lat = location.getLatitude();

                double lon = location.getLongitude();

                localMedia = new LocalMediaItem(fileName, date, location.getLatitude(), location.getLongitude(), -1, false, false);

                // Storing the JPG result means the next lookup for this name is served from the
                // table.
                addLocalMedia(fileName, fileName, date, lat, lon, 0, false, false);
            }
            else if (fileName.toUpperCase().endsWith(".MP4"))
            {
                // For MP4 files the derived item is returned but never inserted, so each lookup
                // reads the file again.
                FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();

                retriever.setDataSource(FilePathUtils.getRawMovieFilePath(fileName));

                String title = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_TITLE);

                // the genre tag holds "lat,lon"
                String location = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_GENRE);

                // the album tag holds the creation date in seconds
                String albumDate = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ALBUM);

                Log.v(TAG, "title string : " + title);
                Log.v(TAG, "genre string : " + location);
                Log.v(TAG, "album string : " + albumDate);

                boolean isEdited = false;

                if (!TextUtils.isEmpty(title))
                {
                    // The edited flag is set only when the title contains the marker text.
                    isEdited = title.contains(EDITED_TAG);
                }

                long date;

                if (!TextUtils.isEmpty(albumDate))
                {
                    // The value is parsed as a double and then truncated, so "1500000000.7"
                    // becomes 1500000000.
                    date = (long) Double.parseDouble(albumDate);
                }
                else
                {
                    String dateString = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DATE);

                    date = 0;

                    if (!TextUtils.isEmpty(dateString))
                    {
                        // parseDate returns 0 on failure, and that 0 triggers the file-name
                        // fallback below. Both patterns are parsed in the default time zone.
                        date = parseDate("yyyyMMdd'T'HHmmss.SSS'Z'", dateString);
                    }

                    if (date == 0)
                    {
                        // Parsing reads only a leading match, so "2016_03_14_09h26_i.MP4" yields
                        // 14 March 2016 09:26 and the suffix is ignored.
                        date = parseDate("yyyy_MM_dd_HH'h'mm", fileName);
                    }
                }

                boolean validTime = false;

                double lat = 0;
                double lon = 0;

                // udta
                try
                {
                    IsoFile isoFile = new IsoFile(FilePathUtils.getRawMovieFilePath(fileName));

                    // The box is looked up by path, and a null result means the file has none,
                    // which leaves lat and lon at 0.
                    UnknownBox udta = (UnknownBox) Path.getPath(isoFile, "/moov/udta/IDVR");

                    if (udta != null)
                    {
                        ByteBuffer userData = udta.getData();

                        Log.v(TAG, "user data box size : " + udta.getSize());

                        // From fixed offset 42, the box holds latitude, then longitude, as
                        // little-endian doubles, then an 8-byte flag field.
                        userData.position(42);

                        lat = toDouble(userData);

                        lon = toDouble(userData);

                        Log.v(TAG, "udta/lat : " + lat);
                        Log.v(TAG, "udta/lon : " + lon);

                        validTime = lat != 0 && lon != 0;

                        // When both coordinates are non-zero the flag field is never read;
                        // otherwise bit 1 of that field decides.
                        validTime = validTime ? validTime : getBoolean(userData, 1);
                    }

                    isoFile.close();

                }
                catch (IOException e)
                {
                    // On a read error the coordinates stay 0, so the genre tag below is used
                    // instead.
                    e.printStackTrace();
                }

                // The genre tag is used only when the box gave a zero coordinate: "45.5,-73.6"
                // yields 45.5 and -73.6 with validTime true, while text without exactly two parts
                // is ignored.
                if (!TextUtils.isEmpty(location) && (lat == 0 || lon == 0))
                {
                    String[] latLon = location.split(",");

                    if (latLon != null && latLon.length == 2)
                    {
                        lat = Double.parseDouble(latLon[0]);
                        lon = Double.parseDouble(latLon[1]);

                        validTime = true;
                    }
                }

                int videoType = RawMovieIntf.VideoType.NORMAL.ordinal();

                // The substring may appear anywhere, and "_i" is checked first, so a name that
                // contains both counts as an incident.
                if (fileName.contains(INCIDENT_SUFFIX))
                {
                    videoType = RawMovieIntf.VideoType.INCIDENT.ordinal();
                }
                else if (fileName.contains(SAVED_SUFFIX))
                {
                    videoType = RawMovieIntf.VideoType.SAVED.ordinal();
                }

                TimeZone timeZone = TimeZone.getDefault();

                if (!TextUtils.isEmpty(title))
                {
                    Date local = new Date();

                    // The offset is in seconds and is taken for the current moment, not for the
                    // media date. At UTC+2 it is 7200, so a date of 1000000 becomes 992800.
                    long offset = timeZone.getOffset(local.getTime()) / 1000;

                    Date now = new Date(date - offset);

                    date = now.getTime();
                }

                if (!timeZone.inDaylightTime(new Date()))
                {
                    // getDSTSavings is in milliseconds, for example 3600000, so one hour (3600 s)
                    // is subtracted. Zones without daylight time return 0 and leave the date
                    // unchanged.
                    date = date - timeZone.getDSTSavings() / 1000;
                }

                localMedia = new LocalMediaItem(fileName, date, lat, lon, videoType, isEdited, validTime);

                retriever.release();
            }
        }

        // The cursor is closed whether or not a row was found.
        if (cursor != null)
        {
            cursor.close();
        }

        return localMedia;
    }

    /**
     * Takes the next 8 bytes, moving buf's position forward, and reads them as a little-endian
     * double whatever the order of buf.
     */
    private static double toDouble(ByteBuffer buf)
    {
        byte[] mp4time = new byte[8];

        buf.get(mp4time);

        ByteBuffer converter = ByteBuffer.wrap(mp4time).order(ByteOrder.LITTLE_ENDIAN);

        return converter.getDouble();
    }

    /**
     * Consumes 8 bytes. BitSet.valueOf numbers the bits from the lowest bit of the first byte, so
     * id 1 is the 0x02 bit of byte 0.
     */
    private static boolean getBoolean(ByteBuffer buf, int id)
    {
        byte[] mp4time = new byte[8];

        buf.get(mp4time);

        return BitSet.valueOf(mp4time).get(id);
    }

    /**
     * Returns seconds since the epoch, or 0 when the text does not match the pattern.
     */
    private static long parseDate(String pattern, String text)
    {
        long date;

        try
        {
            date = new SimpleDateFormat(pattern, Locale.US).parse(text).getTime() / 1000;
        }
        catch (ParseException e)
        {
            e.printStackTrace();

            date = 0;
        }

        return date;
    }

    /**
     * id fills MEDIA_ID and name fills NAME, which is the unique key of the table.
     */
    public static void addLocalMedia(String id, String name, long createDate, double lat, double lon, int videoType,
            boolean isEdited, boolean validTime)
    {
        BaseContext.getContext().getContentResolver().insert(LocalMediaContentProvider.URI,
                LocalMediaContentProvider.getLocalMediaInsertContentValue(id, name, createDate, lat, lon, videoType, isEdited, validTime));
    }

    public static synchronized Address getGeocodedAddress(double lat, double lon)
    {
        Address address = null;

        Cursor cursor = null;

        String[] projection =
            { LocalMediaDBHelper.ADDRESS };

        // This must match the format in getGeocoderInsertContentValue exactly: (1.5, 2) becomes
        // "1.500000,2.000000".
        String coordinates = String.format("%f,%f", lat, lon);

        String selection = LocalMediaDBHelper.COORDINATE + " = ?";

        String[] selectionArgs =
            { coordinates };

        cursor =
                BaseContext.getContext().getContentResolver()
                           .query(LocalMediaContentProvider.GEOCODER_URI, projection, selection, selectionArgs, null);

        if (cursor != null && cursor.moveToFirst())
        {
            byte[] src = cursor.getBlob(0);

            address = new Address();

            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(src, 0, src.length);
            // The parcel is rewound after unmarshall, because otherwise CREATOR would start
            // reading at the end of the data.
            parcel.setDataPosition(0);
            address = Address.CREATOR.createFromParcel(parcel);
            parcel.recycle();

            Log.v(TAG, "found address from db for ( " + coordinates + " ) is : " + address.toString());

            cursor.close();
        }

        if (cursor != null)
        {
            cursor.close();
        }

        // null when the coordinate has no cached address.
        return address;
    }

    public static synchronized void addGeocodedAddress(double lat, double lon, Address address)
    {
        String coordinates = String.format("%f,%f", lat, lon);

        // A coordinate string that already has a row keeps its old address, because the column is
        // UNIQUE.
        BaseContext.getContext().getContentResolver().insert(LocalMediaContentProvider.GEOCODER_URI,
                LocalMediaContentProvider.getGeocoderInsertContentValue(lat, lon, address));

        Log.v(TAG, "Add geocoded coordinate ( " + coordinates + " ), and address is : " + address.toString());
    }

    public static void clearGeocodedAddressDatabase()
    {
        // The null selection clears every cached address; ret is the row count the provider
        // reports.
        int ret =
                BaseContext.getContext().getContentResolver()
                           .delete(LocalMediaContentProvider.GEOCODER_URI, null, null);

        Log.v(TAG, " location cache removed : " + ret);
    }

    /**
     * isDelete is final so the anonymous listener can capture it for use when the scan finishes.
     */
    public static void notifyGallery(String filePath, final boolean isDelete)
    {
        MediaScannerConnection.scanFile(BaseContext.getContext(), new String[]
        { filePath }, null, new MediaScannerConnection.OnScanCompletedListener()
        {
            @Override
            public void onScanCompleted(String path, Uri uri)
            {
                Log.v(TAG, "media scan completed : " + path);

                // The entry is deleted only when the scanner produced a content URI; a null URI
                // leaves nothing to remove.
                if (isDelete && uri != null)
                {
                    BaseContext.getContext().getContentResolver().delete(uri, null, null);
                }
            }
        });
    }
}
