/*
 * Extends CameraEvent with a command id; each CameraAdapter command result event derives from it.
 */
package com.garmin.android.lib.camera.events;

public class CameraCommandEvent extends CameraEvent {
    private final String mCommandId;

    public CameraCommandEvent(String cameraId, String commandId) {
        super(cameraId);

        mCommandId = commandId;
    }

    public String getCommandId() {
        return mCommandId;
    }
}
