/*
 * Event carrying one error message string, stored at construction and returned by getError.
 */
package com.garmin.android.lib.video.events;

/**
 * Player could not open video.
 */
public class PlayerOpenErrorEvent {
    private String mErrorMessage;

    public PlayerOpenErrorEvent(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getError() {
        return mErrorMessage;
    }
}
