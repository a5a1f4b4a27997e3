/*
 * Photo media item that adds image presence, a path and a URL.
 */
package com.garmin.android.lib.video;

public interface PhotoIntf extends MediaItemIntf {
    public boolean hasImage();    
    public String getPath();
    public String getUrl();
}
