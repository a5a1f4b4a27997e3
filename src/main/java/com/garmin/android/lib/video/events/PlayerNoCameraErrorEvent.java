package com.garmin.android.lib.video.events;

/**
 * Player could not obtain a camera to open.
 */
public class PlayerNoCameraErrorEvent {
    /**
     * The message is stored as given; getError returns it unchanged, including null.
     */
    private String mErrorMessage;

    public PlayerNoCameraErrorEvent(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getError() {
        return mErrorMessage;
    }
}
