package com.garmin.android.apps.connectedcam.widget;

/**
 * A false return leaves the back press for the caller to handle.
 */
public interface Backable {

    /**
     * Handles back button pressed.
     *
     * @return True if the event is consumed. False otherwise.
     */
    boolean onBackPressed();

}
