/*
 * Field-less event class whose type is its only content.
 */
package com.garmin.android.lib.video.events;

public class MediaItemDatabaseChangedEvent {}
