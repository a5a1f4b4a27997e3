package com.garmin.android.apps.connectedcam.events;

/**
 * This event is thrown when exporting is complete and the
 * export done view for the case without internet should be shown.
 */
public class ExportShowExportDoneNoInternetViewEvent {
}
