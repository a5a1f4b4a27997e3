/*
 * Base for download outcome events, holding the camera id plus the download id, local path and URL
 * as given; the failed and succeeded subclasses add nothing to it.
 */
package com.garmin.android.lib.camera.events;

public class CameraAdapterDownloadEvent extends CameraEvent {
    private final String mDownloadId;
    private final String mPath;
    private final String mUrl;

    public CameraAdapterDownloadEvent(String cameraId, String downloadId, String path, String url) {
        super(cameraId);

        mDownloadId = downloadId;
        mPath = path;
        mUrl = url;
    }

    public String getDownloadId() {
        return mDownloadId;
    }

    public String getPath() {
        return mPath;
    }

    public String getUrl() {
        return mUrl;
    }
}
