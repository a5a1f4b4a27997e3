/*
 * Empty marker for the media list command being sent; it carries no fields.
 */
package com.garmin.android.lib.camera.events;

public class CameraMediaListCommandSentEvent {
}
