package com.garmin.android.apps.connectedcam.events;

/**
 * This event is thrown when the progress of the export
 * process has been updated.
 */
public class ExportProgressUpdatedEvent {
}
