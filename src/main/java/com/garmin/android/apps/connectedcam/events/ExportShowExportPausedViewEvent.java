package com.garmin.android.apps.connectedcam.events;

/**
 * This event is thrown when exporting is paused and the
 * export paused view should be shown.
 */
public class ExportShowExportPausedViewEvent {
}
