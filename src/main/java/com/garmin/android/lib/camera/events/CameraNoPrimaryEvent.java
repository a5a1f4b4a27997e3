/*
 * Signals that the camera with this id has no primary.
 */
package com.garmin.android.lib.camera.events;

public class CameraNoPrimaryEvent extends CameraEvent {
    public CameraNoPrimaryEvent(String cameraId) {
        super(cameraId);
    }
}
