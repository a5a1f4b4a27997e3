/*
 * Marks a successful adapter command by camera id and command id, carrying no result text.
 */
package com.garmin.android.lib.camera.events;

public class CameraAdapterCommandSucceededEvent extends CameraCommandEvent {
    public CameraAdapterCommandSucceededEvent(String cameraId, String commandId) {
        super(cameraId, commandId);
    }
}
