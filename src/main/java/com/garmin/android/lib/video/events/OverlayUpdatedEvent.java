package com.garmin.android.lib.video.events;

/**
 * Posted when the overlay has been updated
 */
public class OverlayUpdatedEvent {}
