package com.garmin.android.lib.camera.events;

/** Posted when the local media processing method returns */
public class LocalMediaProcessingCompletedEvent {}
