package com.garmin.android.lib.video.events;

/**
 * Individual Trim functions should be enabled
 */
public class ShouldEnableTrimFunctionsEvent {}
