/*
 * Empty event class; only its type matters to receivers.
 */
package com.garmin.android.lib.video.events;

public class ShareShowWaitingForCameraConnectionViewEvent {}
