/*
 * Carries the camera id, command id and result string of a failed set_active_phone_rq command; the
 * command id goes both to the base class and to this class's own field.
 */
package com.garmin.android.lib.camera.events;

/** Posted when the adapter reports that a set_active_phone_rq command has failed. */
public class CameraAdapterActivePhoneRqCommandFailedEvent extends CameraCommandEvent {

    private final String mCommandId;
    private final String mResult;

    public CameraAdapterActivePhoneRqCommandFailedEvent(String cameraId, String commandId, String result) {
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
