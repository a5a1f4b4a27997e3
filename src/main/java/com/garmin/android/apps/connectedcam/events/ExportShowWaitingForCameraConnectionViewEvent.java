package com.garmin.android.apps.connectedcam.events;

/**
 * This event is thrown when the export is waiting for the
 * camera to connect and the corresponding view should be shown.
 */
public class ExportShowWaitingForCameraConnectionViewEvent {
}
