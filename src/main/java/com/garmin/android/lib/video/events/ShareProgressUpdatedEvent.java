/*
 * Event class with no data, matched by type alone.
 */
package com.garmin.android.lib.video.events;

public class ShareProgressUpdatedEvent {}
