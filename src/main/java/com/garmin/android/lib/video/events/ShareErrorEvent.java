/*
 * Empty event class; only its type carries meaning.
 */
package com.garmin.android.lib.video.events;

public class ShareErrorEvent {}
