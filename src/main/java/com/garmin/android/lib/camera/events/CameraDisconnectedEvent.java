/*
 * Signals that the camera with the given id has disconnected.
 */
package com.garmin.android.lib.camera.events;

public class CameraDisconnectedEvent extends CameraEvent {
    public CameraDisconnectedEvent(String cameraId) {
        super(cameraId);
    }
}
