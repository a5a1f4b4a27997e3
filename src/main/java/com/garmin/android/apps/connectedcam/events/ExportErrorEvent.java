package com.garmin.android.apps.connectedcam.events;

/**
 * This event is thrown when exporting of the video file(s)
 * fails.
 */
public class ExportErrorEvent {
}
