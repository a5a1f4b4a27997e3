/*
 * Carries the outcome of a download request: the token used to track it and whether the request
 * was available. Both values are fixed at construction.
 */
package com.garmin.android.lib.camera;

public class CameraAdapterRequestResult {
    private String mRequestToken;
    private boolean mRequestAvailable;

    public CameraAdapterRequestResult(String requestToken, boolean requestAvailable) {
        mRequestToken = requestToken;
        mRequestAvailable = requestAvailable;
    }

    public String getRequestToken() {
        return mRequestToken;
    }

    public boolean getRequestAvailable() {
        return mRequestAvailable;
    }
}
