/*
 * Empty marker for a failed media list command; it carries no data.
 */
package com.garmin.android.lib.camera.events;

public class CameraMediaListCommandFailedEvent {
}
