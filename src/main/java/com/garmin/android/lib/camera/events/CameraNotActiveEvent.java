/*
 * Signals that the camera with this id is not active.
 */
package com.garmin.android.lib.camera.events;

public class CameraNotActiveEvent extends CameraEvent {
    public CameraNotActiveEvent(String cameraId) {
        super(cameraId);
    }
}
