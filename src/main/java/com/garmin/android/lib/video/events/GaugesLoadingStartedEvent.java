/*
 * Event class with no data; it is identified only by its type.
 */
package com.garmin.android.lib.video.events;

public class GaugesLoadingStartedEvent {}
