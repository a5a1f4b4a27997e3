/*
 * Event object holding one media item ID, set at construction and read through getMediaItemId.
 */
package com.garmin.android.apps.connectedcam.events;

public class DetailFragmentResumeEvent {
	String mMediaItemId;

	public DetailFragmentResumeEvent(final String mediaItemId) {
		mMediaItemId = mediaItemId;
	}

	public String getMediaItemId() {
		return mMediaItemId;
	}
}
