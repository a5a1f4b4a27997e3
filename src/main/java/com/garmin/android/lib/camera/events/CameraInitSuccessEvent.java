/*
 * Signals camera initialization success and records it in a shared static flag.
 */
package com.garmin.android.lib.camera.events;

import android.util.Log;

public class CameraInitSuccessEvent extends CameraEvent {

    public static final int INIT_SUCCESS = 1;

    /**
     * Starts at 0; each construction sets it to INIT_SUCCESS, and nothing in this class clears it.
     */
    public static int sIsInitSuccess = 0;

    private static final String TAG = CameraInitSuccessEvent.class.getSimpleName();

    public CameraInitSuccessEvent(String cameraId) {
        super(cameraId);
        sIsInitSuccess = INIT_SUCCESS;
        Log.d(TAG,"CameraInitSuccessEvent");
    }
}
