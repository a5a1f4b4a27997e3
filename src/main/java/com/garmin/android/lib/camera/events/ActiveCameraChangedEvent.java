package com.garmin.android.lib.camera.events;

/** Posted when the active camera changes. */
public class ActiveCameraChangedEvent {}
