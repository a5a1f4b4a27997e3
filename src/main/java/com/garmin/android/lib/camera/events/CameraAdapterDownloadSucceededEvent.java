/*
 * Marks a finished download; the four values go unchanged to CameraAdapterDownloadEvent, which
 * stores them.
 */
package com.garmin.android.lib.camera.events;

public class CameraAdapterDownloadSucceededEvent extends CameraAdapterDownloadEvent {
    public CameraAdapterDownloadSucceededEvent(String cameraId, String downloadId, String path, String url) {
        super(cameraId, downloadId, path, url);
    }
}
