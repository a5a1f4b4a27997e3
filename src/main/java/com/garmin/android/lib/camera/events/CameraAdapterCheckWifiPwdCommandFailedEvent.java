/*
 * Holds the camera id, command id and result text of a failed check_wifi_pwd command; getCommandId
 * reads this class's own copy, which equals the id handed to the superclass.
 */
package com.garmin.android.lib.camera.events;

/** Posted when the adapter reports that a check_wifi_pwd command has failed. */
public class CameraAdapterCheckWifiPwdCommandFailedEvent extends CameraCommandEvent {

    private final String mCommandId;
    private final String mResult;

    public CameraAdapterCheckWifiPwdCommandFailedEvent(String cameraId, String commandId, String result) {
        super(cameraId, commandId);

        mCommandId = commandId;
        mResult = result;
    }

    @Override
    public String getCommandId() {
        return mCommandId;
    }

    public String getResult() {
        return mResult;
    }
}
