/*
 * Signals that the camera with the given id has connected.
 */
package com.garmin.android.lib.camera.events;

public class CameraConnectedEvent extends CameraEvent {
    public CameraConnectedEvent(String cameraId) {
        super(cameraId);
    }
}
