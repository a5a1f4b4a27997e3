package com.garmin.android.lib.video;

/**
 * A movie media item. RawMovie implements it over a native object.
 */
public interface RawMovieIntf extends MediaItemIntf {
    /**
     * getVideoType() returns an int, not this enum.
     */
    enum VideoType {
        NORMAL,
        SAVED,
        MERGED,
        INCIDENT
    }

    /**
     * Gets the duration.
     *
     * @return the duration {double} in seconds
     */
    public double getDuration();


    /**
     * Gets the full res movie path.
     *
     * @return the full res movie path
     */
    public String getFullResMoviePath();

    /**
     * Gets the low res movie path.
     *
     * @return the low res movie path
     */
    public String getLowResMoviePath();

    /**
     * Gets the video type.
     *
     * @return the video type
     */
    public int getVideoType();

    /**
     * Gets the Latitude
     *
     * @return Latitude degreesLatitude {double}
     */
    public double getLatitude();

    /**
     * Gets the longitude
     *
     * @return Longitude degreesLongitude {double}
     */
    public double getLongitude();
}
