/*
 * Event object pairing a media item ID with a progress value. Both are set once in the constructor
 * and only read afterwards.
 */
package com.garmin.android.apps.connectedcam.events;

public class MediaDetailItemProgressChangedEvent {
	private String mMediaItemId;
	private double mProgress;

	public MediaDetailItemProgressChangedEvent(final String mediaItemId, final double progress) {
		mMediaItemId = mediaItemId;
		mProgress = progress;
	}

	public double getProgress() {
		return mProgress;
	}

	public String getMediaItemId() {
		return mMediaItemId;
	}
}
