/*
 * Event class with no fields or methods; only its type carries meaning.
 */
package com.garmin.android.lib.video.events;

public class EditPlayerSeekEvent {}
