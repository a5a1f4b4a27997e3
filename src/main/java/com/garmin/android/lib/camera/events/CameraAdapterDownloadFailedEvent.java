/*
 * Marks a failed download; all four values pass unchanged to CameraAdapterDownloadEvent, which
 * stores them.
 */
package com.garmin.android.lib.camera.events;

public class CameraAdapterDownloadFailedEvent extends CameraAdapterDownloadEvent {
    public CameraAdapterDownloadFailedEvent(String cameraId, String downloadId, String path, String url) {
        super(cameraId, downloadId, path, url);
    }
}
