package com.garmin.android.apps.connectedcam.util;

import android.location.Location;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads where and when a photo was taken from its EXIF tags.
 */
public class ExifUtils {
    private static final String TAG = ExifUtils.class.getSimpleName();

    /**
     * The photo's GPS position and its original date and time (in milliseconds, read in the
     * default time zone). A missing tag, or a file that can't be read, leaves that part 0.
     */
    public static Location getLocation(String filePath) {
        Location location = new Location("exif");
        try {
            ExifInterface exif = new ExifInterface(filePath);
            float[] latLong = new float[2];
            if (exif.getLatLong(latLong)) {
                location.setLatitude(latLong[0]);
                location.setLongitude(latLong[1]);
            }
            String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (dateTime == null) {
                dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            }
            if (dateTime != null) {
                Date date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(dateTime);
                location.setTime(date.getTime());
            }
        } catch (IOException | ParseException e) {
            Log.w(TAG, "no EXIF location in " + filePath, e);
        }
        return location;
    }
}
