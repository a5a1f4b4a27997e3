/*
 * Signals a failed video stitch for a camera; getCameraId is its only accessor.
 */
package com.garmin.android.lib.camera.events;

public class CameraAdapterVideoStitchFailedEvent extends CameraEvent {
    public CameraAdapterVideoStitchFailedEvent(String cameraId, String url, String thumbnailUrl, String name) {
        super(cameraId);
    }
}
