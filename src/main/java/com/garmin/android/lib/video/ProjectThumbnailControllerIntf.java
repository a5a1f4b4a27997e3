package com.garmin.android.lib.video;

/**
 * Updates the thumbnail for the given media item id.
 */
public interface ProjectThumbnailControllerIntf {
    public void updateProjectThumbnail(String mediaItemId);
}
