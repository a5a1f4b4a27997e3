/*
 * Signals that a format unit command succeeded, identified by camera id and command id.
 */
package com.garmin.android.lib.camera.events;

public class CameraAdapterFormatUnitCommandSucceededEvent extends CameraCommandEvent {
    public CameraAdapterFormatUnitCommandSucceededEvent(String cameraId, String commandId) {
        super(cameraId, commandId);
    }
}
