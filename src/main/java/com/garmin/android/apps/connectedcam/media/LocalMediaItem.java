/*
 * An immutable-by-use record of one media file's metadata, read either from the database or from
 * the file itself. It holds the name, creation date, coordinates, video type and two flags. Every
 * field is set only in the constructor and exposed only through getters.
 */
package com.garmin.android.apps.connectedcam.media;

public class LocalMediaItem
{
    private String mName;

    /**
     * LocalMediaUtils fills this in seconds, not milliseconds.
     */
    private long mCreateDate;

    private double mLatitude;

    private double mLongitude;

    /**
     * The ordinal of RawMovieIntf.VideoType, or -1 for an item built from JPG EXIF data.
     */
    private int mVideoType;

    private boolean mIsEdited;

    private boolean mValidTime;

    public LocalMediaItem(String name, long createDate, double lat, double lon, int videoType, boolean isEdited,
            boolean validTime)
    {
        mName = name;
        mLatitude = lat;
        mLongitude = lon;
        mCreateDate = createDate;
        mVideoType = videoType;
        mIsEdited = isEdited;
        mValidTime = validTime;
    }

    public String getName()
    {
        return mName;
    }

    public long getCreateDate()
    {
        return mCreateDate;
    }

    public double getLatitude()
    {
        return mLatitude;
    }

    public double getLongitude()
    {
        return mLongitude;
    }

    public int getVideoType()
    {
        return mVideoType;
    }

    public boolean isEdited()
    {
        return mIsEdited;
    }

    public boolean isValidTime()
    {
        return mValidTime;
    }
}
