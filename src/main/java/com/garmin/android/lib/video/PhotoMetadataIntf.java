package com.garmin.android.lib.video;

/**
 * Exposes a photo's width and height as plain integers.
 */
public interface PhotoMetadataIntf {
    public int getWidth();
    public int getHeight();
}
