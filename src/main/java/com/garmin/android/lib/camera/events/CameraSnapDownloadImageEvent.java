/*
 * Carries an image URL alone, with no camera id; it has the same shape as CameraDownloadImageEvent
 * but is a separate type.
 */
package com.garmin.android.lib.camera.events;

public class CameraSnapDownloadImageEvent {
    private static final String TAG = CameraSnapDownloadImageEvent.class.getSimpleName();
    private String mUrl;

    public CameraSnapDownloadImageEvent(String url) {
        mUrl = url;
    }
    public String getUrl() {
        return mUrl;
    }
}
