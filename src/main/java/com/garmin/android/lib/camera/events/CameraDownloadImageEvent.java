/*
 * Carries just an image URL; unlike the CameraEvent subclasses, it has no camera id.
 */
package com.garmin.android.lib.camera.events;

public class CameraDownloadImageEvent {

    private static final String TAG = CameraDownloadImageEvent.class.getSimpleName();
    private String mUrl;

    public CameraDownloadImageEvent(String url) {
        mUrl = url;
    }
    public String getUrl() {
        return mUrl;
    }
}
