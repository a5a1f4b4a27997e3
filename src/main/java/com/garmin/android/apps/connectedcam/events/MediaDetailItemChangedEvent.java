/*
 * Event object carrying one media item ID, set once in the constructor and read back unchanged.
 */
package com.garmin.android.apps.connectedcam.events;

public class MediaDetailItemChangedEvent {
	private String mMediaItemId;
	public String getMediaItemId() {
		return mMediaItemId;
	}

	public MediaDetailItemChangedEvent(final String mediaItemId) {
		mMediaItemId = mediaItemId;
	}
}
