/*
 * Holds the settings passed to its constructor: output width and height, bit rate, frame rate, a
 * creation time and a latitude and longitude. No setters exist, so the values are fixed at
 * construction and only read back through the getters.
 */
package com.garmin.android.lib.video.codec;

public class VideoEncoderSettings {

    private int mWidth;
    private int mHeight;
    private int mBitRate;
    private int mFrameRate;

    /**
     * Stored from the constructor's creationTime argument and returned unchanged by
     * getCreationDate.
     */
    private double mCreationDate;
    private double mLatitude;
    private double mLongitude;

    public VideoEncoderSettings(int width, int height, int bitRate, int frameRate, double creationTime, double latitude, double longitude) {
        mWidth = width;
        mHeight = height;
        mBitRate = bitRate;
        mFrameRate = frameRate;
        mCreationDate = creationTime;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getBitRate() {
        return mBitRate;
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public double getCreationDate() {
        return mCreationDate;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
