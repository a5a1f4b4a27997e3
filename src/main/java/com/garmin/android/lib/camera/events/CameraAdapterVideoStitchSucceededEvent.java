/*
 * Reports a finished video stitch, holding the camera id plus the stitched video's URL, thumbnail
 * URL and name as given.
 */
package com.garmin.android.lib.camera.events;

public class CameraAdapterVideoStitchSucceededEvent extends CameraEvent {
    /**
     * These fields are not final but have no setters in this class, so they keep their constructor
     * values.
     */
    private String mUrl;
    private String mThumbnailUrl;
    private String mName;

    public CameraAdapterVideoStitchSucceededEvent(String cameraId, String url, String thumbnailUrl, String name) {
        super(cameraId);

        mUrl = url;
        mThumbnailUrl = thumbnailUrl;
        mName = name;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public String getName() {
        return mName;
    }
}
