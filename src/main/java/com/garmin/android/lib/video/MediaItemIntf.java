/*
 * Common read-only fields of every media item: identity, source device, name, thumbnail, creation
 * time and location.
 */
package com.garmin.android.lib.video;

public interface MediaItemIntf {
    String getId();
    String getDeviceId();
    String getDeviceItemId();
    String getName();
    String getThumbnailPath();
    long getCreationDate();
    boolean getValidTime();
    double getLatitude();
    double getLongitude();
}
