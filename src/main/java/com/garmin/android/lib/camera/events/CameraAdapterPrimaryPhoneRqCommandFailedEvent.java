/*
 * Carries the camera id, command id and result string of a failed set_primary_phone_rq command;
 * the result is stored as given, so callers must interpret or null-check it themselves.
 */
package com.garmin.android.lib.camera.events;

/** Posted when the adapter reports that a set_primary_phone_rq command has failed. */
public class CameraAdapterPrimaryPhoneRqCommandFailedEvent extends CameraCommandEvent {

    private final String mCommandId;
    private final String mResult;

    public CameraAdapterPrimaryPhoneRqCommandFailedEvent(String cameraId, String commandId, String result) {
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
