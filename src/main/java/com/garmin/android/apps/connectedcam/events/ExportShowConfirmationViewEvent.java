package com.garmin.android.apps.connectedcam.events;

/**
 * This event is thrown when the export confirmation view
 * should be shown.
 */
public class ExportShowConfirmationViewEvent {
}
