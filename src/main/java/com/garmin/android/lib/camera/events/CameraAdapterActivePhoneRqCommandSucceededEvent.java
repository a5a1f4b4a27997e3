package com.garmin.android.lib.camera.events;

/** Posted when the adapter reports that a set_active_phone_rq command was a success. */
public class CameraAdapterActivePhoneRqCommandSucceededEvent extends CameraCommandEvent {

    private final String mCommandId;
    private final String mResult;

    public CameraAdapterActivePhoneRqCommandSucceededEvent(String cameraId, String commandId, String result) {
        super(cameraId, commandId);

        mCommandId = commandId;
        mResult = result;
    }

    /**
     * Returns the same commandId that was passed to super, so the override and the base field
     * always match.
     */
    @Override
    public String getCommandId() {
        return mCommandId;
    }

    /**
     * Result text as the adapter gave it, stored without a null check.
     */
    public String getResult() {
        return mResult;
    }
}
