/*
 * Empty event class; receivers can tell it apart only by its type.
 */
package com.garmin.android.lib.video.events;

public class GaugesLoadingEndedEvent {}
