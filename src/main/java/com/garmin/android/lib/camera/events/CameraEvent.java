/*
 * Root event type holding an immutable camera id, supplied once through the constructor.
 */
package com.garmin.android.lib.camera.events;

public class CameraEvent {
    private final String mCameraId;

    public CameraEvent(String cameraId) {
        mCameraId = cameraId;
    }

    public String getCameraId() {
        return mCameraId;
    }
}
