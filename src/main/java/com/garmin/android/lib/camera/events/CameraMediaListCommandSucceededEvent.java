/*
 * Empty marker for a successful media list command; it carries no fields.
 */
package com.garmin.android.lib.camera.events;

public class CameraMediaListCommandSucceededEvent {
}
