package com.garmin.android.lib.video.events;

/**
 * Individual Trim functions should be disabled
 */
public class ShouldDisableTrimFunctionsEvent {}
