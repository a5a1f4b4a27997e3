/*
 * Marks a failed adapter command by camera id and command id only, with no result text.
 */
package com.garmin.android.lib.camera.events;

public class CameraAdapterCommandFailedEvent extends CameraCommandEvent {
    public CameraAdapterCommandFailedEvent(String cameraId, String commandId) {
        super(cameraId, commandId);
    }
}
