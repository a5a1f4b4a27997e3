/*
 * Reports a download's progress with the same download id, path and URL as the download outcome
 * events, but extends CameraEvent directly rather than CameraAdapterDownloadEvent.
 */
package com.garmin.android.lib.camera.events;

public class CameraAdapterDownloadProgressEvent extends CameraEvent {
    private final String mDownloadId;
    /**
     * Stored exactly as passed; the constructor applies no range check or scaling.
     */
    private final int mProgress;
    private final String mPath;
    private final String mUrl;

    public CameraAdapterDownloadProgressEvent(String cameraId, String downloadId, int progress, String path, String url) {
        super(cameraId);

        mDownloadId = downloadId;
        mProgress = progress;
        mPath = path;
        mUrl = url;
    }

    public String getDownloadId() {
        return mDownloadId;
    }

    public int getProgress() {
        return mProgress;
    }

    public String getPath() {
        return mPath;
    }

    public String getUrl() {
        return mUrl;
    }
}
