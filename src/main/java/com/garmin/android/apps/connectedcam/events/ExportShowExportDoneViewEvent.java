package com.garmin.android.apps.connectedcam.events;

/**
 * This event is thrown when exporting is complete and the
 * export done view should be shown.
 */
public class ExportShowExportDoneViewEvent {
}
