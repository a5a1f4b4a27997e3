package com.garmin.android.lib.camera.events;

/** Posted when the adapter reports that a send_wifi command was a success. */
public class CameraAdapterSendWifiCommandSucceededEvent extends CameraCommandEvent {

    private final String mCommandId;
    private final String mResult;

    public CameraAdapterSendWifiCommandSucceededEvent(String cameraId, String commandId, String result) {
        super(cameraId, commandId);

        mCommandId = commandId;
        mResult = result;
    }

    /**
     * Returns the commandId also given to super, so the override and the inherited value agree.
     */
    @Override
    public String getCommandId() {
        return mCommandId;
    }

    /**
     * Result text stored exactly as passed in.
     */
    public String getResult() {
        return mResult;
    }
}
