/*
 * Signals that the camera with this id needs formatting.
 */
package com.garmin.android.lib.camera.events;

public class CameraNeedFormatEvent extends CameraEvent {
    public CameraNeedFormatEvent(String cameraId) {
        super(cameraId);
    }
}
