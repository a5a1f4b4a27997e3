/*
 * Signals that the status state changed for the camera with this id.
 */
package com.garmin.android.lib.camera.events;

public class CameraStatusStateChangedEvent extends CameraEvent {
    public CameraStatusStateChangedEvent(String cameraId) {
        super(cameraId);
    }
}
