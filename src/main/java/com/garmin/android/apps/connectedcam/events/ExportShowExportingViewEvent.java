package com.garmin.android.apps.connectedcam.events;

/**
 * This event is thrown when files are exporting and the
 * exporting view should be shown.
 */
public class ExportShowExportingViewEvent {
}
