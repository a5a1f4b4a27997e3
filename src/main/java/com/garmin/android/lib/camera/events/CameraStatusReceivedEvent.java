/*
 * Signals that a status was received for the camera with this id.
 */
package com.garmin.android.lib.camera.events;

public class CameraStatusReceivedEvent extends CameraEvent {
    public CameraStatusReceivedEvent(String cameraId) {
        super(cameraId);
    }
}
