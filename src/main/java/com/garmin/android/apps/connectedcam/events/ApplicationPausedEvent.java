package com.garmin.android.apps.connectedcam.events;

/**
 * Event signalling that the application has been paused.
 */
public class ApplicationPausedEvent {
}
